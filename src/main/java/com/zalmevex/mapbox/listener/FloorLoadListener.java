/*
 * Signals whether the floor data finished loading or failed with an exception.
 */
package com.zalmevex.mapbox.listener;

/**
 * 楼层数据加载监听
 */
public interface FloorLoadListener {

    void loadFloorSuccess();

    void loadFloorError(Exception e);
}
