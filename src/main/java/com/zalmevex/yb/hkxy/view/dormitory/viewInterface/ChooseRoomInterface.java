/*
 * The screen side of the room-choosing flow: it receives floor-filtered room and bed lists, the
 * details dialog for one bed, and whether any free room exists.
 */
package com.zalmevex.yb.hkxy.view.dormitory.viewInterface;

import com.github.mvp.mvpInterface.MvpInterface;
import com.zalmevex.yb.hkxy.view.dormitory.bean.BedInfoBean;
import com.zalmevex.yb.hkxy.view.dormitory.bean.RoomDetailsBean;
import com.zalmevex.yb.hkxy.view.dormitory.bean.RoomInfoBean;

import java.util.List;

public interface ChooseRoomInterface extends MvpInterface.ViewInterface {

    void setRoomList(List<RoomInfoBean> roomList,int floor);

    void setBedList(List<BedInfoBean> bedList, int floor);

    void  showDormInfoDialog(long polygonid, RoomDetailsBean room);

    void NoRoom();

    void haveRoom();

}
