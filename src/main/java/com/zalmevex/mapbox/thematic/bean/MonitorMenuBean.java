/*
 * A legend entry for a point category, pairing an icon's relative path with a display name through
 * plain getters and setters.
 */
package com.zalmevex.mapbox.thematic.bean;

/**
 * 点位类别(图例项): 图标相对地址和名称
 */
public class MonitorMenuBean {

    private String icon;
    private String name;

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
