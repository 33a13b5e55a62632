/*
 * Binds each result row by colouring every occurrence of keys in the result name with
 * colorPrimary. keys is read while a row is bound, so it has to be set before the rows of a search
 * are bound. Rows bound earlier keep their old colouring. replaceData swaps the whole list through
 * setNewData.
 */
package com.zalmevex.yb.hkxy.view.map.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalmevex.mapbox.search.bean.SearchResultBean;
import com.zalmevex.yb.hkxy.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 图书馆地图搜索结果列表: 名称中与关键字相同的部分用主题色标出
 */
public class SearchAdapter extends BaseQuickAdapter<SearchResultBean, BaseViewHolder> {

    private Context context;
    /**
     * A null or empty value means no highlighting. Matching is exact and case-sensitive, through
     * String.indexOf.
     */
    private String keys;

    public SearchAdapter(Context context, int layoutResId, List<SearchResultBean> data) {
        super(layoutResId, data);
        this.context = context;
    }

    /**
     * 设置要标出的关键字, 在结果到达前调用
     */
    public void setKeys(String keys) {
        this.keys = keys;
    }

    /**
     * 用新的搜索结果替换当前列表
     */
    public void replaceData(Collection<? extends SearchResultBean> data) {
        // Copying into a new ArrayList keeps later changes to the caller's collection out of the
        // adapter.
        setNewData(new ArrayList<SearchResultBean>(data));
    }

    @Override
    protected void convert(BaseViewHolder helper, SearchResultBean item) {
        // A null name becomes an empty row instead of failing.
        String name = item.getName() == null ? "" : item.getName();
        SpannableString spannable = new SpannableString(name);
        if (!TextUtils.isEmpty(keys)) {
            int color = ContextCompat.getColor(context, R.color.colorPrimary);
            // The search resumes after the end of each match, so matches never overlap, and each
            // match gets its own span object. Example: for the name 阅览阅览室 with keys 阅览, [0,2) and
            // [2,4) are coloured, then indexOf from 4 returns -1 and the loop ends.
            int start = name.indexOf(keys);
            while (start >= 0) {
                spannable.setSpan(new ForegroundColorSpan(color), start, start + keys.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                start = name.indexOf(keys, start + keys.length());
            }
        }
        TextView nameView = helper.getView(R.id.name);
        nameView.setText(spannable);
    }
}
