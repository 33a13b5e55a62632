package com.zalmevex.school.map.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;

import com.github.mvp.presenter.Presenter;
import com.github.mvp.view.BaseFragment;
import com.zalmevex.enclose.entity.CarBerthData;
import com.zalmevex.mapview.cobject.MapLabel;
import com.zalmevex.mapview.data.CarParkDataList;
import com.zalmevex.mapview.util.utils.URLUtil;
import com.zalmevex.mapview.views.FloorMapView2;
import com.zalmevex.school.map.activity.Data3DActivity;
import com.zalmevex.school.map.utils.LoadMapDataUtil;
import com.zalmevex.school.map.utils.Utils;
import com.zalmevex.school.thematic.map.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The campus 2D map tab. Arguments: "zoneid" and "filePath" name the map data to load,
 * "MAP_URL" is the map server, "MAP_3D_ID" the 3D map that the 3D button opens. The engine's
 * floor list holds the floors of the map data; openLbs marks a place with its name.
 */
public class Data2DMapFragment extends BaseFragment implements LoadMapDataUtil.LoadMapDataListener {
    private FrameLayout mapLayout;
    private FloorMapView2 floorMapView;
    private LoadMapDataUtil loadMapDataUtil;
    private String zoneid;
    private String map3dId;
    /**
     * Set after the first data keys are shown; before that a place to mark waits in lbsName and
     * lbsLonlat.
     */
    private boolean mapReady;
    private String lbsName;
    private double[] lbsLonlat;
    private MapLabel lbsLabel;

    @Override
    public int getLayout() {
        return R.layout.fragment_data_2d_map;
    }

    @Override
    public void initView(View mView) {
        mapLayout = (FrameLayout) mView.findViewById(R.id.map_layout);
        mView.findViewById(R.id.map_3d).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), Data3DActivity.class).putExtra("mapId", map3dId));
            }
        });
        initData();
    }

    @Override
    public Presenter initData() {
        Bundle arguments = getArguments();
        zoneid = arguments.getString("zoneid");
        map3dId = arguments.getString("MAP_3D_ID");
        URLUtil.rootURL = arguments.getString("MAP_URL");
        LoadMapDataUtil.mapFilePath = arguments.getString("filePath");

        floorMapView = new FloorMapView2(getContext());
        mapLayout.addView(floorMapView, 0, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        floorMapView.getFloorView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                loadMapDataUtil.onChangeDataKeys(loadMapDataUtil.getDataInfoList().get(position).dataKeys);
            }
        });

        loadMapDataUtil = new LoadMapDataUtil(getContext(), floorMapView, this, true);
        CarParkDataList.SinglePark singlePark = new CarParkDataList.SinglePark();
        singlePark.carparkid = Integer.parseInt(zoneid);
        // The zone's base key and its first floor's key, as for zoneid "5": "ALL,5" and "ALL,5,510".
        loadMapDataUtil.showMap(singlePark, "ALL," + zoneid, "ALL," + zoneid + "," + zoneid + "10");
        return null;
    }

    /**
     * Marks the place at lonlat ({lon, lat}) with its name and moves the map there. Called before
     * the map is shown, the mark waits for it.
     */
    public void openLbs(CarBerthData carBerthData, double[] lonlat) {
        lbsName = carBerthData.getName();
        lbsLonlat = lonlat;
        if (mapReady)
            showLbs();
    }

    private void showLbs() {
        lbsLabel = new MapLabel(lbsName, floorMapView.getLMap().getMapCalculator().mapToWorld(lbsLonlat),
                36, Color.WHITE, Color.parseColor("#1E88E5"));
        refreshLabels();
        floorMapView.getLMap().animateToLonlat(lbsLonlat);
    }

    /**
     * The map data's name labels, with the place mark on top.
     */
    private void refreshLabels() {
        List<MapLabel> labels = new ArrayList<>(loadMapDataUtil.labels);
        if (lbsLabel != null)
            labels.add(lbsLabel);
        floorMapView.getLMap().refreshMapLabelsAsync(labels);
    }

    @Override
    public void onLoadMapStart() {
        floorMapView.getLMap().showProgressAsync(true);
    }

    @Override
    public void onLoadMapFirstEnd(LoadMapDataUtil.InitInfo ii) {
        floorMapView.getLMap().showProgressAsync(false);
        List<String> floorNames = new ArrayList<>();
        for (int i = 0; i < loadMapDataUtil.getDataInfoList().size(); i++) {
            floorNames.add(loadMapDataUtil.getDataInfoList().get(i).name);
        }
        floorMapView.getFloorView().setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, floorNames));
        // The campus centre set by the Application wins over the map data's own centre.
        if (Utils.getInstance().getswCeter() != null)
            floorMapView.getLMap().moveToLonlat(Utils.getInstance().getswCeter());
        mapReady = true;
        if (lbsName != null)
            showLbs();
    }

    @Override
    public void onLoadMapEnd() {
    }

    @Override
    public void onDataKeysChangeStart() {
        floorMapView.getLMap().showProgressAsync(true);
    }

    @Override
    public void onDataKeysChangeEnd(String dataKey) {
        floorMapView.getLMap().showProgressAsync(false);
        // The new floor's labels replaced the mark; it is put back on top.
        refreshLabels();
    }

    @Override
    public void onProgress(int position) {
    }
}
