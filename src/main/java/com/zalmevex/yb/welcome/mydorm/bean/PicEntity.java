package com.zalmevex.yb.welcome.mydorm.bean;

import com.zalmevex.yb.hkxy.view.dormitory.bean.RoomDetailsBean;

/**
 * 我的宿舍的床位详情: the same room details that dorm choosing reads (photos, fee rule, equipment).
 */
public class PicEntity extends RoomDetailsBean {
}
