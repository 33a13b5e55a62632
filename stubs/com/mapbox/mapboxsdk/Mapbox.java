// Stand-in for the Mapbox Android SDK (its renderer is native and can't load here): the SDK's
// entry point, holding the application context and the access token.
package com.mapbox.mapboxsdk;

import android.content.Context;

public final class Mapbox {

    private static Mapbox INSTANCE;

    private Context context;
    private String accessToken;

    private Mapbox(Context context, String accessToken) {
        this.context = context;
        this.accessToken = accessToken;
    }

    /**
     * Sets the SDK up once; later calls take the newer context (in an app the same application;
     * under a test host each test's own) and token.
     */
    public static synchronized Mapbox getInstance(Context context, String accessToken) {
        if (INSTANCE == null) {
            INSTANCE = new Mapbox(context.getApplicationContext(), accessToken);
        } else {
            INSTANCE.context = context.getApplicationContext();
            INSTANCE.accessToken = accessToken;
        }
        return INSTANCE;
    }

    public static Context getApplicationContext() {
        return INSTANCE.context;
    }
}
