/*
 * Serializable search result for a place: a name, coordinates as strings, and optionally an intro
 * and a building ID. Each constructor takes the previous one's arguments plus one more field.
 */
package com.zalmevex.yb.hkxy.model.entity;

import java.io.Serializable;

/**
 * 搜索内容bean
 */
public class SerchDataBean implements Serializable {
    private String childName;
    private String lat;
    private String lon;
    private  String intro;//建筑物简介
    private String buildid;//建筑id

    /**
     * Every field is null until set.
     */
    public SerchDataBean() {
    }

    /**
     * Lat comes before lon here, the reverse of BedEntity's constructor; intro and buildid stay
     * null.
     */
    public SerchDataBean(String childName, String lat, String lon) {
        this.childName = childName;
        this.lat = lat;
        this.lon = lon;
    }

    /**
     * Leaves buildid null, so getBuildid returns null for results made this way.
     */
    public SerchDataBean(String childName, String lat, String lon, String intro) {
        this.childName = childName;
        this.lat = lat;
        this.lon = lon;
        this.intro = intro;
    }

    public SerchDataBean(String childName, String lat, String lon, String intro, String buildid) {
        this.childName = childName;
        this.lat = lat;
        this.lon = lon;
        this.intro = intro;
        this.buildid = buildid;
    }

    public String getBuildid() {
        return buildid;
    }

    public void setBuildid(String buildid) {
        this.buildid = buildid;
    }

    public String getChildName() {
        return childName;
    }

    public void setChildName(String childName) {
        this.childName = childName;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLon() {
        return lon;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }
}
