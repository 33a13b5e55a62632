/*
 * Backs a list widget with floor entries, drawing each one as a 45dp square FloorListItemView
 * whose selected state and text come from the matching MapFloorInfoBean; changeFloor moves the
 * selection and redraws.
 */
package com.zalmevex.mapbox.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.zalmevex.mapbox.floor.MapFloorInfoBean;
import com.github.commons.utils.DensityUtils;
import com.zalmevex.mapbox.view.FloorListItemView;

import java.util.List;

/**
 * 描述: 楼层列表
 */
public class FloorListAdapter extends BaseAdapter {

    private List<MapFloorInfoBean> floorInfoList;

    private Context context;

    public FloorListAdapter(Context context, List<MapFloorInfoBean> floorInfoList) {
        // The list is kept by reference, so changeFloor changes the caller's beans, and later
        // edits to the list appear after notifyDataSetChanged.
        this.floorInfoList = floorInfoList;

        this.context = context;
    }

    @Override
    public int getCount() {
        return floorInfoList.size();
    }

    @Override
    public Object getItem(int position) {
        return floorInfoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new view is built on every call and convertView is not reused, so each row is freshly
        // constructed.
        FloorListItemView _view = new FloorListItemView(context);
        _view.setLayoutParams(new AbsListView.LayoutParams(DensityUtils.dp2px(context, 45), DensityUtils.dp2px(context, 45)));
        MapFloorInfoBean infoBean = floorInfoList.get(position);
        _view.setSelected(infoBean.isSelected());
        _view.setItemText(infoBean.getName());
        return _view;
    }

    /**
     * Leaves exactly one bean selected when position is in range: for example, position 2 of 4
     * selects only the third. An out-of-range position clears every selection.
     */
    public void changeFloor(int position) {
        for (int i = 0; i < floorInfoList.size(); i++) {

            MapFloorInfoBean infoBean = floorInfoList.get(i);

            if (position == i) {
                infoBean.setSelected(true);
            } else {
                infoBean.setSelected(false);
            }
        }
        notifyDataSetChanged();
    }
}
