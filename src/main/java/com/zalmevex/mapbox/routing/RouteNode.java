/*
 * One route vertex as parsed. Edges refer to it by id, and its floor feeds the saved name-to-floor
 * table.
 */
package com.zalmevex.mapbox.routing;

import java.io.Serializable;

/**
 * 路网顶点: 边的 source/target 引用 id
 */
public class RouteNode implements Serializable {

    private int id;
    private double lat;
    private double lon;
    /**
     * 顶点所在楼层
     */
    private int floor;

    public int getId() {
        return id;
    }

    public double getLat() {
        return lat;
    }

    public double getLon() {
        return lon;
    }

    public int getFloor() {
        return floor;
    }
}
