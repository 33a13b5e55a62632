// Stand-in for BaseRecyclerViewAdapterHelper (com.chad.library.adapter.base.BaseQuickAdapter): a
// RecyclerView adapter over a list, with an optional header row above the items (full width in a
// GridLayoutManager), a click listener told the item's position in the list, a fade-in of rows
// the first time they appear (openLoadAnimation), and expandAll, which lists each expandable
// item's sub-items right after it. Subclasses bind one item to its row in convert.
package com.chad.library.adapter.base;

import android.animation.ObjectAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.entity.IExpandable;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {

    /** View type of the header row; item types are the caller's own. */
    private static final int HEADER_VIEW = 0x00000111;
    private static final long LOAD_ANIMATION_MILLIS = 300;

    public interface OnItemClickListener {
        /** position is the item's index in the data list (the header not counted). */
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    private List<T> mData;
    private int mLayoutResId;
    private LinearLayout mHeaderLayout;
    private OnItemClickListener mOnItemClickListener;
    private boolean mLoadAnimation;
    private int mLastAnimatedPosition = -1;

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        mData = data == null ? new ArrayList<T>() : data;
        mLayoutResId = layoutResId;
    }

    public BaseQuickAdapter(List<T> data) {
        this(0, data);
    }

    protected abstract void convert(K helper, T item);

    public T getItem(int position) {
        return position >= 0 && position < mData.size() ? mData.get(position) : null;
    }

    /** Shows data from now on (the list itself, not a copy). */
    public void setNewData(List<T> data) {
        mData = data == null ? new ArrayList<T>() : data;
        mLastAnimatedPosition = -1;
        notifyDataSetChanged();
    }

    /** Rows fade in the first time each one appears. */
    public void openLoadAnimation() {
        mLoadAnimation = true;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void addHeaderView(View header) {
        boolean first = mHeaderLayout == null || mHeaderLayout.getChildCount() == 0;
        if (mHeaderLayout == null) {
            mHeaderLayout = new LinearLayout(header.getContext());
            mHeaderLayout.setOrientation(LinearLayout.VERTICAL);
            mHeaderLayout.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        mHeaderLayout.addView(header);
        if (first) {
            notifyItemInserted(0);
        }
    }

    private int getHeaderLayoutCount() {
        return mHeaderLayout == null || mHeaderLayout.getChildCount() == 0 ? 0 : 1;
    }

    /** Puts every expandable item's sub-items (and theirs) right after it in the data list. */
    public void expandAll() {
        for (int i = mData.size() - 1; i >= 0; i--) {
            expand(i);
        }
        notifyDataSetChanged();
    }

    /** Expands the item at index; returns how many items were inserted after it. */
    @SuppressWarnings("unchecked")
    private int expand(int index) {
        T item = mData.get(index);
        if (!(item instanceof IExpandable)) {
            return 0;
        }
        IExpandable<?> expandable = (IExpandable<?>) item;
        if (expandable.isExpanded()) {
            return 0;
        }
        expandable.setExpanded(true);
        List<?> subItems = expandable.getSubItems();
        if (subItems == null) {
            return 0;
        }
        int added = 0;
        for (Object sub : subItems) {
            int at = index + 1 + added;
            mData.add(at, (T) sub);
            added += 1 + expand(at);
        }
        return added;
    }

    @Override
    public int getItemCount() {
        return getHeaderLayoutCount() + mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (position < getHeaderLayoutCount()) {
            return HEADER_VIEW;
        }
        return getDefItemViewType(position - getHeaderLayoutCount());
    }

    /** View type of the item at a data position. */
    protected int getDefItemViewType(int position) {
        return 0;
    }

    /** Layout of the rows of an item view type. */
    protected int getLayoutResId(int viewType) {
        return mLayoutResId;
    }

    @SuppressWarnings("unchecked")
    private K createBaseViewHolder(View view) {
        return (K) new BaseViewHolder(view);
    }

    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == HEADER_VIEW) {
            if (mHeaderLayout.getParent() instanceof ViewGroup) {
                ((ViewGroup) mHeaderLayout.getParent()).removeView(mHeaderLayout);
            }
            return createBaseViewHolder(mHeaderLayout);
        }
        View view = LayoutInflater.from(parent.getContext())
                .inflate(getLayoutResId(viewType), parent, false);
        final K holder = createBaseViewHolder(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                if (mOnItemClickListener != null && position != RecyclerView.NO_POSITION) {
                    mOnItemClickListener.onItemClick(BaseQuickAdapter.this, v,
                            position - getHeaderLayoutCount());
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        if (holder.getItemViewType() != HEADER_VIEW) {
            convert(holder, getItem(position - getHeaderLayoutCount()));
        }
    }

    @Override
    public void onViewAttachedToWindow(K holder) {
        super.onViewAttachedToWindow(holder);
        int position = holder.getLayoutPosition();
        if (mLoadAnimation && holder.getItemViewType() != HEADER_VIEW
                && position > mLastAnimatedPosition) {
            ObjectAnimator.ofFloat(holder.itemView, "alpha", 0f, 1f)
                    .setDuration(LOAD_ANIMATION_MILLIS).start();
            mLastAnimatedPosition = position;
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) manager;
            final GridLayoutManager.SpanSizeLookup items = grid.getSpanSizeLookup();
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return getItemViewType(position) == HEADER_VIEW
                            ? grid.getSpanCount() : items.getSpanSize(position);
                }
            });
        }
    }
}
