/*
 * Serializable holder for one bed's location record: bed, area, building and room values, bed and
 * floor IDs, and three more strings, none of them parsed. With no declared serialVersionUID, Java
 * derives one from the class shape, so adding or removing fields stops older serialized instances
 * from being read back.
 */
package com.zalmevex.yb.hkxy.model.entity;

import java.io.Serializable;

/**
 * 床bean
 */

public class BedEntity implements Serializable{
    private String bedname;//床名
    private String bednum;//床号
    private String areanum;//区号
    private String buildname;//楼号
    private String roomnum;//房间号
    private String bedid;//床id
    private String floorid;//楼层id
    /**
     * Coordinates stay strings; nothing here parses or range-checks them, so callers must convert
     * them and cope with bad text.
     */
    private String lon;
    private String lat;
    private String kx;

    /**
     * Every field stays null until a setter fills it.
     */
    public BedEntity() {
    }

    /**
     * Ten positional String arguments: swapping lon and lat, or any two IDs, still compiles, so
     * call sites must keep this exact order.
     */
    public BedEntity(String bedname, String bednum, String areanum, String buildname, String roomnum, String bedid, String floorid, String lon, String lat, String kx) {
        this.bedname = bedname;
        this.bednum = bednum;
        this.areanum = areanum;
        this.buildname = buildname;
        this.roomnum = roomnum;
        this.bedid = bedid;
        this.floorid = floorid;
        this.lon = lon;
        this.lat = lat;
        this.kx = kx;
    }

    public String getBedname() {
        return bedname;
    }

    public String getFloorid() {
        return floorid;
    }

    public void setFloorid(String floorid) {
        this.floorid = floorid;
    }

    public void setBedname(String bedname) {
        this.bedname = bedname;
    }

    public String getBednum() {
        return bednum;
    }

    public void setBednum(String bednum) {
        this.bednum = bednum;
    }

    public String getAreanum() {
        return areanum;
    }

    public void setAreanum(String areanum) {
        this.areanum = areanum;
    }

    public String getBuildname() {
        return buildname;
    }

    public void setBuildname(String buildname) {
        this.buildname = buildname;
    }

    public String getRoomnum() {
        return roomnum;
    }

    public void setRoomnum(String roomnum) {
        this.roomnum = roomnum;
    }

    public String getBedid() {
        return bedid;
    }

    public void setBedid(String bedid) {
        this.bedid = bedid;
    }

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

    public String getKx() {
        return kx;
    }

    public void setKx(String kx) {
        this.kx = kx;
    }
}
