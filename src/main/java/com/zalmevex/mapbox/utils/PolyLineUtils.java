/*
 * Measures a polyline by projecting each point with MapUtils and letting JTS sum the segment
 * lengths in the plane.
 */
package com.zalmevex.mapbox.utils;

import com.mapbox.mapboxsdk.geometry.LatLng;
import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.GeometryFactory;
import com.vividsolutions.jts.geom.LineString;
import com.vividsolutions.jts.geom.PrecisionModel;

public class PolyLineUtils {
    /**
     * 返回折线长度
     */
    public static double getPolyLineLength(LatLng... points){
        // Fewer than two points make no segment, so the length is 0.
        if (points.length < 2) {
            return 0;
        }
        Coordinate[] cor = new Coordinate[points.length];
        for (int i = 0; i < points.length; i++) {
            // Geographic EPSG:4326 points are projected into EPSG:32649 plane coordinates, so the
            // length is in that projection's units.
            Coordinate coordinate = MapUtils.project(points[i], "epsg:4326", "epsg:32649");
            cor[i] = coordinate;
        }
        // The SRID only tags the geometry; getLength works on the projected coordinates as they
        // are.
        GeometryFactory factory = new GeometryFactory(new PrecisionModel(), 3857);
        LineString lineString = factory.createLineString(cor);
        return lineString.getLength();
    }
}
