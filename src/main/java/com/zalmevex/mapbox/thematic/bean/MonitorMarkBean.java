/*
 * A named group of monitoring points, such as a room. Getters and setters expose the name and the
 * list of MonitorMarkChildBean points under it.
 */
package com.zalmevex.mapbox.thematic.bean;

import java.util.List;

/**
 * 监控点分组(如一个房间)及其下的点位
 */
public class MonitorMarkBean {

    private String name;
    private List<MonitorMarkChildBean> child;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<MonitorMarkChildBean> getChild() {
        return child;
    }

    public void setChild(List<MonitorMarkChildBean> child) {
        this.child = child;
    }
}
