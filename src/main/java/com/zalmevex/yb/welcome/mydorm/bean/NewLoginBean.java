/*
 * Serializable holder for the login reply. Every field is a String with a plain getter and setter,
 * so ids, phone numbers and coordinates stay text and any parsing happens in callers. Being
 * Serializable lets the whole object be written and read back as one value. No field is transient,
 * so password is serialised along with the rest, and no field is checked or defaulted.
 */
package com.zalmevex.yb.welcome.mydorm.bean;

import java.io.Serializable;

/**
 * 新生登录返回的学生和宿舍信息, 连同登录密码存入 ACache
 */
public class NewLoginBean implements Serializable {

    /**
     * stuCode identifies the student. The next fields describe the study place and the counselor
     * to contact.
     */
    private String stuCode;
    private String password;
    private String majorName;
    private String className;
    private String counselorName;
    private String counselorTel;
    /**
     * These fields are the dorm assignment, as text ready to show.
     */
    private String dormName;
    private String dormRoomName;
    private String dormRoomLon;
    private String roomName;
    private String bedName;
    /**
     * polygonid and geom are kept raw. Unlike RoomInfoBean, this class derives no floor from
     * polygonid.
     */
    private String polygonid;
    private String geom;

    public String getStuCode() {
        return stuCode;
    }

    public void setStuCode(String stuCode) {
        this.stuCode = stuCode;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getMajorName() {
        return majorName;
    }

    public void setMajorName(String majorName) {
        this.majorName = majorName;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getCounselorName() {
        return counselorName;
    }

    public void setCounselorName(String counselorName) {
        this.counselorName = counselorName;
    }

    public String getCounselorTel() {
        return counselorTel;
    }

    public void setCounselorTel(String counselorTel) {
        this.counselorTel = counselorTel;
    }

    public String getDormName() {
        return dormName;
    }

    public void setDormName(String dormName) {
        this.dormName = dormName;
    }

    public String getDormRoomName() {
        return dormRoomName;
    }

    public void setDormRoomName(String dormRoomName) {
        this.dormRoomName = dormRoomName;
    }

    public String getDormRoomLon() {
        return dormRoomLon;
    }

    public void setDormRoomLon(String dormRoomLon) {
        this.dormRoomLon = dormRoomLon;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public String getBedName() {
        return bedName;
    }

    public void setBedName(String bedName) {
        this.bedName = bedName;
    }

    public String getPolygonid() {
        return polygonid;
    }

    public void setPolygonid(String polygonid) {
        this.polygonid = polygonid;
    }

    public String getGeom() {
        return geom;
    }

    public void setGeom(String geom) {
        this.geom = geom;
    }
}
