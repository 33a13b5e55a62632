/*
 * Shows the campus floor map with the menu's points marked, and a details panel for a chosen
 * point. initData needs initView to have run first, since it adds a FloorMapView2 at the back of
 * mapLayout, then starts loading the zone through LoadMapDataUtil, which calls back into this
 * activity. When the first load ends, the floor list is filled and floor 0's points are requested.
 * Picking a floor changes the data keys, and the end of that change requests that floor's points.
 * setPointMarks turns each point reply into labels, and a label's button asks the presenter, which
 * holds this activity as its view, for the details shown in the panel.
 */
package com.zalmevex.school.thematic.map.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.github.commons.http.HttpCallBack;
import com.github.commons.http.HttpUtils;
import com.github.commons.utils.ToastUtil;
import com.github.mvp.presenter.Presenter;
import com.github.mvp.view.BaseActivity;
import com.zalmevex.mapview.cobject.MapLabel;
import com.zalmevex.mapview.data.CarParkDataList;
import com.zalmevex.mapview.util.utils.ImageUtil;
import com.zalmevex.mapview.util.utils.URLUtil;
import com.zalmevex.mapview.views.FloorMapView2;
import com.zalmevex.school.map.bean.RequestBean;
import com.zalmevex.school.map.utils.LoadMapDataUtil;
import com.zalmevex.school.thematic.map.R;
import com.zalmevex.school.thematic.map.presenter.MonitorInfoPresenter;
import com.zalmevex.school.thematic.map.utils.UserUtils;
import com.zalmevex.school.thematic.map.viewInterface.MonitorInfoInterface;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.RequestBody;

/**
 * The monitor map: the campus map (zone MAP_2D_ID, data under MAP_PATH) with the points of menu
 * id ID on the floor shown, each marked with its name. With isShowInfo, a mark's "详情" button
 * loads that point's details into the panel at the bottom. The legend and list buttons open
 * MonitorLegendActivity and MonitorMarkListActivity for the same menu id.
 */
public class MonitorActivity extends BaseActivity implements MonitorInfoInterface, LoadMapDataUtil.LoadMapDataListener, View.OnClickListener {
    private FrameLayout mapLayout;
    private LinearLayout infoLayout;
    private TextView infoTitle;
    private TextView infoText;
    private FloorMapView2 floorMapView;
    /**
     * Built in initData after the map view exists; the floor click listener reads it only later,
     * when a floor is tapped.
     */
    private LoadMapDataUtil loadmaputil;
    private MonitorInfoPresenter presenter;
    private String map2dId;
    private String mid;
    private boolean isShowInfo;

    @Override
    public int getLayout() {
        return R.layout.activity_monitor;
    }

    @Override
    public void initView(View mView) {
        setTitle(getIntent().getStringExtra("TITLE"));
        mapLayout = (FrameLayout) findViewById(R.id.map_layout);
        infoLayout = (LinearLayout) findViewById(R.id.monitor_info);
        infoTitle = (TextView) findViewById(R.id.monitor_info_title);
        infoText = (TextView) findViewById(R.id.monitor_info_text);
        findViewById(R.id.monitor_info_close).setOnClickListener(this);
        findViewById(R.id.monitor_legend).setOnClickListener(this);
        findViewById(R.id.monitor_list).setOnClickListener(this);
    }

    @Override
    public Presenter initData() {
        Intent intent = getIntent();
        // Zone id: it must be numeric, as it is parsed into the park id below, and it starts every
        // floor id and data key.
        map2dId = intent.getStringExtra("MAP_2D_ID");
        mid = intent.getStringExtra("ID");
        isShowInfo = intent.getBooleanExtra("isShowInfo", false);
        // Static field, so the path is shared by every LoadMapDataUtil user; it is set before
        // showMap runs.
        LoadMapDataUtil.mapFilePath = intent.getStringExtra("MAP_PATH");
        presenter = new MonitorInfoPresenter(this);

        floorMapView = new FloorMapView2(getActivity());
        // Index 0 puts the map behind the layout's other children.
        mapLayout.addView(floorMapView, 0, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        floorMapView.getFloorView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped position indexes getDataInfoList directly, which holds because
                // onLoadMapFirstEnd built the floor adapter from that list in the same order.
                loadmaputil.onChangeDataKeys(loadmaputil.getDataInfoList().get(position).dataKeys);
            }
        });
        // Only the point marks are labelled, not the map's buildings.
        loadmaputil = new LoadMapDataUtil(this, floorMapView, this, false);
        CarParkDataList.SinglePark singlePark = new CarParkDataList.SinglePark();
        singlePark.carparkid = Integer.parseInt(map2dId);
        // For zone "5" the keys are "ALL,5" and "ALL,5,510"; the second ends in floor index 0.
        loadmaputil.showMap(singlePark, "ALL," + map2dId, "ALL," + map2dId + "," + map2dId + "10");
        return presenter;
    }

    /**
     * Loads the points of this menu id on floor floorIndex (0 for the first floor), whose floor id
     * is the zone id followed by 10 + floorIndex, and marks them.
     */
    private void requestPoints(final int floorIndex) {
        // The parentheses add before joining: zone "5" with floorIndex 1 gives "511", where
        // without them it would be "5110".
        String floorId = map2dId + (floorIndex + 10);
        String url = URLUtil.rootURL2 + "zhuantitu/app/point_list";
        RequestBean requestBean = new RequestBean("CHANGEME");
        // The secret covers the floor id joined to the menu id, plus the stored user code.
        requestBean.setContent(floorId + mid, UserUtils.getUserCode(getContext()));
        RequestBody body = new FormBody.Builder()
                .add("secret", requestBean.toDesString())
                .add("mid", mid)
                .add("floorid", floorId)
                .build();
        HttpUtils.getInstance().post(url, body, new HttpCallBack() {
            @Override
            public void onError(Call call, IOException e) {
                ToastUtil.showShort(getContext(), "网络错误");
            }

            @Override
            public void onSuccess(Call call, String s) {
                JSONObject json = JSON.parseObject(s);
                // Comparing from the literal side keeps a missing status from throwing; that reply
                // is then shown as a data error.
                if ("true".equals(json.getString("status"))) {
                    setPointMarks(json.getJSONArray("data"));
                } else {
                    ToastUtil.showShort(getContext(), "数据错误");
                }
            }
        });
    }

    /**
     * Each point is {"pointid":1,"name":"...","coordinate":"[lon,lat]"}.
     */
    private void setPointMarks(JSONArray points) {
        List<MapLabel> marks = new ArrayList<>();
        // Both button images are drawn once per reply and shared by every mark.
        Bitmap detail = ImageUtil.createRectTextBitmap("详情", Color.parseColor("#1E88E5"), Color.WHITE, 60f, 25f);
        Bitmap detailPressed = ImageUtil.createRectTextBitmap("详情", Color.parseColor("#64B5F6"), Color.WHITE, 60f, 25f);
        for (int i = 0; i < points.size(); i++) {
            JSONObject point = points.getJSONObject(i);
            // Final so the button listener below can capture it for this mark.
            final String pointId = point.getString("pointid");
            // Coordinates come as text such as "[114.3,30.5]"; stripping the brackets and
            // splitting gives longitude, then latitude.
            String[] lonlat = point.getString("coordinate").replace("[", "").replace("]", "").split(",");
            // Labels are placed in world units, so the longitude/latitude pair is converted first.
            float[] world = floorMapView.getLMap().getMapCalculator().mapToWorld(
                    new double[]{Double.parseDouble(lonlat[0]), Double.parseDouble(lonlat[1])});
            MapLabel mark = new MapLabel(point.getString("name"), world, 30, Color.BLACK, Color.WHITE);
            // Without isShowInfo a mark is just its name, with no button.
            if (isShowInfo) {
                mark.setOnRightButtonClickListener(new MapLabel.OnLabelButtonClickListener() {
                    @Override
                    public void onClick(MapLabel label) {
                        presenter.requestInfo(pointId);
                    }
                }, detail, detailPressed);
            }
            marks.add(mark);
        }
        // All marks for the floor go in one call, after the loop.
        floorMapView.getLMap().refreshMapLabelsAsync(marks);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.monitor_legend) {
            startActivity(new Intent(getContext(), MonitorLegendActivity.class).putExtra("ID", mid));
        } else if (id == R.id.monitor_list) {
            // Request code 0 is the only one used, so onActivityResult does not check it.
            startActivityForResult(new Intent(getContext(), MonitorMarkListActivity.class)
                    .putExtra("ZONEID", map2dId)
                    .putExtra("MID", mid), 0);
        } else if (id == R.id.monitor_info_close) {
            // Hides the panel only; its text stays until setMonitorTitle clears it.
            infoLayout.setVisibility(View.GONE);
        }
    }

    /**
     * A mark chosen in the list: the map centres on it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled list, or a result without a coordinate, leaves the map where it is.
        if (resultCode == RESULT_OK && data != null && data.getStringExtra("coordinate") != null) {
            String[] lonlat = data.getStringExtra("coordinate").replace("[", "").replace("]", "").split(",");
            // Unlike setPointMarks, this passes longitude/latitude directly, with no world
            // conversion.
            floorMapView.getLMap().animateToLonlat(new double[]{Double.parseDouble(lonlat[0]), Double.parseDouble(lonlat[1])});
        }
    }

    @Override
    public void setMonitorTitle(String title) {
        infoTitle.setText(title);
        // Clears the previous point's details so they are not shown under the new title.
        infoText.setText("");
        infoLayout.setVisibility(View.VISIBLE);
    }

    /**
     * One "name：value" line per shown column.
     */
    @Override
    public void setInfo(Map<String, String> info) {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> entry : info.entrySet()) {
            // Newlines go only between entries; an empty map gives empty text but still shows the
            // panel.
            if (text.length() != 0)
                text.append('\n');
            text.append(entry.getKey()).append("：").append(entry.getValue());
        }
        infoText.setText(text.toString());
        infoLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoadMapStart() {
        floorMapView.getLMap().showProgressAsync(true);
    }

    @Override
    public void onLoadMapFirstEnd(LoadMapDataUtil.InitInfo ii) {
        floorMapView.getLMap().showProgressAsync(false);
        List<String> floorNames = new ArrayList<>();
        for (int i = 0; i < loadmaputil.getDataInfoList().size(); i++) {
            floorNames.add(loadmaputil.getDataInfoList().get(i).name);
        }
        // Names are added in getDataInfoList order, so a list position matches the same data
        // entry.
        floorMapView.getFloorView().setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, floorNames));
        // Floor 0 is the first floor, so its points load once the map has first loaded.
        requestPoints(0);
    }

    @Override
    public void onLoadMapEnd() {
    }

    @Override
    public void onDataKeysChangeStart() {
        floorMapView.getLMap().showProgressAsync(true);
    }

    /**
     * The last digit of the floor's data key is its index: "ALL,5,511" is the second floor.
     */
    @Override
    public void onDataKeysChangeEnd(String dataKey) {
        floorMapView.getLMap().showProgressAsync(false);
        // Only one digit is read, so floor indexes must be 0 to 9: "ALL,5,511" gives 1, and
        // requestPoints(1) asks for floor "511".
        requestPoints(Integer.parseInt(dataKey.substring(dataKey.length() - 1)));
    }

    @Override
    public void onProgress(int position) {
    }
}
