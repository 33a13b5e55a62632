/*
 * One keyword search hit as read from the server: id, name, content and a bracketed coordinate
 * string that MapUtils.strToDoubule can turn into {lon, lat}.
 */
package com.zalmevex.mapbox.search.bean;

import java.io.Serializable;

/**
 * 关键字搜索结果
 */
public class SearchResultBean implements Serializable {

    private String id;
    private String name;
    /**
     * "[经度,纬度]"
     */
    private String coordinate;
    private String content;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCoordinate() {
        return coordinate;
    }

    public String getContent() {
        return content;
    }
}
