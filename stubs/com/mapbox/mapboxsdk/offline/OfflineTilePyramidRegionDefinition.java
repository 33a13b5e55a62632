// Stand-in for the Mapbox Android SDK (its renderer is native and can't load here): an offline
// region of a style's tiles over a box, from a lowest to a highest zoom.
package com.mapbox.mapboxsdk.offline;

import com.mapbox.mapboxsdk.geometry.LatLngBounds;

public class OfflineTilePyramidRegionDefinition implements OfflineRegionDefinition {

    final String styleURL;
    final LatLngBounds bounds;
    final double minZoom;
    final double maxZoom;
    /**
     * Screen density the tiles are for; it does not change how many tiles there are.
     */
    final float pixelRatio;

    public OfflineTilePyramidRegionDefinition(String styleURL, LatLngBounds bounds, double minZoom, double maxZoom, float pixelRatio) {
        this.styleURL = styleURL;
        this.bounds = bounds;
        this.minZoom = minZoom;
        this.maxZoom = maxZoom;
        this.pixelRatio = pixelRatio;
    }
}
