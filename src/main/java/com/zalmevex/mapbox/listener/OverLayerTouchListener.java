/*
 * Handles touches on overlay polygons: the polygon id on press, the release, and the pressed
 * polygon's data through getInfo.
 */
package com.zalmevex.mapbox.listener;

import com.zalmevex.mapbox.overlayer.MapPolygon;

/**
 * 遮罩层触摸监听
 */
public interface OverLayerTouchListener {

    void onTouchDown(String polygonId);

    void onTouchUp();

    /**
     * 按下的面的信息
     */
    void getInfo(MapPolygon info);
}
