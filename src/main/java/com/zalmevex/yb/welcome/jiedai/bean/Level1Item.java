/*
 * Group row of a two-level list. getItemType reports TYPE_LEVEL_0, while each Person child reports
 * TYPE_LEVEL_1, using ExpandableItemAdapter's constants.
 */
package com.zalmevex.yb.welcome.jiedai.bean;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.zalmevex.yb.welcome.jiedai.adapter.ExpandableItemAdapter;

import java.util.List;

/**
 * 迎新接待的一个类别: 类别名和其下的接待点 (info), 展开后列出接待点
 */
public class Level1Item extends AbstractExpandableItem<Person> implements MultiItemEntity {

    /**
     * Public and set directly; there is no accessor.
     */
    public String category;
    /**
     * This list is separate from the sub items held by AbstractExpandableItem, and nothing here
     * copies one into the other. It is null until it is set.
     */
    private List<Person> info;

    public List<Person> getInfo() {
        return info;
    }

    public void setInfo(List<Person> info) {
        this.info = info;
    }

    @Override
    public int getItemType() {
        return ExpandableItemAdapter.TYPE_LEVEL_0;
    }
}
