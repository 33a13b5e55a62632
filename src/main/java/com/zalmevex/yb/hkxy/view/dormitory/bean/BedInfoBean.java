/*
 * Holds one bed's data, as parsed by ChooseRoomPresenter from the "bed" array of the room-state
 * answer. It is plain getters and setters, plus getFloor, which works a floor number out of the
 * polygon id text.
 */
package com.zalmevex.yb.hkxy.view.dormitory.bean;

import android.text.TextUtils;

import java.io.Serializable;

public class BedInfoBean implements Serializable{

    private String polygonid;
    private String bedName;
    private int isChange;
    private String geom;
    private String roomName;

    public String getPolygonid() {
        return polygonid;
    }

    public void setPolygonid(String polygonid) {
        this.polygonid = polygonid;
    }

    public String getBedName() {
        return bedName;
    }

    public void setBedName(String bedName) {
        this.bedName = bedName;
    }

    public int getIsChange() {
        return isChange;
    }

    public void setIsChange(int isChange) {
        this.isChange = isChange;
    }

    public String getGeom() {
        return geom;
    }

    public void setGeom(String geom) {
        this.geom = geom;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    /**
     * Needs polygonid to have at least six characters, of which those at indexes 4 and 5 are
     * digits; otherwise substring or parseInt throws. Example: an id with "12" at indexes 4 and 5
     * gives 12 - 9 = 3. A null or empty id gives 0.
     */
    public int getFloor()
    {
        // floor is derived from characters 4-5 of the polygon id
        return TextUtils.isEmpty(polygonid) ? 0 :Integer.parseInt(polygonid.substring(4,6))-9;
    }
}
