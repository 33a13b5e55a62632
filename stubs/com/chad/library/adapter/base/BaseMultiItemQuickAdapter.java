// Stand-in for BaseRecyclerViewAdapterHelper
// (com.chad.library.adapter.base.BaseMultiItemQuickAdapter): a BaseQuickAdapter whose items say
// their own type (MultiItemEntity.getItemType) and each type has the row layout registered for it
// with addItemType.
package com.chad.library.adapter.base;

import android.util.SparseIntArray;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public abstract class BaseMultiItemQuickAdapter<T extends MultiItemEntity, K extends BaseViewHolder>
        extends BaseQuickAdapter<T, K> {

    private final SparseIntArray layouts = new SparseIntArray();

    public BaseMultiItemQuickAdapter(List<T> data) {
        super(data);
    }

    protected void addItemType(int type, int layoutResId) {
        layouts.put(type, layoutResId);
    }

    @Override
    protected int getDefItemViewType(int position) {
        return getItem(position).getItemType();
    }

    @Override
    protected int getLayoutResId(int viewType) {
        int layout = layouts.get(viewType, 0);
        if (layout == 0) {
            throw new IllegalStateException("no layout added for item type " + viewType);
        }
        return layout;
    }
}
