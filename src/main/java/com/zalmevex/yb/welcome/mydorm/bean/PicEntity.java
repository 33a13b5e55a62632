package com.zalmevex.yb.welcome.mydorm.bean;

import java.util.List;

/**
 * 我的宿舍的床位详情: 房间照片的相对路径、收费标准和房间设施
 */
public class PicEntity {

    private List<String> roomImg;
    private String feeRule;
    private String roomEquipmentInfo;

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
}
