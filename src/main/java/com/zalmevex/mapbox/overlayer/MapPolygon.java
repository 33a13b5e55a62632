/*
 * One overlay polygon as parsed from the server: its id, its name, its raw GeoJSON geometry and
 * centre, plus a centre Point filled in afterwards.
 */
package com.zalmevex.mapbox.overlayer;

import com.google.gson.JsonObject;
import com.mapbox.services.commons.geojson.Point;

/**
 * 遮罩层的一个面(如一栋建筑)
 */
public class MapPolygon {

    private String polygonid;
    private String name;
    /**
     * GeoJSON 几何，Polygon 或 MultiPolygon
     */
    private JsonObject geom;
    /**
     * GeoJSON Point，面的中心
     */
    private JsonObject centro;
    /**
     * 由 centro 解析得到，不来自服务器
     */
    private Point centerPoint;

    public String getPolygonid() {
        return polygonid;
    }

    public String getName() {
        return name;
    }

    public JsonObject getGeom() {
        return geom;
    }

    public JsonObject getCentro() {
        return centro;
    }

    /**
     * centerPoint is only set from outside after parsing, and until then it stays null.
     */
    public void setCenterPoint(Point centerPoint) {
        this.centerPoint = centerPoint;
    }
}
