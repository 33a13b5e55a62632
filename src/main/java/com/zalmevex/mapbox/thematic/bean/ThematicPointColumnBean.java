/*
 * A serializable field definition for a point category: internal column name, display name,
 * visibility flag, and a value that can be filled in later. It travels in the details screen's
 * "data" extra.
 */
package com.zalmevex.mapbox.thematic.bean;

import java.io.Serializable;

/**
 * 点位类别的一个字段定义；value 由点位详情填入
 */
public class ThematicPointColumnBean implements Serializable {

    private String columnName;
    /**
     * 字段显示名
     */
    private String columnCnname;
    /**
     * 1 显示
     */
    private int isShow;
    private String value;

    public String getColumnName() {
        return columnName;
    }

    public String getColumnCnname() {
        return columnCnname;
    }

    public int getIsShow() {
        return isShow;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
