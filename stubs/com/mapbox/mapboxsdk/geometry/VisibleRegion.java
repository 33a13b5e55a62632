// Stand-in for the Mapbox Android SDK (its renderer is native and can't load here): the part of
// the map the view shows.
package com.mapbox.mapboxsdk.geometry;

public class VisibleRegion {

    /**
     * The box spanned by the view's corners.
     */
    public final LatLngBounds latLngBounds;

    public VisibleRegion(LatLngBounds latLngBounds) {
        this.latLngBounds = latLngBounds;
    }
}
