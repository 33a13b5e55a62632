package com.zalmevex.mapbox.bean.geojson;

import java.util.List;

/**
 * GeoJSON MultiLineString as the route data carries it: a list of parts, each a list of
 * [lon, lat] positions.
 */
public class MultiLineString {

    private List<List<Double[]>> coordinates;

    public List<List<Double[]>> getCoordinates() {
        return coordinates;
    }
}
