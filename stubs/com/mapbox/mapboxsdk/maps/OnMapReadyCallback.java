// Stand-in for the Mapbox Android SDK (its renderer is native and can't load here): called once
// the map's style has been read and the map can be used.
package com.mapbox.mapboxsdk.maps;

public interface OnMapReadyCallback {

    void onMapReady(MapboxMap mapboxMap);
}
