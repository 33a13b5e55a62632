package com.zalmevex.school.thematic.map.bean;

/**
 * One column definition of a point category: the JSON key in a point's details, its display
 * name, and whether it is shown (1) or not.
 */
public class MonitorFieldBean {
    private String columnName;
    private String columnCnname;
    private int isShow;

    public String getColumnName() {
        return columnName;
    }

    public void setColumnName(String columnName) {
        this.columnName = columnName;
    }

    public String getColumnCnname() {
        return columnCnname;
    }

    public void setColumnCnname(String columnCnname) {
        this.columnCnname = columnCnname;
    }

    public int getIsShow() {
        return isShow;
    }

    public void setIsShow(int isShow) {
        this.isShow = isShow;
    }
}
