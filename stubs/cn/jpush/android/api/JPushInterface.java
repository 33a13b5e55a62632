// Stand-in for the JPush Android SDK (cn.jpush.android.api.JPushInterface): there is no push
// service here, so the session hooks only log, and only when debug mode is on.
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

public class JPushInterface {

    private static final String TAG = "JPush";
    private static boolean debugMode;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void onResume(Context context) {
        if (debugMode) {
            Log.d(TAG, "onResume " + context);
        }
    }

    public static void onPause(Context context) {
        if (debugMode) {
            Log.d(TAG, "onPause " + context);
        }
    }
}
