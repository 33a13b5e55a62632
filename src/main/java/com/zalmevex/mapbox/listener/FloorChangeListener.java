/*
 * Reports a finished floor switch with the new and old floor indexes, or reports its failure.
 */
package com.zalmevex.mapbox.listener;

/**
 * 楼层切换监听
 */
public interface FloorChangeListener {

    void onFloorChange(int floorIndex, int oldFloorIndex);

    void onFloorChangeError(Exception e);
}
