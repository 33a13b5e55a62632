// Stand-in for the Mapbox Android SDK (its renderer is native and can't load here): a camera
// change, worked out against the map's current camera.
package com.mapbox.mapboxsdk.camera;

import android.support.annotation.NonNull;

import com.mapbox.mapboxsdk.maps.MapboxMap;

public interface CameraUpdate {

    CameraPosition getCameraPosition(@NonNull MapboxMap mapboxMap);
}
