/*
 * Serializable route entry pairing a title and a navigation flag with start and end coordinate
 * arrays. Its only constructor needs all four values, so unlike the other beans it cannot be built
 * empty.
 */
package com.zalmevex.yb.hkxy.model.entity;

import java.io.Serializable;

/**
 * "newstudent":[{
 * "navigation" : 1,
 * "startLanlat" : [20.06308, 110.38993],
 * "endtLanlat" : [20.06317, 110.39166],
 * "title" : "报到"
 * }]
 */

public class NewStuBean implements Serializable {
    private String navigation;//1是学生，可改变
    /**
     * The arrays are stored and returned by reference, so a caller changing its array changes this
     * bean, and their length is never checked.
     */
    private double[] startLanlat;
    private double[] endtLanlat;
    private String title;

    public NewStuBean(String navigation, double[] startLanlat, double[] endtLanlat, String title) {
        this.navigation = navigation;
        this.startLanlat = startLanlat;
        this.endtLanlat = endtLanlat;
        this.title = title;
    }

    public String getNavigation() {
        return navigation;
    }

    public void setNavigation(String navigation) {
        this.navigation = navigation;
    }

    public double[] getStartLanlat() {
        return startLanlat;
    }

    public void setStartLanlat(double[] startLanlat) {
        this.startLanlat = startLanlat;
    }

    public double[] getEndtLanlat() {
        return endtLanlat;
    }

    public void setEndtLanlat(double[] endtLanlat) {
        this.endtLanlat = endtLanlat;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
