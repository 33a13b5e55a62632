// Stand-in for BaseRecyclerViewAdapterHelper (com.chad.library.adapter.base.entity): an item that
// says which of a BaseMultiItemQuickAdapter's registered item types it is.
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    int getItemType();
}
