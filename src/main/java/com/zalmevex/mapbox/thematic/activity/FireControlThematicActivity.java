/*
 * Shows a vector map with fire-control points as markers, floor by floor, and leads to the point
 * list, the legend and point details. The launch intent carries a serialized LoadMapConfig that
 * loads the map and its floor source, and the same intent is handed to a ThematicPointPresenter
 * along with this activity as its ThematicPointInterface. The point list is requested when the map
 * is ready and again after each floor change. The presenter answers through setPointMarkers and
 * the progress-dialog methods. A marker tap looks the point up by position and, once confirmed,
 * asks the presenter for details, which arrive through jumpInfoActivity. Every lifecycle call is
 * forwarded to the map view.
 */
package com.zalmevex.mapbox.thematic.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalmevex.mapbox.R;
import com.zalmevex.mapbox.bean.LoadMapConfig;
import com.zalmevex.mapbox.listener.FloorChangeListener;
import com.zalmevex.mapbox.thematic.bean.ThematicPointBean;
import com.zalmevex.mapbox.thematic.bean.ThematicPointColumnBean;
import com.zalmevex.mapbox.thematic.presenter.ThematicPointPresenter;
import com.zalmevex.mapbox.thematic.viewInterface.ThematicPointInterface;
import com.zalmevex.mapbox.view.VectorMapView;
import com.mapbox.mapboxsdk.annotations.IconFactory;
import com.mapbox.mapboxsdk.annotations.Marker;
import com.mapbox.mapboxsdk.annotations.MarkerOptions;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.OnMapReadyCallback;

import java.util.ArrayList;
import java.util.List;

public class FireControlThematicActivity extends AppCompatActivity implements View.OnClickListener, ThematicPointInterface, FloorChangeListener, OnMapReadyCallback, MapboxMap.OnMarkerClickListener {

    public static final String USER_ID = "userId";

    public static final String MID = "mid";

    public static final String BASE_URL = "baseUrl";

    private VectorMapView vectorMapView;

    private TextView textTitle;

    private ImageView imageMenu;

    private Button btnSearch;

    private Button btnLegend;

    private Toolbar toolbar;

    private ThematicPointPresenter pointPresenter;

    private ProgressDialog progressDialog;

    /**
     * Markers placed by the last setPointMarkers call, kept so the next call can remove them; 20
     * is only the starting capacity.
     */
    private List<Marker> addedMarkers = new ArrayList<>(20);

    /**
     * The floor shown, as the last floor change reported it: this listener runs before the map's
     * own floor manager takes the new index.
     */
    private int floorIndex;

    /**
     * initView must run before initData, because loadMap uses vectorMapView and the click
     * listeners use pointPresenter.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_sdk_file_control_thematic);
        initView(savedInstanceState);
        initData();
    }

    private void initView(@Nullable Bundle savedInstanceState) {
        vectorMapView = (VectorMapView) findViewById(R.id.vectorMap);
        textTitle = (TextView) findViewById(R.id.title);
        imageMenu = (ImageView) findViewById(R.id.menu);
        btnSearch = (Button) findViewById(R.id.search);
        btnLegend = (Button) findViewById(R.id.legend);
        toolbar = (Toolbar) findViewById(R.id.toolbar);

        // The map view gets the saved state before anything is loaded, matching the lifecycle
        // forwarding further down.
        vectorMapView.onCreate(savedInstanceState);

        textTitle.setText("消防专题图");

        initToolBar();

        imageMenu.setOnClickListener(this);
        btnLegend.setOnClickListener(this);
        btnSearch.setOnClickListener(this);
    }

    private void initToolBar() {
        toolbar.setNavigationIcon(R.drawable.back_click);
        toolbar.setNavigationOnClickListener(v -> finish());
    }

    private void initData() {
        Intent intent = getIntent();
        loadMap(intent);
        // onMapReady, onFloorChange and onClick all dereference pointPresenter, so they rely on it
        // being set here before any of those callbacks arrive.
        pointPresenter = new ThematicPointPresenter(intent, FireControlThematicActivity.this);
    }

    private void loadMap(Intent intent) {
        //拿到加载地图的必要参数
        LoadMapConfig loadMapConfig = (LoadMapConfig) intent.getSerializableExtra("load_map_config");
        //先设置楼层切换的路径，如果不需要楼层查询所以不需要设置路径
        vectorMapView.setFloorSourceUrl(loadMapConfig.toFloorSourceUrl());

        // The ready callback and the floor listener are registered before loadMap starts loading,
        // so they are in place for its first events.
        vectorMapView.getMapAsync(this);
        //添加楼层切换监听，楼层切换后会把楼层id回调出来，其他地方不需要监听的话可以移除
        vectorMapView.setFloorChangeListener(FireControlThematicActivity.this);
        //加载地图，加载地图需要三个参数
        vectorMapView.loadMap(loadMapConfig.getApiUrl(),loadMapConfig.getMapUrl(),loadMapConfig.getMapId());
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.menu) {
            // Forwards the presenter's map id, base URL, mid and user id under the list screen's
            // own key constants.
            startActivity(new Intent(this,ThematicPointListActivity.class)
                    .putExtra(ThematicPointListActivity.MAP_ID,pointPresenter.getMapId())
                    .putExtra(ThematicPointListActivity.BASE_URL,pointPresenter.getBaseUrl())
                    .putExtra(ThematicPointListActivity.MID,pointPresenter.getMid())
                    .putExtra(ThematicPointListActivity.USER_ID,pointPresenter.getUserId()));
        } else if (id == R.id.legend) {
            startActivity(new Intent(this,ThematicLegendActivity.class)
                    .putExtra(ThematicLegendActivity.BASE_URL,pointPresenter.getBaseUrl())
                    .putExtra(ThematicLegendActivity.MID,pointPresenter.getMid()+"")
                    .putExtra(ThematicLegendActivity.USER_ID,pointPresenter.getUserId()));
        } else if (id == R.id.search) {
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        vectorMapView.onDestroy();
        // The dialog exists only if showProgressDialog ever ran, so it is dismissed only when
        // non-null.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        vectorMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        vectorMapView.onPause();
    }

    @Override
    protected void onStart() {
        super.onStart();
        vectorMapView.onStart();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        vectorMapView.onLowMemory();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        vectorMapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onStop() {
        super.onStop();
        vectorMapView.onStop();
    }

    @Override
    public void setPointMarkers(List<ThematicPointBean> points) {
        // The marker work is posted to the UI thread, so the presenter may deliver points from any
        // thread.
        runOnUiThread(() -> {
            MapboxMap mapboxMap = vectorMapView.getMapboxMap();
            // Before the map is ready the points are dropped: nothing is drawn and addedMarkers
            // stays as it was.
            if (mapboxMap != null) {
                // Old markers go first, so a floor change replaces the set instead of piling up.
                // For example, with 5 markers shown and a new list of 3, all 5 are removed and
                // addedMarkers ends with 3.
                if (addedMarkers.size() > 0) {
                    for (Marker oldMarker : addedMarkers) {
                        mapboxMap.removeMarker(oldMarker);
                    }
                    addedMarkers.clear();
                }
                for (int i = 0;i < points.size();i++) {
                    ThematicPointBean point = points.get(i);
                    MarkerOptions markerOptions = new MarkerOptions();
                    // Each point's own bitmap becomes its marker icon; one whose icon failed to load
                    // keeps the default marker.
                    if (point.getIconBitmap() != null) {
                        markerOptions.setIcon(IconFactory.getInstance(getApplicationContext()).fromBitmap(point.getIconBitmap()));
                    }
                    markerOptions.setPosition(point.getLatLng());
                    // addMarker returns the Marker it placed, and that Marker is what removeMarker
                    // needs next time.
                    addedMarkers.add(mapboxMap.addMarker(markerOptions));
                }
            }
        });
    }

    @Override
    public int getFloorIndex() {
        // Stays 0, the int default, until the first floor change is reported.
        return floorIndex;
    }

    @Override
    public void showProgressDialog() {
        // One dialog is created lazily and reused, and the isShowing check keeps repeated calls
        // from showing it twice.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("加载中");
        }
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    @Override
    public void cancelProgressDialog() {
        if (progressDialog != null) {
            // cancel is used rather than dismiss; the dialog object is kept for the next
            // showProgressDialog.
            progressDialog.cancel();
        }
    }

    @Override
    public void jumpInfoActivity(String title, List<ThematicPointColumnBean> data) {
        startActivity(new Intent(this,ThematicPointDetailsActivity.class)
                .putExtra("title",title)
                .putExtra("data", (ArrayList) data));
    }

    //楼层切换后的回调
    @Override
    public void onFloorChange(int floor, int oldFloor) {
        //当楼层切换后需要重新刷新数据
        floorIndex = floor;
        // floorIndex is set before the request, so the presenter reading getFloorIndex asks for
        // the new floor's points.
        pointPresenter.requestPointList();
    }

    //楼层切换失败的回调
    @Override
    public void onFloorChangeError(Exception e) {

    }

    //地图加载完成
    @Override
    public void onMapReady(MapboxMap mapboxMap) {
        //地图加载完成后，请求点位数据并监听标记点击
        pointPresenter.requestPointList();
        // Marker taps are handled only once the map exists, since the listener is attached here.
        mapboxMap.setOnMarkerClickListener(this);
    }

    //标记Marker点击回调
    @Override
    public boolean onMarkerClick(@NonNull Marker marker) {
        // A Marker holds no reference to its bean, so the presenter maps the tapped position back
        // to a point; if it returns null, no dialog appears.
        ThematicPointBean pointBean = pointPresenter.getPointInfoForLatLng(marker.getPosition());
        if (pointBean != null) {
            AlertDialog dialog = new AlertDialog.Builder(this)
                    .setTitle(pointBean.getName())
                    .setMessage("是否查看设备详情？")
                    .setNegativeButton("确定",
                            (dialogInterface, which) -> pointPresenter.requestPointInfo(pointBean.getPointid()))
                    .setPositiveButton("取消",null)
                    .create();
            dialog.show();
        }
        // Returning false leaves the tap unconsumed, so Mapbox still runs its default marker-click
        // handling.
        return false;
    }

}
