/*
 * Process-wide static state: result codes, a navigation action string, version-update text, an
 * animation flag and one shared TabHost.
 */
package com.zalmevex.yb.hkxy.model.application;

import android.app.Application;
import android.widget.TabHost;

/**
 * 全局数据Data类，静态常量，变量
 */
public class ApplicationData extends Application {

    /**
     * 获取/更新数据 成功/失败
     */
    public static final int GET_DATA_FAIL = 0, GET_DATA_SUCCESS = 1,
            GET_DATA_AGAIN_SUCCESS = 2;

    /**
     * 地图 主界面 新生导航
     */
    public static final String MAP_NEWSTU_NAGITIVE = "com.zalmevex.yb.hkxy.nagitive";

    /** 版本更新信息 */
    public static String versionName = "";
    /**
     * ModelBiz.update writes downUrl and versionInfo before sending message 5, so that message's
     * receiver can read them here.
     */
    public static String downUrl = "";
    public static String versionInfo = "";
    public static String SHARE_VERSION_UPDATE_URL = "";

    public static boolean isAnimate = false;

    // App唯一的TabHost
    public static TabHost onlyTabHost = null;
}
