/*
 * Signals whether the overlay polygons loaded or failed.
 */
package com.zalmevex.mapbox.listener;

/**
 * 遮罩层加载监听
 */
public interface OverLayerLoadListener {

    void loadOverLayerSuccess();

    void loadOverLayerError(Exception e);
}
