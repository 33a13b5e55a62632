/*
 * Wraps the Mapbox MapView so that one loadMap call builds the style URL and starts map loading.
 * It also wires floor switching, routing, offline download and a mixed location source onto the
 * map. Construction creates the floor manager, a shared Gson and Handler, and the overlay
 * controls. The first onSizeChanged places those controls in a full-size overlay layout.
 * onMapReady attaches the floor manager, starts location and then forwards the map to the caller's
 * callback. The route and download managers are created lazily, and only after loadMap has set the
 * API URL and map id. Camera idle events set the floor control's visibility before reaching any
 * outside idle listener.
 */
package com.zalmevex.mapbox.view;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.support.annotation.ColorInt;
import android.support.annotation.FloatRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.UiThread;
import android.support.v4.app.ActivityCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.zalmevex.mapbox.AbstractManager;
import com.zalmevex.mapbox.R;
import com.zalmevex.mapbox.bean.MapConfigBean;
import com.zalmevex.mapbox.floor.FloorManager;
import com.zalmevex.mapbox.floor.FloorSourceUrl;
import com.zalmevex.mapbox.http.MapRequest;
import com.zalmevex.mapbox.listener.FloorChangeListener;
import com.zalmevex.mapbox.listener.FloorLoadListener;
import com.zalmevex.mapbox.listener.MapDownLoadCallBack;
import com.zalmevex.mapbox.listener.MapLocationListener;
import com.zalmevex.mapbox.listener.MapSizeChangeListener;
import com.zalmevex.mapbox.listener.RouteCallBack;
import com.zalmevex.mapbox.location.LocationException;
import com.zalmevex.mapbox.location.MixLocationEngine;
import com.zalmevex.mapbox.offline.MapDownLoadManager;
import com.zalmevex.mapbox.routing.RouteLatLon;
import com.zalmevex.mapbox.routing.RouteManager;
import com.github.commons.utils.DensityUtils;
import com.zalmevex.mapbox.utils.IconUtils;
import com.zalmevex.mapbox.utils.MapKeyUtils;
import com.zalmevex.mixlocation.MixLocation;
import com.mapbox.mapboxsdk.Mapbox;
import com.mapbox.mapboxsdk.annotations.Marker;
import com.mapbox.mapboxsdk.annotations.MarkerOptions;
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory;
import com.mapbox.mapboxsdk.constants.MyLocationTracking;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.geometry.LatLngBounds;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.OnMapReadyCallback;
import com.mapbox.services.commons.geojson.custom.PositionDeserializer;
import com.mapbox.services.commons.models.Position;

import java.util.ArrayList;

/**
 * 自带楼层 路线功能 的MapView
 */

public class VectorMapView extends MapView implements OnMapReadyCallback, ZoomView.OnZoomClickListener, MapboxMap.OnMarkerClickListener, MapboxMap.InfoWindowAdapter,MixLocation.MixLocationCallback, LocationView.LocationStateListener, MapboxMap.OnCameraIdleListener {

    /**
     * Set only in onMapReady; the zoom buttons and the camera idle handler dereference it, so they
     * rely on the map being ready first.
     */
    private MapboxMap mapboxMap;
    private FloorManager floorManager;
    private Gson gson;
    private RouteManager routeManager;
    private MapDownLoadManager mapDownLoadManager;
    /**
     * Bound to the Looper of the thread that constructs the view, and handed to the floor and
     * route managers, so their posted work runs on that thread.
     */
    private Handler handler = new Handler();
    /**
     * Full-size overlay that holds the zoom, location and floor controls; it is added to this view
     * only once, in createWeightLayout.
     */
    private RelativeLayout weightLayout;
    /**
     * Filled by loadMap; checkRoute and checkDownLoad create nothing while API_URL or mapId is
     * still null.
     */
    private String API_URL, MAP_URL, mapId;
    private ZoomView zoomView;
    private FloorView floorView;
    private LocationView locationView;
    private MapLocationListener mapLocationListener;
    private MixLocationEngine mixLocationEngine;

    // 地图缩放级别大于该值时显示楼层控制器
    private int floorZoomLevel = 18;

    /**
     * Outside listener fed by onCameraIdle; the map itself keeps this view as its idle listener,
     * registered in onMapReady.
     */
    private MapboxMap.OnCameraIdleListener onCameraIdleListener;

    public VectorMapView(@NonNull Context context) {
        super(context);
        init();
    }

    public VectorMapView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    public VectorMapView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Every constructor ends here, so the managers and views exist before any public setter can
     * reach them. Only the floor manager gets its URLs later, in loadMap.
     */
    private void init() {
        MapRequest.setContext(getContext().getApplicationContext());
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.registerTypeAdapter(Position.class, new PositionDeserializer());
        gson = gsonBuilder.create();

        floorManager = new FloorManager();
        floorManager.setContext(getContext().getApplicationContext());
        floorManager.setHandler(handler);
        floorManager.setGson(gson);

        weightLayout = new RelativeLayout(getContext());

        floorView = new FloorView(getContext());
        floorView.setVisibility(View.GONE);
        locationView = new LocationView(getContext());

        zoomView = new ZoomView(getContext());
        mixLocationEngine = new MixLocationEngine();

        IconUtils.replaceLogo(this);
    }

    /**
     * Creates the route manager at most once, with the same Gson and Handler as the floor manager.
     * It also hands the route manager to the floor manager. Attach is repeated on every call once
     * the map exists, so a manager built before onMapReady is attached by the next routing call
     * after it.
     */
    private void checkRoute() {
        if (routeManager == null && API_URL != null && mapId != null) {
            routeManager = new RouteManager();
            routeManager.setContext(getContext());
            routeManager.init(API_URL, -1, mapId);
            routeManager.setMAP_URL(MAP_URL);
            routeManager.setGson(gson);
            routeManager.setHandler(handler);
            floorManager.setRouteManager(routeManager);
        }
        if (routeManager != null && mapboxMap != null) {
            routeManager.attach(mapboxMap);
        }
    }


    /**
     * Same lazy pattern as checkRoute: built once after loadMap supplies the API URL and map id,
     * then attached to the map on every call once the map is ready.
     */
    private void checkDownLoad() {
        if (mapDownLoadManager == null && API_URL != null && mapId != null) {
            mapDownLoadManager = new MapDownLoadManager(getContext().getApplicationContext());
            mapDownLoadManager.setGson(gson);
            mapDownLoadManager.setAPI_URL(API_URL);
            mapDownLoadManager.setMapId(mapId);
            mapDownLoadManager.setMAP_URL(MAP_URL);
        }
        if (mapDownLoadManager != null && mapboxMap != null) {
            mapDownLoadManager.attach(mapboxMap);
        }
    }

    /**
     * Holds the caller's callback instead of passing it to the superclass, so the caller sees the
     * map only after onMapReady has done its own setup.
     */
    private OnMapReadyCallback onMapReadyCallback;

    @Override
    public synchronized void getMapAsync(OnMapReadyCallback callback) {
        if (callback != null) {
            onMapReadyCallback = callback;
        } else {
            super.getMapAsync(this);
        }
    }

    /**
     * Runs on every size change; each create method checks getLayoutParams() for null, so each
     * control is added only on the first pass. The order matters: the overlay layout must exist
     * before the controls are added to it.
     */
    private void setUI(int w, int h, int oldw, int oldh) {
        createWeightLayout();
        createZoomButton(w, h);
        createLocationView(w, h);
        createFloorView(w, h);
    }

    private void createWeightLayout() {
        if (weightLayout == null)
            weightLayout = new RelativeLayout(getContext());

        if (weightLayout.getLayoutParams() == null) {
            weightLayout.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            addView(weightLayout);
        }
    }

    private void createFloorView(int w, int h) {
        if (floorView == null) {
            floorView = new FloorView(getContext());
            floorView.setVisibility(View.GONE);
        }
        if (floorView.getLayoutParams() == null) {
            // 45 by 200 dp, 95 dp above the bottom. The location button below it takes 40 to 82
            // dp, which leaves a 13 dp gap between the two.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DensityUtils.dp2px(getContext(), 45), DensityUtils.dp2px(getContext(), 200));
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            params.setMargins(DensityUtils.dp2px(getContext(), 10), 0, 0, DensityUtils.dp2px(getContext(), 95));
            floorView.setLayoutParams(params);
            weightLayout.addView(floorView);
            // Registered with the floor manager only here, so the manager does not get the floor
            // view until the first layout pass.
            floorManager.setFloorView(floorView);
        }
    }

    private void createLocationView(int w, int h) {
        if (locationView == null) {
            locationView = new LocationView(getContext());
        }

        if (locationView.getLayoutParams() == null) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DensityUtils.dp2px(getContext(), 42), DensityUtils.dp2px(getContext(), 42));
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            params.setMargins(DensityUtils.dp2px(getContext(), 10), 0, 0, DensityUtils.dp2px(getContext(), 40));
            locationView.setLayoutParams(params);
            // Tapping the button reaches this view's onLocationEnd through the state listener.
            locationView.setLocationStateListener(this);
            weightLayout.addView(locationView);
        }
    }

    private void createZoomButton(int w, int h) {
        if (zoomView == null) {
            zoomView = new ZoomView(getContext());
        }
        if (zoomView.getLayoutParams() == null) {
            // Stays hidden until onMapReady makes it visible, because its click handlers need the
            // map.
            zoomView.setVisibility(View.GONE);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(dp2px(getContext(), 42), dp2px(getContext(), 90));
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params.setMargins(0, 0, DensityUtils.dp2px(getContext(), 10), DensityUtils.dp2px(getContext(), 45));
            zoomView.setLayoutParams(params);
            weightLayout.addView(zoomView);
        }
    }

    public int dp2px(Context context, float dpVal) {
        // Converts dp to pixels at the screen density and truncates; for example, 42 dp at density
        // 2.0 gives 84 px, and 1.3 dp at density 1.5 gives 1.95, which becomes 1.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpVal, context.getResources().getDisplayMetrics());
    }

    /**
     * 加载地图
     *
     * @param api_url
     * @param map_url
     * @param map_id
     */
    public void loadMap(String api_url, String map_url, String map_id) {
        this.API_URL = api_url;
        this.MAP_URL = map_url;
        this.mapId = map_id;
        floorManager.setAPI_URL(api_url);
        floorManager.setMAP_URL(map_url);
        floorManager.setMapId(map_id);
        // Managers made for an earlier map follow the new one.
        if (routeManager != null) {
            routeManager.init(api_url, -1, map_id);
            routeManager.setMAP_URL(map_url);
        }
        if (mapDownLoadManager != null) {
            mapDownLoadManager.setAPI_URL(api_url);
            mapDownLoadManager.setMapId(map_id);
            mapDownLoadManager.setMAP_URL(map_url);
        }
        // The parts are joined with no separator added, so api_url must already end with its path
        // separator. The key suffix is appended after the map id.
        setStyleUrl(api_url + "stylejson/" + map_id + MapKeyUtils.getKeyUrl(Mapbox.getApplicationContext()));
        // A null argument is what makes the overridden getMapAsync start the load through the
        // superclass.
        getMapAsync(null);
    }

    public void setFloorChangeListener(FloorChangeListener floorChangeListener) {
        floorManager.setFloorChangeListener(floorChangeListener);
    }


    public void setFloorLoadListener(FloorLoadListener floorLoadListener) {
        floorManager.setFloorLoadListener(floorLoadListener);
    }

    /**
     * Like the other routing setters, this depends on checkRoute having built the manager, which
     * needs loadMap to have run first.
     */
    public void setRouteLineWidth(@FloatRange(from = 3) float width) {
        checkRoute();
        routeManager.setLineWidth(width);
    }

    public void setRouteLineBgColor(@ColorInt int lineBgColor) {
        checkRoute();
        routeManager.setLineBackGroundColor(lineBgColor);
    }

    public void setRouteImage(String lineImage) {
        checkRoute();
        routeManager.setLineImage(lineImage);
    }

    @Override
    public void onMapReady(MapboxMap mapboxMap) {
        this.mapboxMap = mapboxMap;
        floorManager.attach(mapboxMap);
        zoomView.setVisibility(View.VISIBLE);
        zoomView.setZoomClickListener(this);
        // Location starts before the engine becomes the map's location source, and my-location is
        // enabled with tracking off. The user's position is therefore drawn, but the camera does
        // not follow it.
        mixLocationEngine.startLocation();
        mapboxMap.setLocationSource(mixLocationEngine);
        mapboxMap.getTrackingSettings().setMyLocationTrackingMode(MyLocationTracking.TRACKING_NONE);
        mapboxMap.setMyLocationEnabled(true);
        // Takes the map's single idle listener slot, so floor visibility keeps updating. Outside
        // code should use this view's setOnCameraIdleListener rather than setting one on the map.
        mapboxMap.setOnCameraIdleListener(this);
        if (onMapReadyCallback != null) {//转发回调-修改为mapView的OnMapReadyCallback回调
            onMapReadyCallback.onMapReady(mapboxMap);
        }
    }

    /**
     * Initializes a new camera idle callback.
     * <p>
     * <li>This is called after a camera animation has finished.</li>
     * <li>This is called after a gesture has finished.</li>
     * </p>
     *
     * @param listener The callback that's invoked on every camera change end event.
     */
    @UiThread
    public void setOnCameraIdleListener(@Nullable MapboxMap.OnCameraIdleListener listener) {
        onCameraIdleListener = listener;
    }

    public MapboxMap getMapboxMap() {
        return mapboxMap;
    }

    /**
     * True once onMapReady has stored the map; before that, the getters return a null map.
     */
    public boolean isInitialLoad() {
        return mapboxMap != null;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Builds the controls before the size listener is told, so a listener can already find
        // them in the overlay layout.
        setUI(w, h, oldw, oldh);
        if (mapSizeChangeListener != null) {
            mapSizeChangeListener.change(w, h, oldw, oldh);
        }
    }




    public void navigation(LatLng startLocation, int startNavigationFloor, LatLng endLocation, int endNavigationFloor, String routeType, RouteCallBack callBack) {
        checkRoute();
        routeManager.navigation(startLocation, startNavigationFloor, endLocation, endNavigationFloor, routeType, callBack);
    }

    public void navigation(RouteLatLon startLocation, RouteLatLon endLocation, String routeType, RouteCallBack callBack) {
        checkRoute();
        routeManager.navigation(startLocation, endLocation, routeType, callBack);
    }

    public void clearNavigationLine() {
        checkRoute();
        routeManager.clearNavigationLine();
    }


    public void setLineImage(String lineImage) {
        checkRoute();
        routeManager.setLineImage(lineImage);
    }

    public void setLineBackGroundColor(int lineBackGroundColor) {
        checkRoute();
        routeManager.setLineBackGroundColor(lineBackGroundColor);
    }

    public void setNavigationType(int type) {
        checkRoute();
        routeManager.setType(type);
    }

    public void loadMapConfig() {
        if (floorManager != null) {
            floorManager.loadMapConfig();
        }
    }


    public int getFloorIndex() {
        return floorManager == null ? 0 : floorManager.getFloorIndex();
    }

    public void setFloorIndex(int floorIndex) {
        if (floorManager != null)
            floorManager.setFloorIndex(floorIndex);
    }

    public void setDownLoadCallBack(MapDownLoadCallBack downLoadCallBack) {
        checkDownLoad();
        mapDownLoadManager.setDownLoadCallBack(downLoadCallBack);
    }


    /**
     * Route data is downloaded with the same callback as the map tiles, so that callback can fire
     * for both downloads.
     */
    public void downLoadMap() {
        checkDownLoad();
        checkRoute();
        mapDownLoadManager.downLoadMap();
        routeManager.downloadRouteData(mapDownLoadManager.getDownLoadCallBack());

    }

    /**
     * 设置楼层源路径
     *
     * @param floorSourceUrl
     */

    public void setFloorSourceUrl(FloorSourceUrl floorSourceUrl) {
        floorManager.setFloorSourceUrl(floorSourceUrl);
    }

    public String getINDOOR() {
        return floorManager.getINDOOR();
    }

    public void setINDOOR(String INDOOR) {
        floorManager.setINDOOR(INDOOR);

    }

    @Override
    public void onDestroy() {
        // Download and location are stopped before the superclass tears the map down.
        if (mapDownLoadManager != null) {
            mapDownLoadManager.stopDownLoadMap();
        }
        if (mixLocationEngine != null) {
            mixLocationEngine.stopLocation();
        }
        super.onDestroy();
    }

    @Override
    public void onZoomIn() {
        // Animates one zoom level per tap; it runs only from the zoom control, which is visible
        // only after the map is ready.
        mapboxMap.animateCamera(CameraUpdateFactory.zoomIn());
    }

    @Override
    public void onZoomOut() {
        mapboxMap.animateCamera(CameraUpdateFactory.zoomOut());
    }



    @Override
    public boolean onMarkerClick(@NonNull Marker marker) {
        // Returning false leaves the event unconsumed, so Mapbox's default marker behaviour still
        // runs.
        return false;
    }

    @Nullable
    @Override
    public View getInfoWindow(@NonNull Marker marker) {
        // Returns a custom view only for the marker at the route end marker's position. For every
        // other marker it returns null, which makes Mapbox use its default info window.
        View mView = null;
        if (routeManager != null) {
            MarkerOptions markerOptions = routeManager.getEndMarker();
            if (markerOptions != null) {
                if (marker.getPosition().equals(markerOptions.getPosition())) {//这个marker为终点
                    mView = View.inflate(getContext(), R.layout.map_sdk_floor_change_marker, null);
                    TextView title = (TextView) mView.findViewById(R.id.title);
                    title.setText(marker.getTitle());
                }
            }
        }
        return mView;
    }



    @Override
    public void onLocationEnd() {
        // The checks run in order: readiness, then permission, then data. Granting either fine or
        // coarse location is enough to pass the permission check. In the not-ready case the
        // location button's state is left as it was.
        if (mapboxMap == null || locationView == null || mapId == null) {//未准备
            if (mapLocationListener != null) {
                mapLocationListener.onLocationError(new LocationException("NOT READY", LocationException.NOT_READY));
            }
        } else if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {//权限未定义
            if (mapLocationListener != null) {
                mapLocationListener.onLocationError(new LocationException("PERMISSION DEFINE", LocationException.PERMISSION_DEFINE));
            }
        } else {//正常流程
            MixLocation.MixLocationResult location = MixLocationEngine.getResult();
            MapConfigBean mapConfigBean = AbstractManager.get(mapId);
            if (location != null && mapConfigBean != null) {
                //判断是否在框内
                LatLng userLocation = new LatLng(location.latitude, location.longitude);
                // The box is built from the map config's bottom-left and top-right corners. With
                // corners 30.0,120.0 and 30.1,120.1, a fix at 30.05,120.05 is inside, so the
                // camera moves and the button shows LOCATION. A fix at 31.0,120.05 is outside and
                // reports NOT_IN_BOX.
                LatLngBounds box = new LatLngBounds.Builder()
                        .include(new LatLng(mapConfigBean.getLeft_bottom_lat(), mapConfigBean.getLeft_bottom_lon()))
                        .include(new LatLng(mapConfigBean.getRight_top_lat(), mapConfigBean.getRight_top_lon()))
                        .build();
                if (box.contains(userLocation)) {
                    //在框内，开始定位
                    mapboxMap.setMyLocationEnabled(true);
                    mapboxMap.animateCamera(CameraUpdateFactory.newLatLng(new LatLng(location.latitude, location.longitude)));
                    locationView.setState(LocationView.LOCATION);
                    if (mapLocationListener != null) {
                        mapLocationListener.onLocationSuccess(userLocation);
                    }
                } else {
                    //不在框内，结束定位
                    locationView.setState(LocationView.NORMAL);
                    if (mapLocationListener != null) {
                        mapLocationListener.onLocationError(new LocationException("NOT IN BOX", LocationException.NOT_IN_BOX));
                    }
                }
            } else {//无定位数据或地图数据
                locationView.setState(LocationView.NORMAL);
                if (mapLocationListener != null) {
                    mapLocationListener.onLocationError(new LocationException("NO LOCATION DATA", LocationException.NO_DATA));
                }
            }
        }
    }

    public void setMapLocationListener(MapLocationListener mapLocationListener) {
        this.mapLocationListener = mapLocationListener;
    }



    @Override
    public void onGetMixLocationResult(MixLocation.MixLocationResult result, MixLocation.LocationWay resultFrom) {
        if(mapboxMap!=null){
            // Turns the my-location layer back on with each new result, once the map exists.
            mapboxMap.setMyLocationEnabled(true);
        }
    }

    @Override
    public void onGetMixLocationMapKey(String mapKey, MixLocation.LocationWay resultFrom) {

    }

    @Override
    public void onGetMixLocationError(ArrayList<Integer> errorList) {

    }

    @Override
    public void onFpsChanged(double fps) {
        // Same rule as onCameraIdle: shown only above floorZoomLevel, once the floors have loaded.
        if (fps == 1.0 && mapboxMap != null && floorManager.isLoadSuccess()) {
            // The fps must be exactly 1.0 for this check to run.
            if (mapboxMap.getCameraPosition().zoom > floorZoomLevel) {
                floorManager.getFloorView().setVisibility(View.VISIBLE);
            }else{
                floorManager.getFloorView().setVisibility(View.GONE);
            }
        }
    }

    public RelativeLayout getWeightLayout() {
        return weightLayout;
    }


    public MixLocationEngine getMixLocationEngine() {
        return mixLocationEngine;
    }

    @Override
    public void onCameraIdle() {
        // Visibility only changes once floors have loaded. The outside listener below is called
        // either way.
        if (floorManager.isLoadSuccess()) {
            // The comparison is strict: with floorZoomLevel 18, a zoom of 18.0 hides the floor
            // control and 18.5 shows it.
            if (mapboxMap.getCameraPosition().zoom >floorZoomLevel) {//只有放大时才将楼层组件变成显示,
                floorManager.getFloorView().setVisibility(View.VISIBLE);
            } else {
                floorManager.getFloorView().setVisibility(View.GONE);
            }
        }
        if (onCameraIdleListener != null) {
            onCameraIdleListener.onCameraIdle();
        }
    }

    public int getFloorZoomLevel() {
        return floorZoomLevel;
    }

    public void setFloorZoomLevel(int floorZoomLevel) {
        // The new level takes effect at the next camera idle event; the floor control's current
        // visibility is left unchanged.
        this.floorZoomLevel = floorZoomLevel;
    }

    public ZoomView getZoomView() {
        return zoomView;
    }

    public FloorView getFloorView() {
        return floorView;
    }

    public LocationView getLocationView() {
        return locationView;
    }

    private MapSizeChangeListener mapSizeChangeListener;

    public void setMapSizeChangeListener(MapSizeChangeListener mapSizeChangeListener) {
        this.mapSizeChangeListener = mapSizeChangeListener;
    }
}
