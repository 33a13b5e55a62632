/*
 * Mutable holder for one grid entry, filled only through setters. Unset ints stay 0 and unset
 * references stay null, so a caller reading colorBg or imageResource gets 0 until they are set.
 */
package com.zalmevex.yb.welcome.home;

/**
 * 迎新首页网格的一项: 标题、要打开的页面、图标和卡片底色 (颜色资源 id)
 */
public class HomeItem {

    private String title;
    private Class<?> activity;
    private int imageResource;
    private int colorBg;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setActivity(Class<?> activity) {
        this.activity = activity;
    }

    public int getImageResource() {
        return imageResource;
    }

    public void setImageResource(int imageResource) {
        this.imageResource = imageResource;
    }

    public int getColorBg() {
        return colorBg;
    }

    public void setColorBg(int colorBg) {
        this.colorBg = colorBg;
    }
}
