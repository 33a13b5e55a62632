/*
 * Serializable holder for one planned route, pairing a list of route nodes with a list of route
 * edges, each read and replaced through plain accessors.
 */
package com.zalmevex.mapbox.routing;

import java.io.Serializable;
import java.util.List;

public class NavigationInfo implements Serializable {
    private List<RouteNode> routePolyline2dVerticesPgrs;
    /**
     * The RouteEdge items provide getPointList for turning edge geometry into GraphHopper points.
     */
    private List<RouteEdge> routePolyline2ds;

    public List<RouteNode> getRoutePolyline2dVerticesPgrs() {
        return routePolyline2dVerticesPgrs;
    }

    public void setRoutePolyline2dVerticesPgrs(List<RouteNode> routePolyline2dVerticesPgrs) {
        this.routePolyline2dVerticesPgrs = routePolyline2dVerticesPgrs;
    }

    public List<RouteEdge> getRoutePolyline2ds() {
        return routePolyline2ds;
    }

    public void setRoutePolyline2ds(List<RouteEdge> routePolyline2ds) {
        this.routePolyline2ds = routePolyline2ds;
    }
}
