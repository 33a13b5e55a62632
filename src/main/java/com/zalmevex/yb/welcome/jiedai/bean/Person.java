/*
 * Child row of the two-level list, reporting TYPE_LEVEL_1. Both positions are kept as text and
 * never parsed here, so splitting them into numbers is left to callers.
 */
package com.zalmevex.yb.welcome.jiedai.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.zalmevex.yb.welcome.jiedai.adapter.ExpandableItemAdapter;

/**
 * 一个接待点: 名称、说明、位置 "lon,lat", 以及校外步行时先到的校门位置 doorlonlat (可为空)
 */
public class Person implements MultiItemEntity {

    private String title;
    private String content;
    private String lonlat;
    /**
     * No default is filled in, so callers have to check it for null or empty before using it as a
     * position.
     */
    private String doorlonlat;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getLonlat() {
        return lonlat;
    }

    public void setLonlat(String lonlat) {
        this.lonlat = lonlat;
    }

    public String getDoorlonlat() {
        return doorlonlat;
    }

    public void setDoorlonlat(String doorlonlat) {
        this.doorlonlat = doorlonlat;
    }

    @Override
    public int getItemType() {
        return ExpandableItemAdapter.TYPE_LEVEL_1;
    }
}
