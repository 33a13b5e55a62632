/*
 * Serializable start or end point for navigation: a title, a content text, a navigation flag and a
 * coordinate string, all kept as text with no parsing.
 */
package com.zalmevex.yb.hkxy.model.entity;

import java.io.Serializable;

/**
 * 导航起终点
 */

public class NavigatBean implements Serializable {
    /**
     * title : 南入口2
     * content : 海口经济学院南大门2
     * navigation : 0
     * lonlat : 20.24325,110.280190
     */

    private String title;
    private String content;
    private String navigation;
    /**
     * Both numbers sit in one comma-separated string, as in the sample above, so callers must
     * split and parse it themselves.
     */
    private String lonlat;

    /**
     * All four fields start null when the bean is built this way.
     */
    public NavigatBean() {
    }

    public NavigatBean(String title, String content, String navigation, String lonlat) {
        this.title = title;
        this.content = content;
        this.navigation = navigation;
        this.lonlat = lonlat;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getNavigation() {
        return navigation;
    }

    public void setNavigation(String navigation) {
        this.navigation = navigation;
    }

    public String getLonlat() {
        return lonlat;
    }

    public void setLonlat(String lonlat) {
        this.lonlat = lonlat;
    }
}
