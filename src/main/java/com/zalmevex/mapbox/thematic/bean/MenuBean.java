/*
 * A node of the thematic map menu: numeric id, name, icon path and child menus of the same type,
 * so menus can nest to any depth.
 */
package com.zalmevex.mapbox.thematic.bean;

import java.util.List;

/**
 * 专题图菜单项(app/mapMenu_loadMenu)
 */
public class MenuBean {

    private int mid;
    private String name;
    private String appIcon;
    private List<MenuBean> childMenu;

    public int getMid() {
        return mid;
    }

    public String getName() {
        return name;
    }

    public String getAppIcon() {
        return appIcon;
    }

    public List<MenuBean> getChildMenu() {
        return childMenu;
    }
}
