/*
 * A child department record carrying only an organizationid, read through its getter.
 */
package com.zalmevex.mapbox.search.bean;

/**
 * 一级部门下的子部门，只带机构 id
 */
public class SencondDepartmentBean {

    private String organizationid;

    public String getOrganizationid() {
        return organizationid;
    }
}
