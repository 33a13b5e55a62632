/*
 * Holds one entry of the floor list, together with a selected flag that is only client state.
 */
package com.zalmevex.mapbox.floor;

/**
 * 描述: 楼层信息
 */
public class MapFloorInfoBean {

    /**
     * 楼层显示名称，如 "F1"
     */
    private String name;

    /**
     * 楼层图层名称，用于拼接楼层数据源地址
     */
    private String layerName;

    private String floorid;

    /**
     * 仅在客户端使用，不来自服务器
     */
    private boolean selected;

    public String getName() {
        return name;
    }

    public String getLayerName() {
        return layerName;
    }

    public String getFloorid() {
        return floorid;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * Only client code changes this flag, and a fresh parse leaves it false unless the JSON
     * carries the field.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
