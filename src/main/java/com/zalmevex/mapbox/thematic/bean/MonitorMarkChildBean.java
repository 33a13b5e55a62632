/*
 * A single monitoring point: its name and its position as a bracketed lon,lat string, which
 * MapUtils.strToDoubule can parse.
 */
package com.zalmevex.mapbox.thematic.bean;

/**
 * 一个监控点位
 */
public class MonitorMarkChildBean {

    private String name;
    /**
     * "[lon,lat]"
     */
    private String coordinate;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCoordinate() {
        return coordinate;
    }

    public void setCoordinate(String coordinate) {
        this.coordinate = coordinate;
    }
}
