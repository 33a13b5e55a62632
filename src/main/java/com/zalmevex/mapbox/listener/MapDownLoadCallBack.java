/*
 * Reports offline download progress, then success, or a message and a reason on failure.
 */
package com.zalmevex.mapbox.listener;

/**
 * 离线地图与路网数据下载回调
 */
public interface MapDownLoadCallBack {

    void onMapLoadSuccess();

    void onMapLoadError(String message, String reason);

    /**
     * @param percentage 0 到 100
     */
    void onMapDownLoadProgress(double percentage);
}
