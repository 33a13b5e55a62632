/*
 * Contract an adapter consults per item for view type and layout.
 */
package com.zalmevex.yb.hkxy.model.adapter;

public interface MultiItemTypeSupport<T> {
    int getViewTypeCount();

    int getItemViewType( int position, T t );

    int getLayoutId( int viewType, T t );
}
