/*
 * Wraps the Mapbox MapView so that an API host and a map id drive the whole map: init builds the
 * style URL, and onMapReady wires the overlay manager, the location engine and any callback saved
 * by the caller. Route and offline-download managers are made lazily by checkRoute and
 * checkDownLoad on first use, and are attached to the map only once it exists. Zoom and location
 * buttons sit in an overlay layout added on the first size change, and their clicks come back
 * through onZoomIn, onZoomOut and onLocationEnd. Fields apiUrl, mapId and mapboxMap are shared by
 * these paths; mapboxMap stays null until onMapReady, so many methods check it first.
 */
package com.zalmevex.mapbox.view;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.graphics.PointF;
import android.location.Location;
import android.os.Handler;
import android.support.annotation.ColorInt;
import android.support.annotation.FloatRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.zalmevex.mapbox.AbstractManager;
import com.zalmevex.mapbox.R;
import com.zalmevex.mapbox.bean.MapConfigBean;
import com.zalmevex.mapbox.http.MapRequest;
import com.zalmevex.mapbox.listener.MapDownLoadCallBack;
import com.zalmevex.mapbox.listener.MapLocationListener;
import com.zalmevex.mapbox.listener.MapSizeChangeListener;
import com.zalmevex.mapbox.listener.OverLayerLoadListener;
import com.zalmevex.mapbox.listener.OverLayerTouchListener;
import com.zalmevex.mapbox.listener.RouteCallBack;
import com.zalmevex.mapbox.location.LocationException;
import com.zalmevex.mapbox.location.MixLocationEngine;
import com.zalmevex.mapbox.offline.MapDownLoadManager;
import com.zalmevex.mapbox.overlayer.OverLayerManager;
import com.zalmevex.mapbox.routing.RouteLatLon;
import com.zalmevex.mapbox.routing.RouteManager;
import com.github.commons.utils.DensityUtils;
import com.zalmevex.mapbox.utils.IconUtils;
import com.zalmevex.mapbox.utils.MapKeyUtils;
import com.mapbox.mapboxsdk.Mapbox;
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory;
import com.mapbox.mapboxsdk.constants.MyLocationTracking;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.geometry.LatLngBounds;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.OnMapReadyCallback;
import com.mapbox.services.commons.geojson.custom.PositionDeserializer;
import com.mapbox.services.commons.models.Position;

/**
 * 二次封装Mapbox mapView,
 * 此模块封装定位，路径规划，离线地图管理，以及线路规划,地图覆盖物加载以及相关事件处理，
 * 尤其要注意的是，此模块仅支持单层数据的加载，不支持多层数据的加载，如果需要多层数据的加载需要使用多次
 * 此对象，即创建多个MapView配合相应的布局即可解决
 */

public class RasterMapView extends MapView implements OnMapReadyCallback ,ZoomView.OnZoomClickListener, LocationView.LocationStateListener{

    /**
     * 管理类对象
     */
    private OverLayerManager overLayerManager;

    /**
     * gson解析变量
     */
    private Gson gson;

    /**
     * 路径规划管理类
     */
    private RouteManager routeManager;

    /**
     * 路径规划管理类使用的Handler
     */
    private Handler handler = new Handler();

    /**
     * 下载管理类
     */
    private MapDownLoadManager mapDownLoadManager;

    /**
     * 接口url
     */
    private String apiUrl;

    /**
     * 地图Id
     */
    private String mapId;

    /**
     * 地图渲染完成回调
     */
    private OnMapReadyCallback callback;

    /**
     * 地图定位引擎
     */
    private MixLocationEngine mixLocationEngine;

    /**
     * 地图地图缩放,定位控件承载布局
     */
    private RelativeLayout weightLayout;

    /**
     * 需要处理的地图对象
     */
    private MapboxMap mapboxMap;

    /**
     * 缩放控件
     */
    private ZoomView zoomView;

    /**
     * 定位控件
     */
    private LocationView locationView;

    /**
     * 定位监听
     */
    private MapLocationListener mapLocationListener;

    /**
     * 地图大小改变监听
     */
    private MapSizeChangeListener mapSizeChangeListener;

    /**
     * Layout constructor: host and mapId come from XML attributes, and if either is missing init
     * only prepares the overlay manager and Gson, so the map loads later through loadMap.
     */
    public RasterMapView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        getConfigForStyle(attrs);
    }

    public RasterMapView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        getConfigForStyle(attrs);
    }

    /**
     * Code constructor: does the same logo and MapRequest setup as getConfigForStyle, but takes
     * host and mapId directly instead of reading attributes.
     */
    public RasterMapView(@NonNull Context context, String apiUrl, String mapId) {
        super(context);
        IconUtils.replaceLogo(this);
        MapRequest.setContext(getContext().getApplicationContext());
        init(apiUrl, mapId);
    }

    /**
     * 从布局属性读取host和mapId并初始化
     *
     * @param attrs
     */
    private void getConfigForStyle(AttributeSet attrs) {
        IconUtils.replaceLogo(this);
        MapRequest.setContext(getContext().getApplicationContext());
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.RasterMapView);
        String apiUrl = typedArray.getString(R.styleable.RasterMapView_host);
        String mapId = typedArray.getString(R.styleable.RasterMapView_mapId);
        // The attribute values are read into locals before recycle, because the TypedArray must
        // not be used after it is recycled.
        typedArray.recycle();
        init(apiUrl, mapId);
    }

    /**
     * 加载地图数据
     *
     * @param apiUrl
     * @param mapId
     */
    public void loadMap(String apiUrl, String mapId) {
        // Can be called again to switch maps; init reuses the existing overlay manager and Gson
        // and repoints the other managers.
        init(apiUrl, mapId);
    }

    /**
     * 初始化
     *
     * @param apiUrl
     * @param mapId
     */
    private void init(String apiUrl, String mapId) {
        // Created only once, so repeated init calls keep the same manager and any listeners
        // already set on it.
        if (overLayerManager == null) {
            overLayerManager = new OverLayerManager();
        }
        if (gson == null) {
            // The PositionDeserializer adapter lets Position values in GeoJSON be parsed; this
            // single Gson is handed to the overlay, route and download managers.
            GsonBuilder builder = new GsonBuilder();
            builder.registerTypeAdapter(Position.class, new PositionDeserializer());
            gson = builder.create();
        }
        // If either value is empty, nothing else changes and the map that was loaded before stays
        // in place.
        if (!TextUtils.isEmpty(apiUrl) && !TextUtils.isEmpty(mapId)) {
            this.apiUrl = apiUrl;
            this.mapId = mapId;
            initOverLayerManager(apiUrl, mapId);
            // Controls already made (and maybe shown, see onSizeChanged) are kept; the managers
            // follow the new map.
            if (weightLayout == null) {
                // If onSizeChanged already ran, weightLayout exists and this is skipped;
                // createZoomButton and createLocationButton then make the buttons themselves.
                weightLayout = new RelativeLayout(getContext());
                zoomView = new ZoomView(getContext());
                locationView = new LocationView(getContext());
            }
            // Only a manager that already exists is repointed here; a missing one is built later
            // by checkRoute from the current apiUrl and mapId.
            if (routeManager != null) {
                routeManager.init(apiUrl, -1, mapId);
            }
            if (mapDownLoadManager != null) {
                mapDownLoadManager.setAPI_URL(apiUrl);
                mapDownLoadManager.setMapId(mapId);
            }
            // The engine of an earlier load is stopped; onMapReady starts the new one.
            if (mixLocationEngine != null) {
                mixLocationEngine.stopLocation();
            }
            // Each load gets an engine bound to the new map id; it is started in onMapReady, not
            // here.
            mixLocationEngine = new MixLocationEngine(mapId);
            // The parts are joined with no separator added, so apiUrl must end with one: apiUrl
            // "A/" and mapId "m1" give "A/stylejson/m1" followed by the key suffix from
            // MapKeyUtils.
            setStyleUrl(apiUrl + "stylejson/" + mapId + MapKeyUtils.getKeyUrl(Mapbox.getApplicationContext()));
            // Passing null makes the override register this view with the superclass, so
            // onMapReady runs when the style is ready.
            getMapAsync(null);
        }
    }

    /**
     * 初始化管理类
     *
     * @param apiUrl
     * @param mapId
     */
    private void initOverLayerManager(String apiUrl, String mapId) {
        overLayerManager.setMapId(mapId);
        overLayerManager.setAPI_URL(apiUrl);
        overLayerManager.setContext(getContext());
        overLayerManager.setGson(gson);

    }

    /**
     * 下载管理类实例创建
     */
    private void checkDownLoad() {
        // Builds the manager only after a map has been configured; otherwise it stays null, so
        // callers below need loadMap or the attributes to have supplied host and mapId first.
        if (mapDownLoadManager == null && apiUrl != null && mapId != null) {
            mapDownLoadManager = new MapDownLoadManager(getContext().getApplicationContext());
            mapDownLoadManager.setGson(gson);
            mapDownLoadManager.setAPI_URL(apiUrl);
            mapDownLoadManager.setMapId(mapId);
        }
        // Runs on every call once the map is ready, so the manager is attached again each time.
        if (mapDownLoadManager != null && mapboxMap != null) {
            mapDownLoadManager.attach(mapboxMap);
        }
    }

    /**
     * 传入回调时仅保存，地图就绪后由onMapReady转发；传入null时向父类注册自身
     *
     * @param callback
     */
    @Override
    public void getMapAsync(@Nullable OnMapReadyCallback callback) {
        // Only one caller callback is kept and the last one wins; onMapReady forwards to it, so a
        // callback passed after the map is already ready is stored but not called by that earlier
        // event.
        if (callback != null) {
            this.callback = callback;
        } else {
            super.getMapAsync(this);
        }

    }

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        // The superclass handles gestures first, and its result is returned unchanged, so the
        // overlay handling below never consumes the event.
        boolean result = super.onTouchEvent(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                if (mapboxMap != null) {
                    float x = event.getX();
                    float y = event.getY();
                    // The touch pixel is turned into a LatLng through the map projection before
                    // the overlay manager hit-tests it.
                    overLayerManager.onMapClickDown(mapboxMap.getProjection().
                            fromScreenLocation(new PointF(x, y)));
                }
                break;
            }
            case MotionEvent.ACTION_UP: {
                if (mapboxMap != null) {
                    // Paired with ACTION_DOWN above so the overlay manager can tell a press from
                    // its release.
                    overLayerManager.onMapClickUp();
                }
                break;
            }
            default:
                break;
        }
        return result;
    }

    /**
     *
     * @param w current width of this view.
     * @param h current height of this view.
     * @param oldw old width of this view.
     * @param oldh old height of this view.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The overlay layout and the buttons are added only on the first call, since the null
        // layout-params checks fail afterwards; later resizes only notify the listener.
        super.onSizeChanged(w, h, oldw, oldh);
        if (weightLayout == null) {
            weightLayout = new RelativeLayout(getContext());
        }
        if (weightLayout.getLayoutParams() == null) {
            // MATCH_PARENT lets the buttons' RelativeLayout rules align them against the map's
            // full bounds.
            weightLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            addView(weightLayout);
        }
        createZoomButton(w, h);
        createLocationButton(w, h);
        // Called on every size change, including the first, with the old size as 0 by 0 on that
        // first call.
        if (mapSizeChangeListener != null)
            mapSizeChangeListener.change(w, h, oldw, oldh);
    }

    /**
     * 创建右下角缩放控件
     *
     * @param w
     * @param h
     */
    private void createZoomButton(int w, int h) {
        if (zoomView == null) {
            zoomView = new ZoomView(getContext());
        }
        if (zoomView.getLayoutParams() == null) {
            // 45 by 100 dp, aligned bottom-right, with 10 dp right and 45 dp bottom margins
            // converted to pixels for the device density.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DensityUtils.dp2px(getContext(), 45), DensityUtils.dp2px(getContext(), 100));
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            layoutParams.setMargins(0, 0, DensityUtils.dp2px(getContext(), 10), DensityUtils.dp2px(getContext(), 45));
            zoomView.setLayoutParams(layoutParams);
            // Clicks return through onZoomIn and onZoomOut on this view.
            zoomView.setZoomClickListener(this);
            weightLayout.addView(zoomView);
        }
    }

    /**
     * 创建左下角定位控件
     *
     * @param w
     * @param h
     */
    private void createLocationButton(int w, int h) {
        if (locationView == null) {
            locationView = new LocationView(getContext());
        }
        if (locationView.getLayoutParams() == null) {
            // 45 by 45 dp, aligned bottom-left, with 10 dp left and 40 dp bottom margins.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DensityUtils.dp2px(getContext(), 45), DensityUtils.dp2px(getContext(), 45));
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            layoutParams.setMargins(DensityUtils.dp2px(getContext(), 10), 0, 0, DensityUtils.dp2px(getContext(), 40));
            locationView.setLayoutParams(layoutParams);
            // A press ends in onLocationEnd on this view.
            locationView.setLocationStateListener(this);
            weightLayout.addView(locationView);
        }
    }

    @Override
    public void onMapReady(MapboxMap mapboxMap) {
        // Stored first so that isInitialLoad, the touch handling and the lazy managers see a ready
        // map from now on.
        this.mapboxMap = mapboxMap;
        overLayerManager.attach(mapboxMap);
        mapboxMap.getUiSettings().setRotateGesturesEnabled(false);
        // mixLocationEngine is non-null here because onMapReady is only registered from init,
        // after the engine is created; it is started before it is set as the location source.
        mixLocationEngine.startLocation();
        mapboxMap.setLocationSource(mixLocationEngine);
        // TRACKING_NONE keeps the camera still as fixes arrive; only onLocationEnd moves it, and
        // only on request.
        mapboxMap.getTrackingSettings().setMyLocationTrackingMode(MyLocationTracking.TRACKING_NONE);
        mapboxMap.setMyLocationEnabled(true);
        if (callback != null) {
            // The caller's callback runs last, so it receives a map that is already configured.
            callback.onMapReady(mapboxMap);
        }
    }

    /**
     * 路径规划管理类初始化
     */
    private void checkRoute() {
        // Same lazy pattern as checkDownLoad: it is built only once host and mapId are known, and
        // attached whenever the map is ready.
        if (routeManager == null && apiUrl != null && mapId != null) {
            routeManager = new RouteManager();
            routeManager.setContext(getContext());
            routeManager.init(apiUrl, -1, mapId);
            routeManager.setGson(gson);
            routeManager.setHandler(handler);
        }
        if (routeManager != null && mapboxMap != null) {
            routeManager.attach(mapboxMap);
        }

    }

    /**
     * 使用坐标和楼层查询路径
     *
     * @param startLatLng
     * @param startFloor
     * @param endLatLng
     * @param endFloor
     * @param routeType   路径类型
     */
    public void navigation(LatLng startLatLng, int startFloor, LatLng endLatLng, int endFloor, String routeType, RouteCallBack routeCallBack) {
        checkRoute();
        // checkRoute must leave routeManager non-null here, which needs host and mapId to be set
        // already.
        routeManager.navigation(startLatLng, startFloor, endLatLng, endFloor, routeType, routeCallBack);
    }

    /**
     * 使用RouteLatLon查询路径
     *
     * @param routeLatLonStart 路径开始点
     * @param routeLatLonEnd
     * @param routeType        路径类型
     */
    public void navigation(RouteLatLon routeLatLonStart, RouteLatLon routeLatLonEnd, String routeType, RouteCallBack routeCallBack) {
        checkRoute();
        routeManager.navigation(routeLatLonStart, routeLatLonEnd, routeType, routeCallBack);
    }

    /**
     * 移出所有的导航路线数据
     */
    public void clearNavigationLine() {
        // Even clearing creates the route manager if it does not exist yet.
        checkRoute();
        routeManager.clearNavigationLine();
    }

    /**
     * 此方法用于设置指路图片里面的icon，此icon必须预先加入到OVERLAYER图层中
     *
     * @param lineImage
     */
    public void setLineImage(String lineImage) {
        checkRoute();
        routeManager.setLineImage(lineImage);
    }

    /**
     * 用于设置指路图片背景颜色
     *
     * @param lineBackGroundColor
     */
    public void setLineBackGroundColor(int lineBackGroundColor) {
        // Same target as setRouteLineBgColor; both call setLineBackGroundColor on the route
        // manager.
        checkRoute();
        routeManager.setLineBackGroundColor(lineBackGroundColor);
    }

    /**
     * 设置导航类型
     *
     * @param type
     */
    public void setNavigationType(int type) {
        checkRoute();
        routeManager.setType(type);
    }

    /**
     * 此方法用改变路线的宽度
     *
     * @param LineWidth
     */
    public void setRouteLineWidth(@FloatRange(from = 3.0) float LineWidth) {
        checkRoute();
        routeManager.setLineWidth(LineWidth);
    }

    /**
     * 此方法用于改变路线的颜色
     *
     * @param lineBgColor
     */
    public void setRouteLineBgColor(@ColorInt int lineBgColor) {
        checkRoute();
        routeManager.setLineBackGroundColor(lineBgColor);
    }

    /**
     * 此方法用于改变路线方向指示的图标，此图标必须预先载入到overLayer中
     *
     * @param ImageName 此处的 ImageName 是整个图层钟的Image Name 不是Project Name 属于一对多的关系，并不是一对一的关系
     */
    public void setRouteImage(String ImageName) {
        checkRoute();
        // Same call as setLineImage; the image name must already be loaded in the overlay layer.
        routeManager.setLineImage(ImageName);
    }

    /**
     * 此方法用于获取mapboxmap
     *
     * @return MapboxMap
     */
    public MapboxMap getMapboxMap() {
        return mapboxMap;
    }

    /**
     * 此方法用于判断当前地图是否加载完成
     *
     * @return
     */
    public boolean isInitialLoad() {
        // Stays true after loadMap switches maps, because mapboxMap is never reset.
        return mapboxMap != null;
    }

    /**
     * 批量数据加载监听器
     *
     * @param overLayerLoadListener
     */
    public void setOverLayerLoadListener(OverLayerLoadListener overLayerLoadListener) {
        // overLayerManager always exists after construction, since every constructor path runs
        // init.
        overLayerManager.setOverLayerLoadListener(overLayerLoadListener);
    }

    /**
     * 地图覆盖点击事件监听
     *
     * @param overLayerTouchListener
     */
    public void setOverLayerTouchListener(OverLayerTouchListener overLayerTouchListener) {
        overLayerManager.setOverLayerTouchListener(overLayerTouchListener);
    }

    /**
     * 设置地图下载回调
     *
     * @param downLoadCallBack
     */
    public void setDownLoadCallBack(MapDownLoadCallBack downLoadCallBack) {
        checkDownLoad();
        mapDownLoadManager.setDownLoadCallBack(downLoadCallBack);
    }

    /**
     * 开始下载地图
     */
    public void downLoadMap() {
        // The map tiles and the route data are downloaded with the same callback, so
        // setDownLoadCallBack should be called first to get reports for both.
        checkDownLoad();
        checkRoute();
        mapDownLoadManager.downLoadMap();
        routeManager.downloadRouteData(mapDownLoadManager.getDownLoadCallBack());
    }

    @Override
    public void onDestroy() {
        // Download and location are stopped before super.onDestroy tears down the map they use.
        if (mapDownLoadManager != null) {
            mapDownLoadManager.stopDownLoadMap();
        }
        if (mixLocationEngine != null) {
            mixLocationEngine.stopLocation();
        }
        super.onDestroy();
    }

    /**
     * zoom in button click event handler
     */
    @Override
    public void onZoomIn() {
        if (mapboxMap != null) {
            // Animates one zoom level in; clicks before the map is ready are ignored.
            mapboxMap.animateCamera(CameraUpdateFactory.zoomIn());
        }
    }

    /**
     * zoom out button click event handler
     */
    @Override
    public void onZoomOut() {
        if (mapboxMap != null) {
            mapboxMap.animateCamera(CameraUpdateFactory.zoomOut());
        }
    }

    public void setMapLocationListener(MapLocationListener mapLocationListener) {
        this.mapLocationListener = mapLocationListener;
    }

    /**
     * location event handler
     */
    @Override
    public void onLocationEnd() {
        // The checks run in order: readiness, then permission (either fine or coarse is enough),
        // then whether the last fix lies inside the map's configured bounds.
        if (mapboxMap == null || locationView == null || mapId == null) {
            if (mapLocationListener != null) {
                mapLocationListener.onLocationError(new LocationException("NOT READY", LocationException.NOT_READY));
            }
        } else if (ActivityCompat.checkSelfPermission(getContext(), android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(getContext(), android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            if (mapLocationListener != null) {
                mapLocationListener.onLocationError(new LocationException("PERMISSION DEFINE", LocationException.PERMISSION_DEFINE));
            }
        } else {
            // Uses only the engine's last known fix; no new fix is requested here.
            Location location = mixLocationEngine.getLastLocation();
            // The configuration is looked up by map id and can be null if it has not been loaded
            // yet, which is reported as NO_DATA.
            MapConfigBean mapConfigBean = AbstractManager.get(mapId);
            if (location != null && mapConfigBean != null) {
                LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
                // With corners (30.0, 120.0) and (30.1, 120.1), a fix at (30.05, 120.05) is
                // inside, so the camera moves there and the state becomes LOCATION; a fix at
                // (31.0, 120.05) sets NORMAL and reports NOT_IN_BOX.
                LatLngBounds latLngBounds = new LatLngBounds.Builder().include(new LatLng(mapConfigBean.getLeft_bottom_lat(), mapConfigBean.getLeft_bottom_lon()))
                        .include(new LatLng(mapConfigBean.getRight_top_lat(), mapConfigBean.getRight_top_lon())).build();
                if (latLngBounds.contains(latLng)) {
                    mapboxMap.setMyLocationEnabled(true);
                    mapboxMap.animateCamera(CameraUpdateFactory.newLatLng(new LatLng(location.getLatitude(), location.getLongitude())));
                    locationView.setState(LocationView.LOCATION);
                    if (mapLocationListener != null) {
                        mapLocationListener.onLocationSuccess(latLng);
                    }
                } else {
                    locationView.setState(LocationView.NORMAL);
                    if (mapLocationListener != null) {
                        mapLocationListener.onLocationError(new LocationException("NOT IN BOX", LocationException.NOT_IN_BOX));
                    }
                }
            } else {
                locationView.setState(LocationView.NORMAL);
                if (mapLocationListener != null) {
                    mapLocationListener.onLocationError(new LocationException("NO LOCATION DATA", LocationException.NO_DATA));
                }
            }


        }
    }


    /**
     * 此方法用于获取缩放地图和定位操作View的父布局
     *
     * @return RelativeLayout 缩放View和位置操作View的父布局
     */
    @Nullable
    public RelativeLayout getWeightLayout() {
        // Null until init loads a map or the first size change creates the layout.
        return weightLayout;
    }

    /**
     * 此方法用于获取移动定位实例
     *
     * @return MixLocationEngine 移动定位实例
     */
    public MixLocationEngine getMixLocationEngine() {
        // Replaced by each successful init, so a stored reference can point to a stopped engine.
        return mixLocationEngine;
    }

    /**
     * 此方法用于获取缩放地图View
     *
     * @return ZoomView 缩放地图View
     */
    public ZoomView getZoomView() {
        return zoomView;
    }


    public LocationView getLocationView() {
        return locationView;
    }

    /**
     * 此方法用于监听地图尺寸的改变
     *
     * @param mapSizeChangeListener 地图尺寸改变监听接口
     */
    public void setMapSizeChangeListener(MapSizeChangeListener mapSizeChangeListener) {
        // The listener is called from onSizeChanged, after the buttons have been placed.
        this.mapSizeChangeListener = mapSizeChangeListener;
    }
}
