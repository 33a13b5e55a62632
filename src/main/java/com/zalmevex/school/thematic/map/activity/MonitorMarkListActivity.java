/*
 * Lists monitor marks in an expandable list grouped by parent, lets the user search them by name,
 * and returns the chosen mark's coordinate to the caller. initData asks MonitorMarkListPresenter
 * to load the groups for the zone and menu given in the intent. The presenter answers through
 * setMarkList or setSearchResult. Three views share the screen: the grouped list, the search
 * result list and the no-result text, and each callback shows exactly one of them. Picking a mark
 * from either list goes through showOnMap, which sets the result and closes the screen.
 */
package com.zalmevex.school.thematic.map.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.commons.libs.IconView;
import com.github.commons.utils.ToastUtil;
import com.github.mvp.presenter.Presenter;
import com.github.mvp.view.BaseActivity;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.zalmevex.school.thematic.map.R;
import com.zalmevex.mapbox.thematic.adapter.MonitorMarkAdapter;
import com.zalmevex.mapbox.thematic.bean.MonitorMarkBean;
import com.zalmevex.mapbox.thematic.bean.MonitorMarkChildBean;
import com.zalmevex.school.thematic.map.presenter.MonitorMarkListPresenter;
import com.zalmevex.school.thematic.map.viewInterface.MonitorMarkListInterface;

import java.util.List;

public class MonitorMarkListActivity extends BaseActivity implements View.OnClickListener, MonitorMarkListInterface, AdapterView.OnItemClickListener, ExpandableListView.OnChildClickListener {
    private MonitorMarkListPresenter presenter;
    private RelativeLayout relaSearch;
    private IconView searchChange;
    private ExpandableListView expandableListView;
    private ListView searchList;
    private TextView noResult;
    private IconView search;
    private EditText searchEdit;
    private TextView searchDel;
    private ImageView back;

    @Override
    public int getLayout() {
        return R.layout.activity_monitor_video_list;
    }

    @Override
    public void initView(View mView) {
        hideToolBar();
        setTitle("实时监控");
        relaSearch = (RelativeLayout) findViewById(R.id.rela_search);
        searchChange = (IconView) findViewById(R.id.monitor_search_change);
        expandableListView = (ExpandableListView) findViewById(R.id.expandableListView);
        searchList = (ListView) findViewById(R.id.search_result_list);
        noResult = (TextView) findViewById(R.id.no_result);
        search = (IconView) findViewById(R.id.search);
        searchEdit = (EditText) findViewById(R.id.search_edit);
        searchDel = (TextView) findViewById(R.id.search_del);
        back = (ImageView) findViewById(R.id.back);

        // This activity handles the clicks for the search toggle, the search button, the delete
        // button and the back button in onClick.
        searchChange.setOnClickListener(this);
        searchList.setOnItemClickListener(this);
        expandableListView.setOnChildClickListener(this);
        search.setOnClickListener(this);
        searchDel.setOnClickListener(this);
        back.setOnClickListener(this);
        // Only afterTextChanged does any work. Typing does not start a search; a search runs only
        // when the search button is tapped.
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty field, whether cleared by hand or by the delete button, brings the
                // grouped list back without a new request.
                if (TextUtils.isEmpty(s.toString())) {
                    expandableListView.setVisibility(View.VISIBLE);
                    noResult.setVisibility(View.GONE);
                    searchList.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public Presenter initData() {
        presenter = new MonitorMarkListPresenter(this);
        Intent intent = getIntent();
        // The presenter sends mid and zoneid as separate fields and also joins them into its
        // secret content.
        presenter.requestList(intent.getStringExtra("ZONEID"), intent.getStringExtra("MID"));
        return presenter;
    }

    @Override
    public void onClick(View v) {
        // resource ids are not compile-time constants in a library module, so no switch here
        int id = v.getId();
        // Toggles the search bar and swaps the toggle icon: "upward" while the bar is open and
        // "search" while it is closed.
        if (id == R.id.monitor_search_change) {
            if (relaSearch.getVisibility() == View.GONE) {
                relaSearch.setVisibility(View.VISIBLE);
                searchChange.setText(R.string.icon_upward);
            } else {
                relaSearch.setVisibility(View.GONE);
                searchChange.setText(R.string.icon_search);
            }
        } else if (id == R.id.search) {
            String text = searchEdit.getText().toString();
            // Empty input only shows a toast, so the presenter never searches with an empty
            // string.
            if (TextUtils.isEmpty(text)) {
                ToastUtil.showShort(getContext(), "请输入搜索内容");
            } else {
                // The search runs over the list the presenter cached from its last successful
                // load; before any load succeeds, the result is empty.
                presenter.search(text);
            }
        } else if (id == R.id.back) {
            finish();
        } else if (id == R.id.search_del) {
            // Setting empty text fires the TextWatcher above, and that is what restores the
            // grouped list.
            searchEdit.setText("");
        }
    }

    @Override
    public void setMarkList(List<MonitorMarkBean> markList) {
        // Each of the three display methods sets all three visibilities, so the result does not
        // depend on which view was showing before.
        expandableListView.setVisibility(View.VISIBLE);
        noResult.setVisibility(View.GONE);
        searchList.setVisibility(View.GONE);
        MonitorMarkAdapter adapter = new MonitorMarkAdapter(getContext(), markList);
        expandableListView.setAdapter(adapter);
    }

    @Override
    public void setSearchResult(List<MonitorMarkChildBean> result) {
        expandableListView.setVisibility(View.GONE);
        noResult.setVisibility(View.GONE);
        searchList.setVisibility(View.VISIBLE);
        // Search results show only the mark name. Taps on them reach onItemClick, not
        // onChildClick.
        QuickAdapter<MonitorMarkChildBean> adapter = new QuickAdapter<MonitorMarkChildBean>(getContext(), R.layout.monitor_video_child_item, result) {
            @Override
            protected void convert(BaseAdapterHelper helper, MonitorMarkChildBean item) {
                helper.setText(R.id.mark_name, item.getName());
            }
        };
        searchList.setAdapter(adapter);
    }

    @Override
    public void noResult() {
        // A search with no matches does not come here. The presenter passes an empty list to
        // setSearchResult instead, which shows an empty result list.
        expandableListView.setVisibility(View.GONE);
        noResult.setVisibility(View.VISIBLE);
        searchList.setVisibility(View.GONE);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MonitorMarkChildBean item = (MonitorMarkChildBean) parent.getAdapter().getItem(position);
        showOnMap(item);
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        MonitorMarkBean monitorMarkBean = (MonitorMarkBean) parent.getExpandableListAdapter().getGroup(groupPosition);
        // Guards groups whose child list is empty. Returning false in both cases leaves the click
        // unconsumed.
        if (monitorMarkBean.getChild().size() != 0) {
            MonitorMarkChildBean monitorMarkChildBean = monitorMarkBean.getChild().get(childPosition);
            showOnMap(monitorMarkChildBean);
        }
        return false;
    }

    /**
     * Back to the map, which centres on the chosen mark.
     */
    private void showOnMap(MonitorMarkChildBean mark) {
        // The caller receives RESULT_OK with the "coordinate" extra; calling finish right after
        // setResult delivers it.
        setResult(RESULT_OK, new Intent().putExtra("coordinate", mark.getCoordinate()));
        finish();
    }
}
