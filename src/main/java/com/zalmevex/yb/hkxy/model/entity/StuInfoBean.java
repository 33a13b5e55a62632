/*
 * Serializable record of one student's details: fourteen String fields with getters and setters
 * and no other logic. With no declared constructor, Java's default one leaves every field null,
 * and with no declared serialVersionUID, adding or removing fields changes the derived one.
 */
package com.zalmevex.yb.hkxy.model.entity;

import java.io.Serializable;

/**
 * 学生信息
 */
public class StuInfoBean implements Serializable {
    private  String yx;

    public String getYx() {
        return yx;
    }

    public void setYx(String yx) {
        this.yx = yx;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Fields declared after the accessors that use them are legal, since Java resolves fields
     * across the whole class body.
     */
    private String status;//学生状态
    private String zy;//专业

    public String getZy() {
        return zy;
    }

    public void setZy(String zy) {
        this.zy = zy;
    }

    public String getFdy() {
        return fdy;
    }

    public void setFdy(String fdy) {
        this.fdy = fdy;
    }

    public String getFdydh() {
        return fdydh;
    }

    public void setFdydh(String fdydh) {
        this.fdydh = fdydh;
    }

    private String fdy;
    private String fdydh;
    /**
     * Kept as plain text with no date parsing or format check.
     */
    private String ruzhu;//入住日期
    private String floorid;

    public String getRuzhu() {
        return ruzhu;
    }

    public void setRuzhu(String ruzhu) {
        this.ruzhu = ruzhu;
    }

    public String getFloorid() {
        return floorid;
    }

    public void setFloorid(String floorid) {
        this.floorid = floorid;
    }

    public String getRoomname() {
        return roomname;
    }

    public void setRoomname(String roomname) {
        this.roomname = roomname;
    }

    private String roomname;
    /**
     * Coordinates are strings, so callers parse them and must handle empty or malformed values.
     */
    private String lon;
    private String lat;

    public String getLon() {
        return lon;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    /**
     * These four are set and read as plain strings, with no check on length or format.
     */
    private String sfz;
    private String name;
    private String xh;
    private String zkz;

    public String getSfz() {
        return sfz;
    }

    public void setSfz(String sfz) {
        this.sfz = sfz;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getXh() {
        return xh;
    }

    public void setXh(String xh) {
        this.xh = xh;
    }

    public String getZkz() {
        return zkz;
    }

    public void setZkz(String zkz) {
        this.zkz = zkz;
    }
}
