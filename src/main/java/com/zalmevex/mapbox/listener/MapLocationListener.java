/*
 * Receives the locate button's result: a LatLng, or a LocationException whose code says why
 * locating failed.
 */
package com.zalmevex.mapbox.listener;

import com.zalmevex.mapbox.location.LocationException;
import com.mapbox.mapboxsdk.geometry.LatLng;

/**
 * 定位按钮的定位结果监听
 */
public interface MapLocationListener {

    void onLocationSuccess(LatLng latLng);

    void onLocationError(LocationException e);
}
