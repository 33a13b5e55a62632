// Stand-in for the Mapbox Android SDK (its renderer is native and can't load here): the camera
// changes the code asks for, each relative to the map's current camera.
package com.mapbox.mapboxsdk.camera;

import com.mapbox.mapboxsdk.geometry.LatLng;

public final class CameraUpdateFactory {

    private CameraUpdateFactory() {
    }

    /**
     * Unset parts of the given position (see {@link CameraPosition.Builder}) keep their current
     * values.
     */
    public static CameraUpdate newCameraPosition(final CameraPosition cameraPosition) {
        return mapboxMap -> {
            CameraPosition current = mapboxMap.getCameraPosition();
            return new CameraPosition(
                    cameraPosition.target != null ? cameraPosition.target : current.target,
                    Double.isNaN(cameraPosition.zoom) ? current.zoom : cameraPosition.zoom,
                    Double.isNaN(cameraPosition.tilt) ? current.tilt : cameraPosition.tilt,
                    Double.isNaN(cameraPosition.bearing) ? current.bearing : cameraPosition.bearing);
        };
    }

    public static CameraUpdate newLatLng(final LatLng latLng) {
        return mapboxMap -> new CameraPosition.Builder(mapboxMap.getCameraPosition()).target(latLng).build();
    }

    public static CameraUpdate newLatLngZoom(final LatLng latLng, final double zoom) {
        return mapboxMap -> new CameraPosition.Builder(mapboxMap.getCameraPosition()).target(latLng).zoom(zoom).build();
    }

    public static CameraUpdate zoomBy(final double amount) {
        return mapboxMap -> {
            CameraPosition current = mapboxMap.getCameraPosition();
            return new CameraPosition.Builder(current).zoom(current.zoom + amount).build();
        };
    }

    public static CameraUpdate zoomIn() {
        return zoomBy(1);
    }

    public static CameraUpdate zoomOut() {
        return zoomBy(-1);
    }
}
