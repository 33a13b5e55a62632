/*
 * Lets the user query a building's daily water or electricity use: floors are picked in a grid,
 * start and end dates in pickers, and one of two query buttons starts the request.
 * BuildingQueryPresenter loads the floor list on create, runs the queries and reads the inputs
 * back through this class's BuildingQueryInterface getters. Results fill a list inside a bottom
 * sheet that stays hidden until initListView first shows it. The current query kind is stored only
 * as the electric button's text color, which getType reads. When the list is scrolled to its last
 * row, another request is made with true, and addListView appends what comes back.
 */
package com.zalmevex.mapbox.thematic.activity;

import android.app.DatePickerDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.zalmevex.mapbox.R;
import com.zalmevex.mapbox.floor.MapFloorInfoBean;
import com.zalmevex.mapbox.thematic.bean.BuildingDayEnergyBean;
import com.zalmevex.mapbox.thematic.presenter.BuildingQueryPresenter;
import com.zalmevex.mapbox.thematic.viewInterface.BuildingQueryInterface;
import com.github.commons.utils.DensityUtils;

import java.util.Calendar;
import java.util.List;

public class BuildingQueryActivity extends AppCompatActivity implements BuildingQueryInterface, View.OnClickListener, AbsListView.OnScrollListener {
    private FrameLayout frameContent;
    private LinearLayout linearContent;
    private LinearLayout linearBottomSheet;
    private GridView gridViewFloor;
    private TextView textStartDate, textEndDate, featureName;
    private Button btnElectricQuery, btnWaterQuery, btnQueryReset;

    private BottomSheetBehavior bottomSheetBehavior;
    private ListView resultListView;
    private BuildingQueryPresenter presenter;

    private QuickAdapter<BuildingDayEnergyBean> adapter;

    /**
     * Codes that getType returns to the presenter. The row adapter also uses them to choose
     * between the electricity and water labels.
     */
    private final int WATER_INT = 50205;
    private final int ELECTRIC_INT = 50107;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_sdk_build_query);
        initView();

        initData();
    }

    private void initView() {

        frameContent = findViewById(R.id.frame_content);
        linearContent = findViewById(R.id.linear_content);

        linearBottomSheet = findViewById(R.id.bottom_sheet);
        gridViewFloor = findViewById(R.id.grid_view_floor);

        textStartDate = findViewById(R.id.text_start_date);
        textEndDate = findViewById(R.id.text_end_date);

        btnElectricQuery = findViewById(R.id.electric_query);
        btnWaterQuery = findViewById(R.id.water_query);
        btnQueryReset = findViewById(R.id.reset);

        resultListView = findViewById(R.id.result_lisView);
        featureName = findViewById(R.id.feature_name);

        textStartDate.setOnClickListener(this);
        textEndDate.setOnClickListener(this);
        btnQueryReset.setOnClickListener(this);
        btnWaterQuery.setOnClickListener(this);
        btnElectricQuery.setOnClickListener(this);
        resultListView.setOnScrollListener(this);

        bottomSheetBehavior = BottomSheetBehavior.from(linearBottomSheet);

        // post defers this until after layout, so frameContent has a height. measure(0,0) measures
        // linearContent unconstrained, and the peek height is the space left below it. Example: a
        // 1600px frame and 600px content give a 1000px peek.
        frameContent.post(() -> {
            linearContent.measure(0, 0);
            int height = linearContent.getMeasuredHeight();
            bottomSheetBehavior.setPeekHeight(frameContent.getHeight() - height);
        });

        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);


        adapter = new QuickAdapter<BuildingDayEnergyBean>(this, R.layout.map_sdk_building_day_energy_item) {
            @Override
            protected void convert(BaseAdapterHelper helper, BuildingDayEnergyBean item) {
                helper.setText(R.id.date,"日期：" + item.getDatetime());
                // getType is read at bind time, so after switching buttons any rebound row takes
                // the new label.
                helper.setText(R.id.energy_info,(getType() == ELECTRIC_INT ? "用电量：" + item.getValue() + "KW/H" : "用水量：" + item.getValue() + "吨")
                        + "     费用：" + item.getTotalPrice());
            }
        };
        resultListView.setAdapter(adapter);



    }

    private void initData() {
        presenter = new BuildingQueryPresenter(this, getIntent());
        presenter.requestFloorInfo();
    }

    @Override
    public void setFloorView(List<MapFloorInfoBean> floors) {


        // Selection lives in the MapFloorInfoBean objects themselves. The click listener copies
        // the checkbox state into the bean, and getSelectedFloor, checkInputValue and
        // resetRadioButton all read it from there.
        QuickAdapter<MapFloorInfoBean> adapter = new QuickAdapter<MapFloorInfoBean>(this, R.layout.map_sdk_building_query_floor_item, floors) {
            @Override
            protected void convert(BaseAdapterHelper helper, MapFloorInfoBean item) {
                helper.setText(R.id.checkBox,item.getName());
                helper.setChecked(R.id.checkBox,item.isSelected());
                helper.setOnClickListener(R.id.checkBox, v -> {
                    CheckBox checkBox = helper.getView(R.id.checkBox);
                    item.setSelected(checkBox.isChecked());
                });
            }
        };
        gridViewFloor.setAdapter(adapter);

        gridViewFloor.measure(0, 0);
        int height = gridViewFloor.getMeasuredHeight();
        // Takes the grid's measured height plus 60dp off the current peek height. Example: a
        // 1000px peek, 200px grid and 120px for 60dp at density 2 give 680px.
        bottomSheetBehavior.setPeekHeight(bottomSheetBehavior.getPeekHeight() - height - DensityUtils.dp2px(getApplicationContext(), 60));

    }

    @Override
    public String getSelectedFloor() {
        // Builds a comma-joined id list, for example "3,5" when those floors are ticked, or an
        // empty string when none are. The last trailing comma is removed.
        StringBuilder stringBuilder = new StringBuilder();
        QuickAdapter<MapFloorInfoBean> adapter = (QuickAdapter<MapFloorInfoBean>) gridViewFloor.getAdapter();

        for (int i = 0; i < adapter.getCount(); i++) {
            MapFloorInfoBean mapFloorInfoBean = adapter.getItem(i);
            if (mapFloorInfoBean.isSelected()) {
                stringBuilder.append(mapFloorInfoBean.getFloorid()).append(",");
            }
        }
        if (stringBuilder.length() > 0) {
            stringBuilder.deleteCharAt(stringBuilder.length() - 1);
        }
        return stringBuilder.toString();
    }

    @Override
    public String getStartDate() {
        // The picker writes year年month月day, and this turns it into year-month-day. Month and day
        // are not zero-padded.
        return textStartDate.getText().toString().replace("年","-").replace("月","-");
    }

    @Override
    public String getEndDate() {
        return textEndDate.getText().toString().replace("年","-").replace("月","-");
    }

    @Override
    public int getType() {
        // Electric only when the electric button's text is white, which only a valid electric
        // click sets. Any other color counts as water.
        return btnElectricQuery.getTextColors().getDefaultColor() == Color.WHITE ? ELECTRIC_INT : WATER_INT;
    }

    @Override
    public void initListView(List<BuildingDayEnergyBean> energyBeanList) {
        adapter.replaceAll(energyBeanList);

        // Replaces the rows and reveals the sheet at its peek height.
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
    }

    @Override
    public void addListView(List<BuildingDayEnergyBean> energyBeanList) {
        adapter.addAll(energyBeanList);
    }

    @Override
    public void setFeatureName(String name) {
        featureName.setText(name);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.text_start_date) {
            showStartDateDialog();
        } else if (id == R.id.text_end_date) {
            showEndDateDialog();
        } else if (id == R.id.reset) {
            resetRadioButton();
        } else if (id == R.id.electric_query) {
            // Inputs are checked before the colors change, so a rejected press leaves the previous
            // query type in place.
            if (checkInputValue()) {
                btnElectricQuery.setTextColor(Color.WHITE);
                btnWaterQuery.setTextColor(ResourcesCompat.getColor(getResources(), R.color.grey9, getTheme()));
                btnElectricQuery.setBackgroundColor(Color.parseColor("#53caf5"));
                btnWaterQuery.setBackgroundResource(R.drawable.selector_energy_query_btn_bg);

                presenter.requestInfo(false);
            } else {
                Toast.makeText(getApplicationContext(), "请输入参数", Toast.LENGTH_SHORT).show();
            }
        } else if (id == R.id.water_query) {
            if (checkInputValue()) {
                btnElectricQuery.setTextColor(ResourcesCompat.getColor(getResources(), R.color.grey9, getTheme()));
                btnWaterQuery.setTextColor(Color.WHITE);
                btnElectricQuery.setBackgroundResource(R.drawable.selector_energy_query_btn_bg);
                btnWaterQuery.setBackgroundColor(Color.parseColor("#53caf5"));

                presenter.requestInfo(false);
            } else {
                Toast.makeText(getApplicationContext(), "请输入参数", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private boolean checkInputValue() {

        // A date counts as unset while its field still shows the placeholder that the pickers
        // overwrite.
        if (textStartDate.getText().equals("-年-月-日") || textEndDate.getText().equals("-年-月-日")) {
            return false;
        }

        boolean hasSelect = false;

        QuickAdapter<MapFloorInfoBean> adapter = (QuickAdapter<MapFloorInfoBean>) gridViewFloor.getAdapter();

        // No adapter yet means the floor list has not arrived, so no floor is selected.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            MapFloorInfoBean mapFloorInfoBean = adapter.getItem(i);
            if (mapFloorInfoBean.isSelected()) {
                hasSelect = true;
            }
        }
        return hasSelect;
    }

    private void showEndDateDialog() {

        Calendar calendar = Calendar.getInstance();

        // the picker's month is zero-based
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, (view, year, month, dayOfMonth) -> {
            textEndDate.setText(year + "年" + (month + 1) + "月" + dayOfMonth);
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.show();
    }

    private void showStartDateDialog() {

        Calendar calendar = Calendar.getInstance();

        // the picker's month is zero-based
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, (view, year, month, dayOfMonth) -> {
            textStartDate.setText(year + "年" + (month + 1) + "月" + dayOfMonth);
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.show();
    }

    private void resetRadioButton() {

        // Before the floor list arrives there is nothing to reset.
        QuickAdapter<MapFloorInfoBean> adapter = (QuickAdapter<MapFloorInfoBean>) gridViewFloor.getAdapter();
        if (adapter == null) {
            return;
        }

        for (int i = 0; i < adapter.getCount(); i++) {
            MapFloorInfoBean mapFloorInfoBean = adapter.getItem(i);
           mapFloorInfoBean.setSelected(false);
        }
        // Refreshes the grid so the unticked beans redraw. Dates and query type are left
        // unchanged.
        adapter.notifyDataSetChanged();

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Fires once scrolling stops with the last row on screen and asks the presenter for more
        // rows.
        if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() == (view.getCount() - 1)) {
            presenter.requestInfo(true);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }
}
