/*
 * Helpers reached through a lazily created singleton or static calls: Wi-Fi detection, time
 * formatting, a cache directory with its ACache, the installed version code, and an update dialog
 * that hands a download to UpdateService. CachePath and aCache share one file field, so whichever
 * runs first fixes the directory for that instance.
 */
package com.zalmevex.yb.hkxy.model.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.flyco.dialog.widget.MaterialDialog;
import com.github.commons.cache.ACache;
import com.zalmevex.yb.hkxy.R;
import com.zalmevex.yb.hkxy.model.entity.UpdateBean;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import me.shenfan.updateapp.UpdateService;

public class Utils {

    private static Utils util;

    /**
     * 判断是否是wifi连接
     */
    public boolean isWifi(Context mContext) {
        ConnectivityManager connectivityManager = (ConnectivityManager) mContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        // Only an active network of type Wi-Fi counts; with no active network the result is false.
        if (activeNetInfo != null
                && activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            return true;
        }
        return false;
    }

    /**
     * 将时间毫秒值格式化成此种类型(MM-dd HH:mm)
     */
    public String MillisToDate(String millis) {
        String str = null;
        SimpleDateFormat formater = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");
        // Keeps characters 5 to 15 of the yyyy-MM-dd HH:mm:ss text: index 5 skips the year and its
        // dash and index 16 stops before the seconds, leaving MM-dd HH:mm. Non-numeric millis
        // throws NumberFormatException.
        str = ""
                + formater
                .format(new Date(Long.parseLong(millis))).subSequence(5, 16);

        return str;
    }

    /**
     * 微博时间格式话
     */
    public String formatDateTime(String time) {
        // Null or empty input yields an empty string.
        if (time == null || "".equals(time)) {
            return "";
        }

        Date create = null;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // Text that does not parse as yyyy-MM-dd HH:mm is returned unchanged.
        try {
            create = format.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
            return time;
        }
        Calendar current = Calendar.getInstance();

        // Midnight of the current date, the boundary between today and earlier.
        Calendar today = Calendar.getInstance(); // 今天
        today.set(Calendar.YEAR, current.get(Calendar.YEAR));
        today.set(Calendar.MONTH, current.get(Calendar.MONTH));
        today.set(Calendar.DAY_OF_MONTH, current.get(Calendar.DAY_OF_MONTH));
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);

        Calendar yesterday = Calendar.getInstance(); // 昨天
        yesterday.set(Calendar.YEAR, current.get(Calendar.YEAR));
        yesterday.set(Calendar.MONTH, current.get(Calendar.MONTH));
        // On the 1st, a lenient Calendar rolls day 0 back to the last day of the previous month.
        yesterday.set(Calendar.DAY_OF_MONTH,
                current.get(Calendar.DAY_OF_MONTH) - 1);
        yesterday.set(Calendar.HOUR_OF_DAY, 0);
        yesterday.set(Calendar.MINUTE, 0);
        yesterday.set(Calendar.SECOND, 0);


        // current now holds the parsed time; both boundaries were already built from the real
        // current time.
        current.setTime(create);

        // For example 14:30 today is after today's midnight and returns 今天 14:30; anything before
        // yesterday's midnight keeps only the first ten characters, the yyyy-MM-dd part.
        if (current.after(today)) {
            return "今天 " + time.split(" ")[1];
        } else if (current.before(today) && current.after(yesterday)) {
            return "昨天 " + time.split(" ")[1];
        } else {
            return time.substring(0, 10);
        }
    }

    public static Utils getInstance() {
        if (util == null) {
            synchronized (Utils.class) {
                if (util == null)
                    util = new Utils();
            }
        }
        return util;
    }

    /****************************************************************************************/

    private File file;

    /**
     * 获取文件缓存路径  路径为外部缓存目录下的ACache
     */
    public File CachePath(Context context) {
        // The path is fixed on the first call; later calls ignore their context.
        if (file == null) {
            file = new File(context.getExternalCacheDir() + "/ACache");
        }
        return file;
    }

    /**
     * 获取ACache
     */
    public ACache aCache(Context context) {
        if (file == null) {
            file = new File(context.getExternalCacheDir() + "/ACache");
        }
        return ACache.get(file);
    }



    /**
     * 获取版本号
     */
    public static int getVersionCode(Context context) {
        // Stays 0 when the package is not found, so any positive server version compares as newer.
        int versionCode = 0;
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pInfo = pm.getPackageInfo(context.getPackageName(), 0);
            versionCode = pInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * 后台服务
     */
    public static void updateFlag(String downUrl, Context context) {
        // Passes downUrl to the UpdateService builder with the update/flag store directory, the
        // logo as both notification icons and broadcasting turned on; both notification flags are
        // -1.
        UpdateService.Builder.create(downUrl).setStoreDir("update/flag")
                .setIcoResId(R.drawable.logo).setIcoSmallResId(R.drawable.logo)
                .setDownloadSuccessNotificationFlag(-1)
                .setDownloadErrorNotificationFlag(-1)
                .setIsSendBroadcast(true)
                .build(context);
    }

    /**
     * 版本检测
     *
     * @param mContext
     * @param bean　封装
     * @param isNeed 强制更新
     */
    public void updateDialog(final Context mContext
            , final UpdateBean bean, boolean isNeed) {
        final MaterialDialog dialog = new MaterialDialog(mContext);
        // Forced mode shows one button and ignores touches outside; that button starts the
        // download before closing the dialog.
        if (isNeed) {//强制更新
            dialog.setCanceledOnTouchOutside(false);
            dialog
                    .btnNum(1)
                    .title("升级提示")
                    .content(bean.getContent())
                    .btnText("确定")
                    .show();
            dialog.setOnBtnClickL(() -> {
                updateFlag(bean.getDownUrl(),mContext);
                dialog.dismiss();
            });
        } else {
            dialog
                    .btnNum(2)
                    .title("升级提示")
                    .content(bean.getContent())
                    .btnText("取消", "确定")
                    .show();
            // Listeners follow btnText order: the first (取消) only closes, the second (确定) starts
            // the download, then closes.
            dialog.setOnBtnClickL(() -> {
                        dialog.dismiss();
                    },
                    () -> {
                        updateFlag(bean.getDownUrl(),mContext);
                        dialog.dismiss();
                    });
        }
    }
}
