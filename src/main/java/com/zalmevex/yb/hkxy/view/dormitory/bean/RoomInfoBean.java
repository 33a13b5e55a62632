package com.zalmevex.yb.hkxy.view.dormitory.bean;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 可入住的房间: polygonid 与床位的编号方式相同, geom 为 [[lon,lat],...] 的 JSON 数组
 */
public class RoomInfoBean implements Serializable {

    private String polygonid;
    private String geom;

    public void setPolygonid(String polygonid) {
        this.polygonid = polygonid;
    }

    public String getGeom() {
        return geom;
    }

    public void setGeom(String geom) {
        this.geom = geom;
    }

    public int getFloor() {
        // floor is derived from characters 4-5 of the polygon id, as for the beds
        return TextUtils.isEmpty(polygonid) ? 0 : Integer.parseInt(polygonid.substring(4, 6)) - 9;
    }
}
