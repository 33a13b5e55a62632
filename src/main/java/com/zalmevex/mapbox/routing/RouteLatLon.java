/*
 * Serializable point with latitude, longitude and floor number. It is created either by the public
 * three-argument constructor or by new RouteLatLon.Builder(), whose build() passes the builder's
 * values through the private constructor into the setters. All three fields stay mutable after
 * creation.
 */
package com.zalmevex.mapbox.routing;

import java.io.Serializable;

public class RouteLatLon  implements Serializable {
    private double lat;
    private double lon;
    private int floor;

    private RouteLatLon(Builder builder) {
        setLat(builder.lat);
        setLon(builder.lon);
        setFloor(builder.floor);
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public int getFloor() {
        return floor;
    }

    public void setFloor(int floor) {
        this.floor = floor;
    }
    public RouteLatLon(double lat, double lon, int floor) {
        super();
        this.lat = lat;
        this.lon = lon;
        this.floor = floor;
    }

    @Override
    public String toString() {
        // Prints all three fields, e.g. RouteLatLon{lat=1.5, lon=2.0, floor=3}.
        return "RouteLatLon{" +
                "lat=" + lat +
                ", lon=" + lon +
                ", floor=" + floor +
                '}';
    }

    public static final class Builder {
        private double lat;
        private double lon;
        /**
         * Builder values left unset stay 0, so build() without a floor call gives floor 0.
         */
        private int floor;

        public Builder lat(double val) {
            lat = val;
            return this;
        }
        public Builder lon(double val) {
            lon = val;
            return this;
        }
        public Builder floor(int val) {
            floor = val;
            return this;
        }

        public RouteLatLon build() {
            return new RouteLatLon(this);
        }
    }
}
