// Stand-in for the Mapbox Android SDK (its renderer is native and can't load here): a
// latitude/longitude box given by its north, east, south and west edges.
package com.mapbox.mapboxsdk.geometry;

import java.util.ArrayList;
import java.util.List;

public class LatLngBounds {

    private final double latitudeNorth;
    private final double longitudeEast;
    private final double latitudeSouth;
    private final double longitudeWest;

    LatLngBounds(double northLatitude, double eastLongitude, double southLatitude, double westLongitude) {
        this.latitudeNorth = northLatitude;
        this.longitudeEast = eastLongitude;
        this.latitudeSouth = southLatitude;
        this.longitudeWest = westLongitude;
    }

    public double getLatNorth() {
        return latitudeNorth;
    }

    public double getLatSouth() {
        return latitudeSouth;
    }

    public double getLonEast() {
        return longitudeEast;
    }

    public double getLonWest() {
        return longitudeWest;
    }

    public LatLng getCenter() {
        return new LatLng((latitudeNorth + latitudeSouth) / 2, (longitudeEast + longitudeWest) / 2);
    }

    public boolean contains(LatLng latLng) {
        double latitude = latLng.getLatitude();
        double longitude = latLng.getLongitude();
        return latitude <= latitudeNorth && latitude >= latitudeSouth
                && longitude <= longitudeEast && longitude >= longitudeWest;
    }

    @Override
    public String toString() {
        return "N:" + latitudeNorth + "; E:" + longitudeEast + "; S:" + latitudeSouth + "; W:" + longitudeWest;
    }

    /**
     * Collects points; the bounds are the smallest box holding all of them (at least two).
     */
    public static final class Builder {

        private final List<LatLng> latLngList = new ArrayList<>();

        public Builder include(LatLng latLng) {
            latLngList.add(latLng);
            return this;
        }

        public LatLngBounds build() {
            if (latLngList.size() < 2) {
                // Fewer than two points throw IllegalStateException in this stub, unlike the
                // Mapbox SDK, which throws its own InvalidLatLngBoundsException with this message.
                throw new IllegalStateException("Cannot create a LatLngBounds from " + latLngList.size() + " items");
            }
            double north = -90, south = 90, east = -180, west = 180;
            for (LatLng latLng : latLngList) {
                north = Math.max(north, latLng.getLatitude());
                south = Math.min(south, latLng.getLatitude());
                east = Math.max(east, latLng.getLongitude());
                west = Math.min(west, latLng.getLongitude());
            }
            return new LatLngBounds(north, east, south, west);
        }
    }
}
