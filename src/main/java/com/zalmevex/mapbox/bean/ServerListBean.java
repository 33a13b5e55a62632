/*
 * Holds a list response as parsed: the status, the items of type T, and the page count for paged
 * endpoints, each kept in the form the server sent it.
 */
package com.zalmevex.mapbox.bean;

import java.util.List;

/**
 * 描述: 服务器返回的列表数据，如 {"status":"true","data":[...],"totalPage":"3"}
 */
public class ServerListBean<T> {

    /**
     * This is a string such as "true", not a boolean.
     */
    private String status;

    private List<T> data;

    /**
     * 分页接口的总页数，其他接口没有此字段
     */
    private String totalPage;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<T> getData() {
        return data;
    }

    public void setData(List<T> data) {
        this.data = data;
    }

    public String getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(String totalPage) {
        this.totalPage = totalPage;
    }
}
