package com.zalmevex.yb.hkxy.view.dormitory.bean;

/**
 * 入住结果: 入住成功后只跳转到我的宿舍, 不读取其中的字段
 */
public class CheckInRoomBean {
}
