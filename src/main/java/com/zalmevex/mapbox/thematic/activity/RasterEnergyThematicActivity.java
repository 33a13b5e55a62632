/*
 * Shows a raster map in which touching a building polygon loads that building's energy figures
 * into a bottom sheet, with a button that opens building statistics. The raster URL and id from
 * the launch intent go to the map view, and the same intent goes to an EnergyThematicPresenter.
 * The serialized LoadMapConfig is only kept here to be forwarded to BuildingQueryActivity. A
 * picked polygon arrives in getInfo, and the presenter answers through showLoadProgressView,
 * setEnergyInfo or noneEnergyInfo. Each of those shows one of the progress bar, the list and the
 * empty view and hides the other two. The sheet's state in turn sets the map layout's bottom
 * margin.
 */
package com.zalmevex.mapbox.thematic.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.zalmevex.mapbox.R;
import com.zalmevex.mapbox.bean.LoadMapConfig;
import com.zalmevex.mapbox.listener.MapSizeChangeListener;
import com.zalmevex.mapbox.listener.OverLayerTouchListener;
import com.zalmevex.mapbox.overlayer.MapPolygon;
import com.zalmevex.mapbox.thematic.bean.BuildingEnergyBean;
import com.zalmevex.mapbox.thematic.bean.EnergyItemBean;
import com.zalmevex.mapbox.thematic.presenter.EnergyThematicPresenter;
import com.zalmevex.mapbox.thematic.viewInterface.EnergyThematicInterface;
import com.github.commons.utils.DensityUtils;
import com.zalmevex.mapbox.view.RasterMapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.OnMapReadyCallback;

public class RasterEnergyThematicActivity extends AppCompatActivity implements OnMapReadyCallback, MapSizeChangeListener, EnergyThematicInterface, OverLayerTouchListener, View.OnClickListener {

    /**
     * The same key FireControlThematicActivity reads and onClick forwards, so all three screens
     * share one LoadMapConfig extra.
     */
    public static final String VECTOR_MAP_CONFIG = "load_map_config";

    public static final String RASTER_MAP_ID = "rasterMapId";

    public static final String RASTER_MAP_URL = "rasterMapUrl";

    public static final String USER_ID = "userId";

    public static final String BASE_URL = "baseUrl";

    private RasterMapView rasterMapView;

    private Toolbar toolbar;

    private ImageView imageSearch;

    private Button btnVectorMap;

    private ProgressBar progressBar;

    private LinearLayout btnLegend;

    private LinearLayout linearBottomSheet;

    private BottomSheetBehavior bottomSheetBehavior;

    private TextView featureName;

    private Button btnStatistics;

    private ListView listView;

    private LoadMapConfig loadMapConfig;

    private EnergyThematicPresenter energyThematicPresenter;

    /**
     * The polygon last passed to getInfo; it stays null until a polygon is first picked.
     */
    private MapPolygon selectedPolygon;

    private RelativeLayout relaNoneInfo;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_sdk_raster_energy_thematic);
        initView(savedInstanceState);
        initData();
    }

    private void initView(@Nullable Bundle savedInstanceState) {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        imageSearch = (ImageView) findViewById(R.id.search);
        btnVectorMap = (Button) findViewById(R.id.vector_map);
        btnLegend = (LinearLayout) findViewById(R.id.legend);
        linearBottomSheet = (LinearLayout) findViewById(R.id.bottom_sheet);
        featureName = (TextView) findViewById(R.id.name);
        btnStatistics = (Button) findViewById(R.id.statistics);
        listView = (ListView) findViewById(R.id.listView);
        rasterMapView = (RasterMapView) findViewById(R.id.rasterMap);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        relaNoneInfo = (RelativeLayout) findViewById(R.id.rela_none_info);

        btnStatistics.setOnClickListener(this);

        bottomSheetBehavior = BottomSheetBehavior.from(linearBottomSheet);
        // The sheet is hidden before its callback is registered, so this first state change does
        // not touch the map margins, which start as the layout defines them.
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        bottomSheetBehavior.setBottomSheetCallback(bottomSheetCallback);

        // Saved state is forwarded before the map loads, as the other lifecycle methods forward
        // theirs.
        rasterMapView.onCreate(savedInstanceState);
    }

    private void loadMap(Intent intent) {
        // The listeners are attached before loadMap so they are in place when the map starts
        // loading.
        rasterMapView.getMapAsync(this);
        rasterMapView.setOverLayerTouchListener(this);
        rasterMapView.setMapSizeChangeListener(this);
        // Both values are plain String extras and are null if the caller left them out.
        rasterMapView.loadMap(intent.getStringExtra(RASTER_MAP_URL),intent.getStringExtra(RASTER_MAP_ID));
    }

    private void initData() {
        Intent intent = getIntent();
        // May be null when the extra is absent; here it is only passed on to
        // BuildingQueryActivity.
        loadMapConfig = (LoadMapConfig) intent.getSerializableExtra(VECTOR_MAP_CONFIG);
        loadMap(intent);
        energyThematicPresenter = new EnergyThematicPresenter(intent,this);
    }


    @Override
    public void onMapReady(MapboxMap mapboxMap) {

    }

    @Override
    protected void onStart() {
        super.onStart();
        rasterMapView.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        rasterMapView.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        rasterMapView.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        rasterMapView.onLowMemory();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        rasterMapView.onSaveInstanceState(outState);
    }

    @Override
    public void change(int width, int height, int oldw, int oldh) {

    }

    @Override
    public void setEnergyInfo(BuildingEnergyBean buildingEnergyBean) {
        // The data state: the list is shown and the progress bar and empty view are hidden.
        progressBar.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
        relaNoneInfo.setVisibility(View.GONE);
        // A new adapter is built for every response from getAllData, and each row shows the item's
        // text and its electric and water values turned into text by String.valueOf.
        QuickAdapter<EnergyItemBean> adapter = new QuickAdapter<EnergyItemBean>(this, R.layout.map_sdk_building_energy_info_item, buildingEnergyBean.getAllData()) {
            @Override
            protected void convert(BaseAdapterHelper helper, EnergyItemBean item) {
                helper.setText(R.id.name, item.getText());
                helper.setText(R.id.electric_value, String.valueOf(item.getElectricValue()));
                helper.setText(R.id.water_value, String.valueOf(item.getWaterValue()));
            }
        };
        listView.setAdapter(adapter);
        // Collapsing brings the sheet into view, and through bottomSheetCallback it also shrinks
        // the map above it.
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
    }

    @Override
    public void noneEnergyInfo() {
        // The sheet state is left as it is; after showLoadProgressView it is already collapsed, so
        // the empty view is visible.
        progressBar.setVisibility(View.GONE);
        listView.setVisibility(View.GONE);
        relaNoneInfo.setVisibility(View.VISIBLE);
    }

    @Override
    public void showLoadProgressView() {
        // The loading state also collapses the sheet, so the user sees progress as soon as a
        // building is picked.
        progressBar.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
        relaNoneInfo.setVisibility(View.GONE);
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
    }

    @Override
    public void onTouchDown(String polygonId) {

    }

    @Override
    public void onTouchUp() {

    }

    @Override
    public void getInfo(MapPolygon info) {
        // The polygon is stored before the request so that the statistics button later uses the
        // same building whose name is shown.
        selectedPolygon = info;
        featureName.setText(info.getName());
        energyThematicPresenter.requestBuildingInfo(info.getPolygonid());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.statistics) {
            // Passes the presenter's base URL and user id, the shared LoadMapConfig and the
            // selected polygon's id and name, and relies on getInfo having set selectedPolygon.
            startActivity(new Intent(this,BuildingQueryActivity.class)
                    .putExtra("baseUrl",energyThematicPresenter.getBaseUrl())
                    .putExtra("userId",energyThematicPresenter.getUserId())
                    .putExtra("load_map_config",loadMapConfig)
                    .putExtra("polygonId",selectedPolygon.getPolygonid())
                    .putExtra("polygonName",selectedPolygon.getName()));
        }
    }

    /**
     * Any state other than hidden (collapsed, expanded, dragging or settling) gives the map's
     * weight layout a bottom margin of 200 dp through DensityUtils.dp2px, so the map ends above
     * the sheet; hidden puts the margin back to 0.
     */
    BottomSheetBehavior.BottomSheetCallback bottomSheetCallback = new BottomSheetBehavior.BottomSheetCallback() {
        @Override
        public void onStateChanged(@NonNull View bottomSheet, int newState) {
            // When the sheet is hidden, the map layout gets its full height back.
            if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                RelativeLayout relativeLayout = rasterMapView.getWeightLayout();
                // The cast assumes the weight layout sits in a FrameLayout; any other parent's
                // params would throw ClassCastException.
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) relativeLayout.getLayoutParams();
                params.setMargins(0, 0, 0, 0);
                // The LayoutParams are changed in place, which does not relayout the view by
                // itself, so requestLayout is needed for the new margin to apply.
                relativeLayout.requestLayout();
            }else {
                RelativeLayout relativeLayout = rasterMapView.getWeightLayout();
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) relativeLayout.getLayoutParams();
                params.setMargins(0, 0, 0, DensityUtils.dp2px(getApplicationContext(),200));
                relativeLayout.requestLayout();
            }
        }

        @Override
        public void onSlide(@NonNull View bottomSheet, float slideOffset) {

        }
    };


}
