/*
 * The top-level overlay response. The status is kept as the string sent, for example "true", and
 * the polygon list is null if the field is absent.
 */
package com.zalmevex.mapbox.overlayer;

import java.util.List;

/**
 * 遮罩层数据: {"status":"true","transparentPolygons":[...]}
 */
public class OverLayerListBean {

    private String status;
    private List<MapPolygon> transparentPolygons;

    public String getStatus() {
        return status;
    }

    public List<MapPolygon> getTransparentPolygons() {
        return transparentPolygons;
    }
}
