/*
 * Static entry points that start the Mapbox SDK and, in two of the forms, store a second token in
 * MapKeyUtils; only the three-argument form passes a caller-supplied Mapbox token, while the
 * others pass the fixed string.
 */
package com.zalmevex.mapbox;

import android.content.Context;

import com.zalmevex.mapbox.utils.MapKeyUtils;
import com.mapbox.mapboxsdk.Mapbox;

public class Map {

    public static void init(Context context){
        Mapbox.getInstance(context, "YOUR_MAPBOX_ACCESS_TOKEN");
    }

    public static void init(Context context,String token){
        Mapbox.getInstance(context, "YOUR_MAPBOX_ACCESS_TOKEN");
        MapKeyUtils.setKey(token);
    }

    public static void init(Context context,String mapbox_token,String token){
        Mapbox.getInstance(context, mapbox_token);
        MapKeyUtils.setKey(token);
    }

}
