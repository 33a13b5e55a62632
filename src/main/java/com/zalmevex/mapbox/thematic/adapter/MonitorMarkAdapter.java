/*
 * Feeds an ExpandableListView with a two-level list: each MonitorMarkBean in the supplied list is
 * a group, and the entries of its getChild() list are that group's rows. Counts and items are read
 * straight from the list held since construction, so changes to that list show up on the view's
 * next refresh. Group and child rows are inflated anew on every call, and the arrow icon on a
 * group row follows the group's expanded state.
 */
package com.zalmevex.mapbox.thematic.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.zalmevex.mapbox.R;
import com.zalmevex.mapbox.thematic.bean.MonitorMarkBean;
import com.zalmevex.mapbox.thematic.bean.MonitorMarkChildBean;
import com.github.commons.libs.IconView;

import java.util.List;

public class MonitorMarkAdapter extends BaseExpandableListAdapter{

    private Context context;
    /**
     * Held by reference, not copied. Every child lookup assumes that getChild() of each group
     * returns a non-null list.
     */
    private List<MonitorMarkBean> markBeanList;

    public MonitorMarkAdapter(Context context, List<MonitorMarkBean> markBeanList) {
        this.context = context;
        this.markBeanList = markBeanList;
    }

    @Override
    public int getGroupCount() {
        return markBeanList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return markBeanList.get(groupPosition).getChild().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return markBeanList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return markBeanList.get(groupPosition).getChild().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids are positions within their own group, so children of different groups share
        // ids. For example, group 0 child 2 and group 1 child 2 both get id 2.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // convertView is not reused, so a new row is inflated for each call.
        View mView = View.inflate(context, R.layout.monitor_video_parent_item,null);
        MonitorMarkBean markBean = (MonitorMarkBean) getGroup(groupPosition);

        TextView roomName = mView.findViewById(R.id.room_name);
        IconView iconView = mView.findViewById(R.id.iconView);

        // When the name is null or empty, the layout's own text is left in place.
        if (!TextUtils.isEmpty(markBean.getName())) {
            roomName.setText(markBean.getName());
        }

        // The arrow points right while the group is collapsed and down while it is expanded.
        if (!isExpanded) {
            iconView.setText(R.string.icon_large_arrow_right);
        } else {
            iconView.setText(R.string.icon_large_arrow_bottom);
        }
        return mView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View mView = View.inflate(context,R.layout.monitor_video_child_item,null);
        MonitorMarkChildBean childBean = (MonitorMarkChildBean) getChild(groupPosition,childPosition);

        TextView markName = mView.findViewById(R.id.mark_name);
        // When the name is null or empty, the child row keeps the layout's default text.
        if (!TextUtils.isEmpty(childBean.getName())) {
            markName.setText(childBean.getName());
        }

        return mView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
