// Stand-in for the Mapbox Android SDK (its renderer is native and can't load here): where the
// camera looks (target), how close (zoom), its rotation from north (bearing) and its tilt.
package com.mapbox.mapboxsdk.camera;

import com.mapbox.mapboxsdk.geometry.LatLng;

public final class CameraPosition {

    public final LatLng target;
    public final double zoom;
    public final double tilt;
    public final double bearing;

    CameraPosition(LatLng target, double zoom, double tilt, double bearing) {
        this.target = target;
        this.zoom = zoom;
        this.tilt = tilt;
        this.bearing = bearing;
    }

    @Override
    public String toString() {
        return "Target: " + target + ", Zoom:" + zoom + ", Bearing:" + bearing + ", Tilt:" + tilt;
    }

    /**
     * Values left unset (a null target, NaN numbers) keep the map's current value when the
     * position is applied through {@link CameraUpdateFactory#newCameraPosition}.
     */
    public static final class Builder {

        private LatLng target;
        private double zoom = Double.NaN;
        private double tilt = Double.NaN;
        private double bearing = Double.NaN;

        public Builder() {
        }

        public Builder(CameraPosition previous) {
            if (previous != null) {
                target = previous.target;
                zoom = previous.zoom;
                tilt = previous.tilt;
                bearing = previous.bearing;
            }
        }

        public Builder target(LatLng location) {
            target = location;
            return this;
        }

        public Builder zoom(double zoom) {
            this.zoom = zoom;
            return this;
        }

        public Builder tilt(double tilt) {
            this.tilt = tilt;
            return this;
        }

        public Builder bearing(double bearing) {
            this.bearing = bearing;
            return this;
        }

        public CameraPosition build() {
            return new CameraPosition(target, zoom, tilt, bearing);
        }
    }
}
