/*
 * Lets the user pick a start or end location and return it as a LocationBean. The location can
 * come from saved history, a text search, the current position or the map. The screen implements
 * InputPositionViewInterface for an InputPositionPresenter, which initData creates and which
 * handles history, search and locating. setLocation sends the bean back with result code 100 for a
 * start point or 101 for an end point and then finishes. A map choice is handed to
 * ChooseLocationActivity, and its result goes straight to this activity's caller.
 */
package com.zalmevex.mapbox.navigation.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.zalmevex.mapbox.R;
import com.zalmevex.mapbox.navigation.bean.LocationBean;
import com.zalmevex.mapbox.navigation.presenter.InputPositionPresenter;
import com.zalmevex.mapbox.navigation.viewInterface.InputPositionViewInterface;
import com.zalmevex.mapbox.search.bean.SearchResultBean;
import com.github.commons.libs.IconView;

import java.util.List;

public class InputPositionActivity extends AppCompatActivity implements InputPositionViewInterface, View.OnClickListener, TextWatcher, AdapterView.OnItemClickListener {


    private LinearLayout linearMyLocation;
    private LinearLayout linearChooseLocation;
    private EditText editLocation;
    private IconView back;
    private ListView listHistory;
    private LinearLayout linearSearch;
    private ListView listResult;
    private InputPositionPresenter presenter;
    private ProgressDialog progressDialog;
    /**
     * Taken from the isStart extra; it defaults to false, which means an end point.
     */
    private boolean isStart;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_sdk_input_position);
        initView();
        initData();
    }


    private void initView() {
        linearMyLocation = findViewById(R.id.my_location);
        linearChooseLocation = findViewById(R.id.choose_location);
        editLocation = findViewById(R.id.edit_location);
        back = findViewById(R.id.back);
        listHistory = findViewById(R.id.history_listView);
        listResult = findViewById(R.id.result_lisview);
        linearSearch = findViewById(R.id.search);
        linearChooseLocation.setOnClickListener(this);
        linearMyLocation.setOnClickListener(this);
        linearSearch.setOnClickListener(this);
        editLocation.addTextChangedListener(this);
        listHistory.setOnItemClickListener(this);
        listResult.setOnItemClickListener(this);
        back.setOnClickListener(this);

    }

    /**
     * The presenter is built before getHistory and before any click can reach it. Without the
     * isStart extra, the hint asks for an end point.
     */
    private void initData() {
        presenter = new InputPositionPresenter(this);
        isStart = getIntent().getBooleanExtra("isStart", false);
        if (isStart) {
            editLocation.setHint("请输入起点");
        } else {
            editLocation.setHint("请输入终点");
        }
        presenter.getHistory();

    }


    @Override
    public void setHistory(List<LocationBean> locationBeanList) {
        QuickAdapter<LocationBean> quickAdapter = new QuickAdapter<LocationBean>(this, R.layout.map_sdk_item_input_position1, locationBeanList) {
            @Override
            protected void convert(BaseAdapterHelper baseAdapterHelper, LocationBean item) {
                baseAdapterHelper.setText(R.id.title, item.getName());
            }
        };
        listHistory.setAdapter(quickAdapter);
    }
    @Override
    public void setSearchResult(List<SearchResultBean> searchResultBeanList) {
        // Search results take the place of the history list on screen, and no code here switches
        // back. Each row shows the name and the raw coordinate string.
        listHistory.setVisibility(View.GONE);
        listResult.setVisibility(View.VISIBLE);
        QuickAdapter<SearchResultBean> quickAdapter = new QuickAdapter<SearchResultBean>(this, R.layout.map_sdk_search_point_item, searchResultBeanList) {

            @Override
            protected void convert(BaseAdapterHelper baseAdapterHelper, SearchResultBean item) {
                baseAdapterHelper.setText(R.id.name, item.getName());
                baseAdapterHelper.setText(R.id.community, item.getCoordinate());
            }
        };
        listResult.setAdapter(quickAdapter);
    }

    @Override
    public void setLocation(LocationBean location) {
        Intent intent = new Intent();
        intent.putExtra("LocationBean", location);
        if (isStart) {
            setResult(100, intent);
        } else {
            setResult(101, intent);
        }
        finish();
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The search row is hidden while the field is empty, so a search can only start with some
        // text.
        if (s.toString().equals("")) {
            this.linearSearch.setVisibility(View.GONE);
        } else {
            this.linearSearch.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.my_location) {
            presenter.getNowLocation();
        } else if (i == R.id.choose_location) {
            // Forward the map choice result to the activity that started this one
            startActivity(new Intent(InputPositionActivity.this, ChooseLocationActivity.class).addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT)
                    .putExtra("load_map_config", presenter.getLoadMapConfig())
                    .putExtra("isStart", isStart));
            // This screen finishes right away. Going back from the map screen therefore returns to
            // the caller, which also receives the forwarded result code 102.
            finish();
        } else if (i == R.id.search) {
            // The field text is passed exactly as typed.
            presenter.searchPoint(editLocation.getText().toString());
        } else if (i == R.id.back) {
            finish();
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The two lists are told apart by the id of the clicked list. A history item is
            // returned as stored. A search result is first turned into a new LocationBean.
            int i = parent.getId();
            if (i == R.id.history_listView) {
                QuickAdapter<LocationBean> historyAdapter = (QuickAdapter<LocationBean>) listHistory.getAdapter();
                if (historyAdapter != null) {
                    LocationBean locationBean = historyAdapter.getItem(position);
                    setLocation(locationBean);
                }
            } else if (i == R.id.result_lisview) {
                LocationBean bean = new LocationBean();
                QuickAdapter<SearchResultBean> resultAdapter = (QuickAdapter<SearchResultBean>) listResult.getAdapter();
                SearchResultBean searchResultBean = resultAdapter.getItem(position);
                // The coordinate string is read as longitude then latitude inside brackets. The
                // brackets are stripped and the rest is split on commas, so "[120.5,30.2]" gives
                // lon 120.5 and lat 30.2. It must hold two numbers, or parsing throws.
                String[] strings = searchResultBean.getCoordinate().replace("[", "").replace("]", "").split(",");
                bean.setName(searchResultBean.getName());
                bean.setType(2);
                bean.setLon(Double.parseDouble(strings[0]));
                bean.setLat(Double.parseDouble(strings[1]));
                bean.setId(searchResultBean.getId());
                // finish inside setLocation only schedules the close, so addHistory still runs and
                // saves the chosen search result.
                setLocation(bean);
                presenter.addHistory(bean);
            }
    }

    @Override
    protected void onDestroy() {
        // Before super.onDestroy, any dialog still showing is cancelled and the presenter's
        // stopLocation is called.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.cancel();
        }
        if (presenter != null) {
            presenter.stopLocation();
        }
        super.onDestroy();

    }


    /**
     * This ends with progressDialog showing this message. A dialog that is not on screen is
     * replaced by a new one.
     */
    public void showProgressDialog(String string) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(string);
        }
        if (progressDialog.isShowing()) {
            progressDialog.cancel();
            progressDialog.setMessage(string);
        } else {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(string);
        }
        progressDialog.show();
    }

    public void cancelProgressDialog() {
        // Does nothing when no dialog exists or the dialog is already hidden.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.cancel();
        }
    }
}
