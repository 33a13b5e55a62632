// Stand-in for the Mapbox Android SDK (its renderer is native and can't load here): the
// my-location tracking modes.
package com.mapbox.mapboxsdk.constants;

public class MyLocationTracking {

    /**
     * The camera does not follow the user's location.
     */
    public static final int TRACKING_NONE = 0x00000000;
}
