/*
 * A location failure that carries an int code. The constants below name the known reasons, and
 * getErrorCode returns whatever the constructor received.
 */
package com.zalmevex.mapbox.location;

/**
 * 定位失败的原因
 */
public class LocationException extends Exception {

    /**
     * 地图未准备好
     */
    public static final int NOT_READY = 1;
    /**
     * 没有定位权限
     */
    public static final int PERMISSION_DEFINE = 2;
    /**
     * 位置不在地图范围内
     */
    public static final int NOT_IN_BOX = 3;
    /**
     * 没有定位数据或地图配置
     */
    public static final int NO_DATA = 4;

    private final int errorCode;

    /**
     * The caller picks the code, and nothing here ties it to the four constants.
     */
    public LocationException(String message, int errorCode) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
