/*
 * A serializable start or end point of a trip: its name, coordinates and floor, plus how it was
 * chosen. toRouteLatLon passes the latitude, longitude and floor on to routing.
 */
package com.zalmevex.mapbox.navigation.bean;

import com.zalmevex.mapbox.routing.RouteLatLon;

import java.io.Serializable;

/**
 * 导航起点或终点
 */
public class LocationBean implements Serializable {

    /**
     * 1 我的位置，2 搜索结果；地图选点不设置
     */
    private int type;
    private String id;
    private String name;
    private double lat;
    private double lon;
    private int floor;
    /**
     * This flag is not part of equals or hashCode, and neither are type and id.
     */
    private boolean start;

    public LocationBean() {
    }

    /**
     * Used for a point picked on the map: type and name stay unset and the floor stays 0 unless
     * setFloor is called.
     */
    public LocationBean(double lat, double lon) {
        this.lat = lat;
        this.lon = lon;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * 搜索结果的 id 带楼层: 第 6 位数字, 如 "10311202" 为 2 (三层), 与 VectorMapFragment 读法相同
     */
    public void setId(String id) {
        this.id = id;
        // Only NumberFormatException is caught, which leaves the floor unchanged. A later setFloor
        // call overrides the floor read from the id.
        try {
            floor = Integer.parseInt(id.substring(5, 6));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public void setFloor(int floor) {
        this.floor = floor;
    }

    public void setStart(boolean start) {
        this.start = start;
    }

    public RouteLatLon toRouteLatLon() {
        return new RouteLatLon(lat, lon, floor);
    }

    /**
     * 同一地点: 名称、坐标、楼层都相同
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof LocationBean)) return false;
        LocationBean that = (LocationBean) o;
        // Double.compare treats NaN as equal to NaN and keeps 0.0 and -0.0 apart, which matches
        // Double.hashCode below.
        return Double.compare(that.lat, lat) == 0
                && Double.compare(that.lon, lon) == 0
                && floor == that.floor
                && (name == null ? that.name == null : name.equals(that.name));
    }

    @Override
    public int hashCode() {
        // The hash is built from the same four fields as equals, so equal beans get equal hashes.
        int result = name == null ? 0 : name.hashCode();
        result = 31 * result + Double.hashCode(lat);
        result = 31 * result + Double.hashCode(lon);
        result = 31 * result + floor;
        return result;
    }
}
