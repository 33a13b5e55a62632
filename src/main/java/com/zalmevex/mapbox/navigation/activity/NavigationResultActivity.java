/*
 * Shows a planned route as a list and a step-by-step pager over an indoor vector map. It reads the
 * map settings and the start, end and travel-mode bean from the launching Intent, loads the map,
 * and once the map is ready asks VectorMapView to route with "car" or "foot", getting the result
 * back through the RouteCallBack methods. A successful route fills the bottom-sheet list and the
 * pager from one shared instruction list. Each page selection draws that step as a yellow line
 * under fixed source and layer ids and aims the camera along it. The mode buttons, the re-plan
 * button, the floor listener and the progress dialog all share this state.
 */
package com.zalmevex.mapbox.navigation.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.graphhopper.util.Instruction;
import com.graphhopper.util.InstructionAnnotation;
import com.graphhopper.util.InstructionList;
import com.graphhopper.util.PointList;
import com.zalmevex.mapbox.R;
import com.zalmevex.mapbox.bean.LoadMapConfig;
import com.zalmevex.mapbox.listener.FloorChangeListener;
import com.zalmevex.mapbox.listener.MapSizeChangeListener;
import com.zalmevex.mapbox.listener.RouteCallBack;
import com.zalmevex.mapbox.navigation.adapter.NavigationResultAdapter;
import com.zalmevex.mapbox.navigation.adapter.NavigationResultPagerAdapter;
import com.zalmevex.mapbox.navigation.bean.NavigationBean;
import com.zalmevex.mapbox.routing.RouteException;
import com.github.commons.utils.DensityUtils;
import com.github.commons.libs.IconView;
import com.zalmevex.mapbox.view.VectorMapView;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.geometry.LatLngBounds;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.OnMapReadyCallback;
import com.mapbox.mapboxsdk.style.layers.LineLayer;
import com.mapbox.mapboxsdk.style.layers.PropertyFactory;
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource;
import com.mapbox.services.commons.geojson.LineString;
import com.mapbox.services.commons.models.Position;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 路径规划结果Activity
 *
 */
public class NavigationResultActivity extends AppCompatActivity implements OnMapReadyCallback, RouteCallBack,
        ViewPager.OnPageChangeListener, View.OnClickListener, AdapterView.OnItemClickListener,
        FloorChangeListener, MapSizeChangeListener {
    /**
     * Sign value given to the extra "起点" instruction that onRouteSuccess puts in front of the
     * routed steps, so adapters can tell it apart from real turns.
     */
    public static final int START = 10;

    private IconView lastPart;
    private IconView nextPart;

    private TextView useTime, totalLength,choose_tv,back;
    private RecyclerView navigationDetails;
    private ViewPager partPager;
    private LoadMapConfig loadMapConfig;
    private NavigationBean navigationBean;
    private IconView walk_img;
    private IconView drive_img;
    private BottomSheetBehavior bottomSheetBehavior;
    /**
     * Keeps the map clear of the sheet: HIDDEN sets the bottom margin of the map's weight layout
     * to 0 and COLLAPSED sets it to 102dp. Other states, such as EXPANDED or DRAGGING, leave the
     * margin as it was. The cast requires the weight layout's parent to be a FrameLayout.
     */
    private BottomSheetBehavior.BottomSheetCallback bottomSheetCallback = new BottomSheetBehavior.BottomSheetCallback() {
        @Override
        public void onStateChanged(@NonNull View bottomSheet, int newState) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) vectorMapView.getWeightLayout().getLayoutParams();
            if (layoutParams != null) {
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    layoutParams.setMargins(0, 0, 0, 0);
                    vectorMapView.getWeightLayout().requestLayout();
                } else if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                    layoutParams.setMargins(0, 0, 0, DensityUtils.dp2px(getApplicationContext(), 102));
                    vectorMapView.getWeightLayout().requestLayout();
                }
            }
        }

        @Override
        public void onSlide(@NonNull View bottomSheet, float slideOffset) {
        }
    };
    private VectorMapView vectorMapView;
    /**
     * The segment line always uses these two ids, which lets clearNavigationLine find and remove
     * the previous segment before a new one is drawn.
     */
    public static final String NAVIGATION_PART_SOURCE = "navigation_part_source";
    public static final String NAVIGATION_PART_LAYER = "navigation_part_layer";
    private LinearLayout bottomSheetLinear;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_sdk_navigation_result);
        // initView must run first: initData writes to the mode buttons and calls loadMap on
        // vectorMapView, and those fields are only assigned there.
        initView(savedInstanceState);

        initData();
    }

    private void initView(@Nullable Bundle savedInstanceState) {
        vectorMapView = (VectorMapView) findViewById(R.id.vectorMap);
        vectorMapView.onCreate(savedInstanceState);
        vectorMapView.getMapAsync(this);
        vectorMapView.setMapSizeChangeListener(this);
        vectorMapView.setFloorChangeListener(this);
        useTime = (TextView) findViewById(R.id.use_time);
        totalLength = (TextView) findViewById(R.id.total_length);
        lastPart = (IconView) findViewById(R.id.last_part);
        nextPart = (IconView) findViewById(R.id.next_part);
        partPager = (ViewPager) findViewById(R.id.part_pager);
        navigationDetails = (RecyclerView) findViewById(R.id.navigation_details);
        walk_img = (IconView) findViewById(R.id.walk_img);
        drive_img = (IconView) findViewById(R.id.drive_img);
        back = (TextView) findViewById(R.id.back);
        choose_tv = (TextView) findViewById(R.id.choose_tv);
        bottomSheetLinear = (LinearLayout) findViewById(R.id.bottom_sheet);
        bottomSheetBehavior = BottomSheetBehavior.from(bottomSheetLinear);
        //隐藏底部
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        bottomSheetBehavior.setBottomSheetCallback(bottomSheetCallback);

        partPager.addOnPageChangeListener(this);
        lastPart.setOnClickListener(this);
        nextPart.setOnClickListener(this);
        walk_img.setOnClickListener(this);
        back.setOnClickListener(this);
        drive_img.setOnClickListener(this);
        choose_tv.setOnClickListener(this);


    }

    private void initData() {
        // Stays up until onRouteSuccess or onRouteError closes it.
        showProgressDialog("路径规划中...");
        Intent intent = getIntent();
        // Without the map settings the activity cannot load a map, so it throws. navigationBean is
        // also required here, because it is read below with no null check.
        loadMapConfig = (LoadMapConfig) intent.getSerializableExtra("load_map_config");//地图加载参数

        navigationBean = (NavigationBean) intent.getSerializableExtra(NavigationBean.class.getSimpleName());

        if (loadMapConfig == null) {
            throw new RuntimeException("请配置地图加载参数");
        }
        vectorMapView.setFloorSourceUrl(loadMapConfig.toFloorSourceUrl());
        vectorMapView.loadMap(loadMapConfig.getApiUrl(), loadMapConfig.getMapUrl(), loadMapConfig.getMapId());

        // The selected mode's button is made unclickable and drawn white, and the other stays
        // clickable in the accent colour. onClick keeps this same pairing when the user switches
        // modes.
        if(navigationBean.isCarNavigation()){
            walk_img.setClickable(true);
            drive_img.setClickable(false);
            drive_img.setTextColor(getResources().getColor(R.color.white));
            walk_img.setTextColor(getResources().getColor(R.color.navigation_color));
            choose_tv.setText("开车去");
        }else {
            walk_img.setClickable(false);
            drive_img.setClickable(true);
            drive_img.setTextColor(getResources().getColor(R.color.navigation_color));
            walk_img.setTextColor(getResources().getColor(R.color.white));
            choose_tv.setText("走路去");
        }
    }

    @Override
    public void onMapReady(MapboxMap mapboxMap) {
        // Routing waits for the map so that the route line and the camera have a MapboxMap to work
        // on. The answer arrives at onRouteSuccess or onRouteError on this activity.
        if (navigationBean != null) {
            String vehicle;
            if (navigationBean.isCarNavigation()) {
                vehicle = "car";
            } else {
                vehicle = "foot";
            }
            vectorMapView.navigation(navigationBean.getStartLocation().toRouteLatLon(),
                    navigationBean.getEndLocation().toRouteLatLon(), vehicle, this);
        }
    }

    /**
     * Each lifecycle callback is passed on to vectorMapView, as a map view needs, so it can start,
     * stop and free its resources together with the activity.
     */
    @Override
    protected void onStop() {
        super.onStop();
        vectorMapView.onStop();
    }

    @Override
    protected void onStart() {
        super.onStart();
        vectorMapView.onStart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        vectorMapView.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        vectorMapView.onLowMemory();
    }

    @Override
    protected void onResume() {
        super.onResume();
        vectorMapView.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        vectorMapView.onSaveInstanceState(outState);
    }

    @Override
    public void onRouteSuccess(InstructionList instructionList) {
        // The same list feeds both the detail list and the pager, so index i is the same step in
        // both. onItemClick depends on this.
        LinkedList<Instruction> instructions = new LinkedList<>();
        setTotalInfo(instructionList, instructions);


        // Needs at least one routed instruction, since get(0) is read. The start entry reuses the
        // first step's points, so with steps A, B, C the list becomes [start, A, B, C] and page 0
        // draws A's path.
        Instruction instruction = new Instruction(START, "起点", InstructionAnnotation.EMPTY, instructions.get(0).getPoints());
        instructions.add(0, instruction);


        navigationDetails.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // Passing this activity makes onItemClick receive the row taps.
        navigationDetails.setAdapter(new NavigationResultAdapter(this, instructions, this));

        // The sheet is moved from HIDDEN to COLLAPSED, which also sets the 102dp map margin
        // through the sheet callback.
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        bottomSheetBehavior.setHideable(true);

        partPager.setAdapter(new NavigationResultPagerAdapter(this, instructions));
        // Setting the adapter does not report the first page to page listeners, so page 0 is drawn
        // and its arrows are set by calling onPageSelected directly.
        onPageSelected(0);
        cancelProgressDialog();
    }

    /**
     * Adds every routed instruction to the list and sums their time and distance. GraphHopper
     * times are in milliseconds, so 150000 ms shows as 2 after the integer divisions, with the
     * remainder cut off. The distance is floored but still printed as a double, so 1234.7 shows as
     * "1234.0".
     */
    private void setTotalInfo(InstructionList instructionList, LinkedList<Instruction> instructions) {
        long time = 0;
        double totalLengthD = 0;
        for (int i = 0; i < instructionList.size(); i++) {
            Instruction instruction = instructionList.get(i);
            time += instruction.getTime();
            totalLengthD += instruction.getDistance();
            instructions.add(instruction);
        }
        useTime.setText(String.valueOf(time / 60 / 1000));
        totalLength.setText(String.valueOf(Math.floor(totalLengthD)));
    }

    @Override
    public void onRouteError(RouteException exception) {
        // If the map is not ready yet, nothing has been drawn and clearing is skipped. Otherwise
        // markers, the segment line and VectorMapView's own route line are all removed.
        MapboxMap mapboxMap = vectorMapView.getMapboxMap();
        if (mapboxMap != null) {
            mapboxMap.clear();//清理地图上所有标注
            clearNavigationLine(mapboxMap);
            vectorMapView.clearNavigationLine();
        }

        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);

        cancelProgressDialog();
        Toast.makeText(getApplicationContext(), "导航失败", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Called only after onRouteSuccess has set the pager adapter.
        NavigationResultPagerAdapter adapter = (NavigationResultPagerAdapter) partPager.getAdapter();
        int childCount = adapter.getCount();
        // With n pages, any page but the last draws the path from step p to the first point of
        // step p+1. The last page only pans to its own first point. For n = 4: page 0 draws start
        // to A, and page 3 moves to C.
        if (position + 1 < childCount) {
            showFragmentDetails(adapter.getInstruction(position),
                    adapter.getInstruction(position + 1));
        } else if (position + 1 == childCount) {
            moveToEndPoint(adapter, position);
        }

        // Page 0 hides the back arrow and the last page hides the next arrow. onClick depends on
        // this, since next_part is never pressed on the last page.
        if (position == 0) {
            lastPart.setVisibility(View.GONE);
            nextPart.setVisibility(View.VISIBLE);
        } else {
            if (childCount - 1 == position) {
                lastPart.setVisibility(View.VISIBLE);
                nextPart.setVisibility(View.GONE);
            } else {
                lastPart.setVisibility(View.VISIBLE);
                nextPart.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * 绘制某一段路线
     *
     * @param startInstruction 起始
     * @param endInstruction   结束
     */
    private void showFragmentDetails(Instruction startInstruction, Instruction endInstruction) {
        // Nothing happens until the map exists. The old segment is removed first, so at most one
        // segment is on screen.
        MapboxMap mapboxMap = vectorMapView.getMapboxMap();
        if (mapboxMap != null) {
            clearNavigationLine(mapboxMap);
            PointList startPoints = startInstruction.getPoints();
            PointList endPoints = endInstruction.getPoints();
            if (startPoints.size() + endPoints.size() >= 2 && endPoints.size() >= 1) {
                //楼层号取自名称的第6个字符
                String name = endInstruction.getName();
                try {
                    // Reads a single digit: a name with '3' at index 5 switches to floor 3. A
                    // short name, a null name or a non-digit throws, is caught, and the floor
                    // stays as it is. The switch comes before the new line is added, so a floor
                    // listener that clears the line cannot remove the one drawn below.
                    int floor = Integer.parseInt(name.substring(5, 6));
                    if (floor != vectorMapView.getFloorIndex()) {
                        vectorMapView.setFloorIndex(floor);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                //绘制曲线
                List<Position> positions = new ArrayList<>();
                LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
                // GeoJSON positions take longitude first, while LatLng takes latitude first. The
                // path is every point of this step plus the first point of the next step, so the
                // drawn segment reaches where the next step begins.
                for (int i = 0; i < startPoints.size(); i++) {
                    LatLng latLng = new LatLng(startPoints.getLat(i), startPoints.getLon(i));
                    positions.add(Position.fromCoordinates(startPoints.getLon(i), startPoints.getLat(i)));
                    boundsBuilder.include(latLng);
                }
                LatLng endLatLng = new LatLng(endPoints.getLat(0), endPoints.getLon(0));
                positions.add(Position.fromCoordinates(endPoints.getLon(0), endPoints.getLat(0)));
                boundsBuilder.include(endLatLng);

                LineString lineString = LineString.fromCoordinates(positions);
                GeoJsonSource geoJsonSource = new GeoJsonSource(NAVIGATION_PART_SOURCE, lineString);
                LineLayer lineLayer = new LineLayer(NAVIGATION_PART_LAYER, NAVIGATION_PART_SOURCE);
                // Yellow, 60% opaque and 11 wide, so it stands out over the full route line drawn
                // by VectorMapView.
                lineLayer.withProperties(PropertyFactory.lineColor(Color.YELLOW))
                        .withProperties(PropertyFactory.lineOpacity(0.6f))
                        .withProperties(PropertyFactory.lineWidth(11f));
                mapboxMap.addSource(geoJsonSource);
                mapboxMap.addLayer(lineLayer);

                //镜头朝向下一段起点
                MyLatLng startLatLng = new MyLatLng(startInstruction.getPoints().getLon(0), startInstruction.getPoints().getLat(0));
                MyLatLng nextLatLng = new MyLatLng(endInstruction.getPoints().getLon(0),
                        endInstruction.getPoints().getLat(0));
                double angle = getAngle(startLatLng, nextLatLng);
                mapboxMap.animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder()
                        .target(startLatLng).bearing(angle).tilt(60).build()));
            }
        }
    }

    /**
     * LatLng that also keeps the radians and the local earth radii that getAngle needs. The
     * constructor takes longitude before latitude, the reverse of LatLng.
     */
    static class MyLatLng extends LatLng {
        /**
         * Rj is the polar radius and Rc the equatorial radius. Ec blends between them by latitude.
         */
        static final double Rj = 6356725;// 极半径 ，赤道上半径=6.378137E6
        static final double Rc = 6378137; // 地球长半径

        double m_LoDeg, m_LoMin, m_LoSec;
        double m_LaDeg, m_LaMin, m_LaSec;
        double m_RadLo, m_RadLa;
        double Ec;
        double Ed;

        public MyLatLng(LatLng latLng) {
            this(latLng.getLongitude(), latLng.getLatitude());
        }

        public MyLatLng(double longitude, double latitude) {
            super(latitude, longitude);
            // The int casts cut toward zero, so 116.5 splits into 116 degrees, 30 minutes and 0
            // seconds, and -116.5 into -116, -30 and 0.
            m_LoDeg = (int) longitude;
            m_LoMin = (int) ((longitude - m_LoDeg) * 60);
            m_LoSec = (longitude - m_LoDeg - m_LoMin / 60.) * 3600;

            m_LaDeg = (int) latitude;
            m_LaMin = (int) ((latitude - m_LaDeg) * 60);
            m_LaSec = (latitude - m_LaDeg - m_LaMin / 60.) * 3600;

            m_RadLo = Math.PI * longitude / 180.;
            m_RadLa = Math.PI * latitude / 180.;
            // Ec falls linearly from Rc at the equator to Rj at a pole. At 45 degrees it is
            // 6356725 + 21412 × 0.5 = 6367431. Ed is the radius of that latitude circle, about
            // 4502437 at 45 degrees.
            Ec = Rj + (Rc - Rj) * (90. - latitude) / 90.;
            Ed = Ec * Math.cos(m_RadLa);
        }
    }

    /**
     * 求两点间的方位角（正北为0度，顺时针）
     */
    public static double getAngle(MyLatLng fromPoint, MyLatLng toPoint) {
        // dx and dy are the east and north distances in metres, both scaled by the radii at the
        // starting point. The atan of |dx/dy| gives an angle between 0 and 90 degrees from the
        // north–south axis. When dy is 0 the ratio is infinite and the atan gives 90. When the two
        // points are identical, 0/0 makes the result NaN.
        double dx = (toPoint.m_RadLo - fromPoint.m_RadLo) * fromPoint.Ed;
        double dy = (toPoint.m_RadLa - fromPoint.m_RadLa) * fromPoint.Ec;
        double angle = Math.atan(Math.abs(dx / dy)) * 180. / Math.PI;

        double longitude = (toPoint.getLongitude() - fromPoint.getLongitude());
        double latitude = (toPoint.getLatitude() - fromPoint.getLatitude());

        // The signs of the coordinate differences pick the quadrant. North-east keeps the angle,
        // south-east gives 180 − angle, south-west gives 180 + angle, and north-west gives 360 −
        // angle. For example, equal moves south and east give 45, which becomes 135.
        if (longitude > 0 && latitude <= 0) {
            angle = 90 - angle + 90;
        } else if (longitude <= 0 && latitude < 0) {
            angle = angle + 180;
        } else if (longitude < 0 && latitude >= 0) {
            angle = 90 - angle + 270;
        }
        return angle;
    }

    /**
     * Runs on every map size change and hides the Mapbox logo view again each time.
     */
    @Override
    public void change(int w, int h, int oldw, int oldh) {
        ((ImageView)vectorMapView.findViewById(com.mapbox.mapboxsdk.R.id.logoView)).setVisibility(View.GONE);
    }

    private void clearNavigationLine(MapboxMap mapboxMap) {
        // The layer is removed before the source, because the source cannot be removed while the
        // layer still uses it.
        mapboxMap.removeLayer(NAVIGATION_PART_LAYER);
        mapboxMap.removeSource(NAVIGATION_PART_SOURCE);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.last_part) {
            // currentItem is the current page plus one, so from page 2 this moves to page 1. Page
            // 0 stays where it is.
            int currentItem = partPager.getCurrentItem() + 1;
            if (currentItem - 1 > 0) {
                partPager.setCurrentItem(currentItem - 2);
            }
        } else if (id == R.id.next_part) {
            NavigationResultPagerAdapter adapter = (NavigationResultPagerAdapter) partPager.getAdapter();
            int childCount = adapter.getCount();
            int currentItem = partPager.getCurrentItem() + 1;
            // From page 2 of 4, currentItem is 3. Since 3 + 1 is not below 4, the camera pans to
            // step 3 and the pager moves there, and onPageSelected pans again. The next arrow is
            // hidden on the last page, so currentItem never goes past the last index.
            if (currentItem + 1 < childCount) {
                partPager.setCurrentItem(currentItem);
            } else {
                moveToEndPoint(adapter, currentItem);
                partPager.setCurrentItem(currentItem);
            }
        }else if(id == R.id.drive_img){//汽车模式
            drive_img.setClickable(false);
            walk_img.setClickable(true);
            drive_img.setTextColor(getResources().getColor(R.color.white));
            walk_img.setTextColor(getResources().getColor(R.color.navigation_color));
            choose_tv.setText("开车去");
            // Only the mode flag and the buttons change here. A new route is planned only when
            // choose_tv is tapped.
            navigationBean.setCarNavigation(true);
        }else if(id == R.id.walk_img){//步行模式
            walk_img.setClickable(false);
            drive_img.setClickable(true);
            drive_img.setTextColor(getResources().getColor(R.color.navigation_color));
            walk_img.setTextColor(getResources().getColor(R.color.white));
            navigationBean.setCarNavigation(false);
            choose_tv.setText("走路去");
        }else if(id == R.id.choose_tv){
            if (navigationBean != null) {
                String vehicle;
                if (navigationBean.isCarNavigation()) {
                    vehicle = "car";
                } else {
                    vehicle = "foot";
                }
                // Plans again with the current mode. The result replaces the list and pager
                // through onRouteSuccess, or clears the map through onRouteError.
                showProgressDialog("路径规划中...");
                vectorMapView.navigation(navigationBean.getStartLocation().toRouteLatLon(), navigationBean.getEndLocation().toRouteLatLon(), vehicle, this);
            }
        } else if(id == R.id.back){
            NavigationResultActivity.this.finish();
        }
    }

    /**
     * 移动到终点
     *
     * @param adapter     分段适配器
     * @param currentItem 分段位置
     */
    private void moveToEndPoint(NavigationResultPagerAdapter adapter, int currentItem) {
        // Only pans the camera to the step's first point, leaving bearing and tilt as they are. It
        // does nothing if the step has no points or the map is not ready.
        Instruction instruction = adapter.getInstruction(currentItem);
        PointList points = instruction.getPoints();
        if (points != null && points.size() != 0) {
            double lat = points.getLat(0);
            double lon = points.getLon(0);
            MapboxMap mapboxMap = vectorMapView.getMapboxMap();
            if (mapboxMap != null) {
                mapboxMap.animateCamera(CameraUpdateFactory.newLatLng(new LatLng(lat, lon)));
            }
        }
    }

    /**
     * 底部item点击事件
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position is taken from the RecyclerView rather than from the position argument. It
        // matches a pager index because both adapters share one instruction list. The arrow rules
        // are the same as in onPageSelected.
        int childAdapterPosition = navigationDetails.getChildAdapterPosition(view);
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        partPager.setCurrentItem(childAdapterPosition);
        int childCount = navigationDetails.getAdapter().getItemCount();
        if (childAdapterPosition == 0) {
            lastPart.setVisibility(View.GONE);
            nextPart.setVisibility(View.VISIBLE);
        } else {
            if (childCount - 1 == childAdapterPosition) {
                lastPart.setVisibility(View.VISIBLE);
                nextPart.setVisibility(View.GONE);
            } else {
                lastPart.setVisibility(View.VISIBLE);
                nextPart.setVisibility(View.VISIBLE);
            }
        }
    }

    public void showProgressDialog(String msg) {
        // The first call builds a dialog, but it is not yet showing, so the else branch replaces
        // it with another new one. A dialog that is already showing is cancelled and reused with
        // the new message. Every dialog is non-cancelable, so only cancelProgressDialog closes it.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(msg);
            progressDialog.setCancelable(false);
        }
        if (progressDialog.isShowing()) {
            progressDialog.cancel();
            progressDialog.setMessage(msg);
        } else {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(msg);
            progressDialog.setCancelable(false);
        }
        progressDialog.show();
    }

    public void cancelProgressDialog() {
        // Does nothing if no dialog was ever made or none is showing, so both route callbacks can
        // call it in any state.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.cancel();
        }
    }

    @Override
    public void onFloorChange(int floorIndex, int oldFloorIndex) {
        //清空路径
        MapboxMap mapboxMap = vectorMapView.getMapboxMap();
        // The segment line belongs to the floor it was drawn on, so it is removed whenever the
        // floor changes. The map is not null-checked here.
        clearNavigationLine(mapboxMap);
    }

    @Override
    public void onFloorChangeError(Exception error) {

    }
}
