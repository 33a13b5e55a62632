/*
 * Lists a map's monitoring points, grouped in an expandable list, and lets the user search them by
 * name. A ThematicPointListPresenter gets the launch intent and is asked for the list of the map
 * id and mid it carries. A search key is passed to the same presenter. The presenter answers
 * through setMarkList, setSearchResult or noResult, and each of these shows exactly one of the
 * expandable list, the search result list and the no-result text while hiding the other two.
 */
package com.zalmevex.mapbox.thematic.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.zalmevex.mapbox.R;
import com.zalmevex.mapbox.thematic.adapter.MonitorMarkAdapter;
import com.zalmevex.mapbox.thematic.bean.MonitorMarkBean;
import com.zalmevex.mapbox.thematic.bean.MonitorMarkChildBean;
import com.zalmevex.mapbox.thematic.presenter.ThematicPointListPresenter;
import com.zalmevex.mapbox.thematic.viewInterface.ThematicPointListInterface;
import com.github.commons.libs.IconView;

import java.util.List;

public class ThematicPointListActivity extends AppCompatActivity implements View.OnClickListener, ThematicPointListInterface, AdapterView.OnItemClickListener, ExpandableListView.OnChildClickListener {

    public static final String USER_ID = "userId";

    public static final String MID = "mid";

    public static final String MAP_ID = "mapId";

    public static final String BASE_URL = "baseUrl";

    private EditText search_edit;

    private TextView search_del;

    private IconView monitor_search_change;

    private IconView search;

    private ImageView back;

    private TextView no_result;

    private RelativeLayout rela_search;

    private ThematicPointListPresenter presenter;

    private ExpandableListView expandableListView;

    private ListView search_result_list;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_sdk_thematic_point_list);
        initView();
        initData();
    }

    public void initView() {
        setTitle("实时监控");
        rela_search = (RelativeLayout) findViewById(R.id.rela_search);
        monitor_search_change = (IconView) findViewById(R.id.monitor_search_change);
        expandableListView = (ExpandableListView) findViewById(R.id.expandableListView);
        search_result_list = (ListView) findViewById(R.id.search_result_list);
        no_result = (TextView) findViewById(R.id.no_result);
        search = (IconView) findViewById(R.id.search);
        search_edit = (EditText) findViewById(R.id.search_edit);
        search_del = (TextView) findViewById(R.id.search_del);
        back = (ImageView) findViewById(R.id.back);

        monitor_search_change.setOnClickListener(this);
        search_result_list.setOnItemClickListener(this);
        expandableListView.setOnChildClickListener(this);
        search.setOnClickListener(this);
        search_del.setOnClickListener(this);
        back.setOnClickListener(this);
    }

    public void initData() {
        Intent intent = getIntent();
        presenter = new ThematicPointListPresenter(this,intent);
        // mid is read as an int; if it is absent or was put as another type, getIntExtra yields
        // the default 0.
        presenter.requestList(intent.getStringExtra(MAP_ID),intent.getIntExtra(MID,0));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.monitor_search_change) {
            // The toggle shows or hides the search panel and swaps its own glyph between the
            // upward and search icons to match.
            if (rela_search.getVisibility() == View.GONE) {
                rela_search.setVisibility(View.VISIBLE);
                monitor_search_change.setText(R.string.icon_upward);
            } else {
                rela_search.setVisibility(View.GONE);
                monitor_search_change.setText(R.string.icon_search);
            }
        } else if (id == R.id.search) {
            String key = search_edit.getText().toString();
            // Only an empty key is rejected with a toast; a key of spaces, such as " ", still goes
            // to the presenter.
            if (TextUtils.isEmpty(key)) {
                Toast.makeText(getApplicationContext(), "请输入搜索内容", Toast.LENGTH_SHORT).show();
            } else {
                presenter.search(key);
            }
        } else if (id == R.id.back) {
            finish();
        }
    }

    @Override
    public void setMarkList(List<MonitorMarkBean> markList) {
        expandableListView.setVisibility(View.VISIBLE);
        no_result.setVisibility(View.GONE);
        search_result_list.setVisibility(View.GONE);
        // A fresh adapter is built from each list the presenter delivers, replacing any earlier
        // one.
        expandableListView.setAdapter(new MonitorMarkAdapter(this, markList));
    }

    @Override
    public void setSearchResult(List<MonitorMarkChildBean> result) {
        expandableListView.setVisibility(View.GONE);
        no_result.setVisibility(View.GONE);
        search_result_list.setVisibility(View.VISIBLE);
        // Search hits are shown flat, one row per child point with just its name.
        QuickAdapter<MonitorMarkChildBean> adapter = new QuickAdapter<MonitorMarkChildBean>(this, R.layout.monitor_video_child_item, result) {
            @Override
            protected void convert(BaseAdapterHelper helper, MonitorMarkChildBean item) {
                helper.setText(R.id.mark_name, item.getName());
            }
        };
        search_result_list.setAdapter(adapter);
    }

    @Override
    public void noResult() {
        expandableListView.setVisibility(View.GONE);
        no_result.setVisibility(View.VISIBLE);
        search_result_list.setVisibility(View.GONE);
    }

    /**
     * 展示查询列表的item点击事件
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MonitorMarkChildBean item = (MonitorMarkChildBean) parent.getAdapter().getItem(position);
    }

    /**
     * 展示列表的item点击事件
     */
    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        MonitorMarkBean monitorMarkBean = (MonitorMarkBean) parent.getExpandableListAdapter().getGroup(groupPosition);
        if (monitorMarkBean.getChild().size() != 0) {
            MonitorMarkChildBean monitorMarkChildBean = monitorMarkBean.getChild().get(childPosition);
        }
        // Returning false leaves the child click unconsumed, so the ExpandableListView's default
        // handling still runs.
        return false;
    }
}
