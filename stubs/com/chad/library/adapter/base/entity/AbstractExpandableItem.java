// Stand-in for BaseRecyclerViewAdapterHelper (com.chad.library.adapter.base.entity): base class of
// an expandable item, holding its sub-items and whether they are shown.
package com.chad.library.adapter.base.entity;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractExpandableItem<T> implements IExpandable<T> {

    private boolean expanded = false;
    private List<T> subItems;

    @Override
    public boolean isExpanded() {
        return expanded;
    }

    @Override
    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    @Override
    public List<T> getSubItems() {
        return subItems;
    }

    public void setSubItems(List<T> subItems) {
        this.subItems = subItems == null ? new ArrayList<T>() : subItems;
    }
}
