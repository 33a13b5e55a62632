// Stand-in for the Mapbox Android SDK (its renderer is native and can't load here): between map
// coordinates and view pixels. The mapping is Web Mercator around the camera target at the
// camera zoom (a world 512 dp wide at zoom 0), centred in the view; bearing and tilt are not
// drawn, so they do not turn the mapping.
package com.mapbox.mapboxsdk.maps;

import android.graphics.PointF;

import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.geometry.LatLngBounds;
import com.mapbox.mapboxsdk.geometry.VisibleRegion;

public class Projection {

    private static final double TILE_SIZE_DP = 512;
    private static final double MAX_LATITUDE = 85.051128779806604;

    private final MapboxMap mapboxMap;
    private final MapView mapView;

    Projection(MapboxMap mapboxMap, MapView mapView) {
        this.mapboxMap = mapboxMap;
        this.mapView = mapView;
    }

    public PointF toScreenLocation(LatLng location) {
        CameraPosition camera = mapboxMap.getCameraPosition();
        double worldSize = worldSize(camera.zoom);
        double x = mercatorX(location.getLongitude(), worldSize) - mercatorX(camera.target.getLongitude(), worldSize);
        double y = mercatorY(location.getLatitude(), worldSize) - mercatorY(camera.target.getLatitude(), worldSize);
        return new PointF((float) (x + mapView.getWidth() / 2.0), (float) (y + mapView.getHeight() / 2.0));
    }

    public LatLng fromScreenLocation(PointF point) {
        CameraPosition camera = mapboxMap.getCameraPosition();
        double worldSize = worldSize(camera.zoom);
        double x = mercatorX(camera.target.getLongitude(), worldSize) + point.x - mapView.getWidth() / 2.0;
        double y = mercatorY(camera.target.getLatitude(), worldSize) + point.y - mapView.getHeight() / 2.0;
        double longitude = x / worldSize * 360.0 - 180.0;
        double latitude = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y / worldSize))));
        return new LatLng(latitude, longitude);
    }

    /**
     * The box between the view's top-left and bottom-right corners.
     */
    public VisibleRegion getVisibleRegion() {
        LatLng topLeft = fromScreenLocation(new PointF(0, 0));
        LatLng bottomRight = fromScreenLocation(new PointF(mapView.getWidth(), mapView.getHeight()));
        return new VisibleRegion(new LatLngBounds.Builder().include(topLeft).include(bottomRight).build());
    }

    /**
     * The width of the whole world in view pixels at this zoom.
     */
    private double worldSize(double zoom) {
        return TILE_SIZE_DP * Math.pow(2, zoom) * mapView.getResources().getDisplayMetrics().density;
    }

    private static double mercatorX(double longitude, double worldSize) {
        return (longitude + 180.0) / 360.0 * worldSize;
    }

    private static double mercatorY(double latitude, double worldSize) {
        double phi = Math.toRadians(Math.max(-MAX_LATITUDE, Math.min(MAX_LATITUDE, latitude)));
        return (1 - Math.log(Math.tan(Math.PI / 4 + phi / 2)) / Math.PI) / 2 * worldSize;
    }
}
