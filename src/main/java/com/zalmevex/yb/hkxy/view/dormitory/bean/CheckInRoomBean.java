package com.zalmevex.yb.hkxy.view.dormitory.bean;

/**
 * 入住结果: 学生入住的床位
 */
public class CheckInRoomBean {

    private long polygonid;
    private String roomName;
    private String bedName;

    public long getPolygonid() {
        return polygonid;
    }

    public void setPolygonid(long polygonid) {
        this.polygonid = polygonid;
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
}
