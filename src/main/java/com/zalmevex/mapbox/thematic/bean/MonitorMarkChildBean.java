package com.zalmevex.mapbox.thematic.bean;

/**
 * 一个监控点位
 */
public class MonitorMarkChildBean {

    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
