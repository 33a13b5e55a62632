/*
 * One department's details, returned directly with their own status. Every field is a string, the
 * coordinate included, so callers must parse it.
 */
package com.zalmevex.mapbox.search.bean;

/**
 * 单个部门(机构)的信息，服务器直接返回此对象(带 status)
 */
public class OrganizationBean {

    /**
     * The status is kept as the string sent, not as a boolean.
     */
    private String status;
    private String gid;
    private String name;
    private String content;
    private String address;
    private String telephone;
    /**
     * "[经度,纬度]"
     */
    private String coordinate;

    public String getStatus() {
        return status;
    }

    public String getGid() {
        return gid;
    }

    public String getName() {
        return name;
    }

    public String getContent() {
        return content;
    }

    public String getAddress() {
        return address;
    }

    public String getTelephone() {
        return telephone;
    }

    public String getCoordinate() {
        return coordinate;
    }
}
