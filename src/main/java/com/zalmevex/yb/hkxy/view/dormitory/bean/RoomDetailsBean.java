/*
 * Holds the details of one bed and room, as returned in the param of the bedroomBed_getBedDetail
 * answer. ChooseRoomPresenter passes it to showDormInfoDialog, together with the polygon id it
 * requested. Unlike BedInfoBean, the polygon id here is a long.
 */
package com.zalmevex.yb.hkxy.view.dormitory.bean;

import java.util.List;

public class RoomDetailsBean {

    private long polygonid;
    private String bedName;
    private String roomName;
    /**
     * Filled from a JSON array of strings when the answer is parsed; it stays null if the answer
     * has no such field.
     */
    private List<String> roomImg;
    private String feeRule;
    private String roomEquipmentInfo;
    private String bedNumber;

    public long getPolygonid() {
        return polygonid;
    }

    public void setPolygonid(long polygonid) {
        this.polygonid = polygonid;
    }

    public String getBedName() {
        return bedName;
    }

    public void setBedName(String bedName) {
        this.bedName = bedName;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public List<String> getRoomImg() {
        return roomImg;
    }

    public void setRoomImg(List<String> roomImg) {
        this.roomImg = roomImg;
    }

    public String getFeeRule() {
        return feeRule;
    }

    public void setFeeRule(String feeRule) {
        this.feeRule = feeRule;
    }

    public String getRoomEquipmentInfo() {
        return roomEquipmentInfo;
    }

    public void setRoomEquipmentInfo(String roomEquipmentInfo) {
        this.roomEquipmentInfo = roomEquipmentInfo;
    }

    public String getBedNumber() {
        return bedNumber;
    }

    public void setBedNumber(String bedNumber) {
        this.bedNumber = bedNumber;
    }
}
