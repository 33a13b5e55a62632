/*
 * Receives the map view's new width and height along with the previous ones.
 */
package com.zalmevex.mapbox.listener;

/**
 * 地图控件尺寸改变监听
 */
public interface MapSizeChangeListener {

    void change(int w, int h, int oldw, int oldh);
}
