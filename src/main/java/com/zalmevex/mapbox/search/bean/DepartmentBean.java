/*
 * A top-level department category: its id, its name and a relative icon path, each as sent.
 */
package com.zalmevex.mapbox.search.bean;

/**
 * 一级部门分类
 */
public class DepartmentBean {

    private String pid;
    private String parentDeptname;
    /**
     * 图标相对地址
     */
    private String icon;

    public String getPid() {
        return pid;
    }

    public String getParentDeptname() {
        return parentDeptname;
    }

    public String getIcon() {
        return icon;
    }
}
