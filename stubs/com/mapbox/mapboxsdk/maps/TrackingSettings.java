// Stand-in for the Mapbox Android SDK (its renderer is native and can't load here): how the
// camera follows the user's location.
package com.mapbox.mapboxsdk.maps;

import com.mapbox.mapboxsdk.constants.MyLocationTracking;

public final class TrackingSettings {

    private int myLocationTrackingMode = MyLocationTracking.TRACKING_NONE;

    TrackingSettings() {
    }

    public void setMyLocationTrackingMode(int myLocationTrackingMode) {
        this.myLocationTrackingMode = myLocationTrackingMode;
    }
}
