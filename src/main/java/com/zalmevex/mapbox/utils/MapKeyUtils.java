/*
 * Supplies the map key and a key path. A key set through setKey wins; otherwise the key is read
 * from the app's manifest meta-data under "mapKey".
 */
package com.zalmevex.mapbox.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

public class MapKeyUtils {
    private static final String mapKey = "mapKey";
    private static String key = null;
    private static String packageName = null;
    private static String url = null;

    public static void setKey(String key) {
        MapKeyUtils.key = key;
    }

    public static String getKey(Context context) {
        if (!TextUtils.isEmpty(key)) {
            return key;
        } else {
            try {
                ApplicationInfo appInfo = context.getPackageManager()
                        .getApplicationInfo(context.getPackageName(),
                                PackageManager.GET_META_DATA);
                // getString returns null when the meta-data has no "mapKey" entry.
                return appInfo.metaData.getString(mapKey);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                return "";
            }
        }
    }

    public static String getPackageName(Context context) {
        return context.getApplicationInfo().packageName;
    }

    public static String getKeyUrl(Context context) {
        // All three statics are filled once and then reused: package "a.b" and key "k" give
        // "/a.b/k", and a later setKey does not change a url already built.
        if (key == null) {
            key = getKey(context);
        }
        if (packageName == null) {
            packageName = getPackageName(context);
        }
        if (url == null) {
            url = "/" + packageName + "/" + key;
        }
        return url;
    }
}
