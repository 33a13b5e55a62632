/*
 * Computes a polygon's area and centroid from map points by projecting them into EPSG:32649 with
 * MapUtils and using JTS planar geometry.
 */
package com.zalmevex.mapbox.utils;

import com.mapbox.mapboxsdk.geometry.LatLng;
import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.GeometryFactory;
import com.vividsolutions.jts.geom.Point;
import com.vividsolutions.jts.geom.Polygon;
import com.vividsolutions.jts.geom.PrecisionModel;

public class PolygonUtils {
    /**
     * 返回多边形面积
     */
    public static double getPolygonSize(LatLng... points){
        // Fewer than three points enclose no area, so 0 is returned.
        if (points.length < 3) {
            return 0;
        }
        // One extra slot closes the ring, because JTS requires a polygon's first and last
        // coordinates to be equal: 3 points give 4 coordinates.
        Coordinate[] cor = new Coordinate[points.length + 1];
        for (int i = 0; i < points.length; i++) {
            Coordinate coordinate = MapUtils.project(points[i], "epsg:4326", "epsg:32649");
            cor[i] = coordinate;
        }
        cor[cor.length - 1] = cor[0];
        GeometryFactory factory = new GeometryFactory(new PrecisionModel(), 3395);
        Polygon polygon = factory.createPolygon(cor);
        return polygon.getArea();
    }

    /**
     * 返回多边形中心
     */
    public static LatLng getPolygonCenter(LatLng... points){
        if (points.length < 3) {
            // Fallback for too few points: latitude, longitude and altitude all 0.
            return new LatLng(0.0, 0.0, 0.0);
        }
        Coordinate[] cor = new Coordinate[points.length + 1];
        for (int i = 0; i < points.length; i++) {
            Coordinate coordinate = MapUtils.project(points[i], "epsg:4326", "epsg:32649");
            cor[i] = coordinate;
        }
        cor[cor.length - 1] = cor[0];
        GeometryFactory factory = new GeometryFactory(new PrecisionModel(), 32649);
        Polygon polygon = factory.createPolygon(cor);
        // JTS gives the area-weighted centroid, which can lie outside a concave polygon; it is
        // projected back to EPSG:4326 for the map.
        Point centerPoint = polygon.getCentroid();
        return MapUtils.unProject(centerPoint.getCoordinate(),"epsg:32649","epsg:4326");
    }
}
