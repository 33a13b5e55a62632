// Stand-in for BaseRecyclerViewAdapterHelper (com.chad.library.adapter.base.entity): an item with
// sub-items that BaseQuickAdapter.expandAll lists right after it.
package com.chad.library.adapter.base.entity;

import java.util.List;

public interface IExpandable<T> {
    boolean isExpanded();

    void setExpanded(boolean expanded);

    List<T> getSubItems();
}
