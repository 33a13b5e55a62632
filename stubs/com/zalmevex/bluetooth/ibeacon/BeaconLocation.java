// Stand-in for the maker's Bluetooth beacon positioning engine (com.zalmevex.bluetooth.ibeacon).
package com.zalmevex.bluetooth.ibeacon;

import android.content.Context;

/** Keeps the application context the beacon engine works in. */
public class BeaconLocation {
    private static Context context;

    public static void setContext(Context context) {
        BeaconLocation.context = context.getApplicationContext();
    }
}
