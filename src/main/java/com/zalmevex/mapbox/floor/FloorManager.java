/*
 * Runs the indoor floor switcher on top of a Mapbox map. After attach, a map config that reaches
 * onConfigureGet sets the camera bounds, zoom range and start position, and also requests the
 * floor list. If that list is non-empty and a floor view is already attached, the view gets the
 * list and reports taps back through onFloorChange. Every floor switch goes through setFloorIndex
 * and changeFloorSource. These repoint the indoor source, either by rebuilding a vector tile
 * source or by resetting a GeoJSON URL depending on the outdoor source's type, then fade the floor
 * layers in and pass the new and old indices to an optional RouteManager.
 */
package com.zalmevex.mapbox.floor;

import android.animation.ValueAnimator;
import android.view.Gravity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalmevex.mapbox.AbstractManager;
import com.zalmevex.mapbox.bean.MapConfigBean;
import com.zalmevex.mapbox.bean.ServerListBean;
import com.zalmevex.mapbox.http.MapRequest;
import com.zalmevex.mapbox.listener.FloorChangeListener;
import com.zalmevex.mapbox.listener.FloorLoadListener;
import com.zalmevex.mapbox.routing.RouteManager;
import com.zalmevex.mapbox.utils.MapKeyUtils;
import com.zalmevex.mapbox.view.FloorView;
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.geometry.LatLngBounds;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.style.layers.FillLayer;
import com.mapbox.mapboxsdk.style.layers.Layer;
import com.mapbox.mapboxsdk.style.layers.LineLayer;
import com.mapbox.mapboxsdk.style.layers.PropertyFactory;
import com.mapbox.mapboxsdk.style.layers.SymbolLayer;
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource;
import com.mapbox.mapboxsdk.style.sources.Source;
import com.mapbox.mapboxsdk.style.sources.TileSet;
import com.mapbox.mapboxsdk.style.sources.VectorSource;

import java.util.ArrayList;
import java.util.List;

/**
 * 室内地图管理器
 */
public class FloorManager extends AbstractManager implements FloorChangeListener {
    /**
     * Source ids used to look sources up on the map; changing them through the setters only
     * affects lookups made after the change.
     */
    private String INDOOR = "indoor";
    private String OUTDOOR = "outdoor";
    private String DITU = "ditu";
    private String FLOOR = "floor";
    private String OUTDOOR_MAP_ICON = "outdoor_map_icon";
    private String INDOOR_MAP_ICON = "indoor_map_icon";

    private int gravity = Gravity.BOTTOM | Gravity.RIGHT;//楼层控件位置

    private FloorView floorView;
    /**
     * Holds floor-change listeners registered before a floor view exists; setFloorView copies them
     * into the view.
     */
    private List<FloorChangeListener> floorChangeListenerList = new ArrayList<>(2);

    /**
     * Builds the vector tile URL for a floor layer; it is used only when the outdoor source is a
     * VectorSource.
     */
    private FloorSourceUrl floorSourceUrl = FloorSourceUrl.DEFAULT;

    public FloorManager() {
        gson = new Gson();
    }

    @Override
    public void attach(MapboxMap mapboxMap) {
        // The map must be stored before requesting config, because onConfigureGet and every floor
        // switch dereference mapboxMap.
        this.mapboxMap = mapboxMap;
        requestMapConfig();
    }

    /**
     * 加载楼层信息
     */
    private void loadFloorInfo() {
        MapRequest.getInstance().getFloorConfig(getAPI_URL(), getMapId(), new MapRequest.Callback() {
            @Override
            public void onError(Exception e, int code) {
                if (floorLoadListener != null) {
                    floorLoadListener.loadFloorError(e);
                }
            }

            @Override
            public void onSuccess(String response, boolean isCache) {

                ServerListBean<MapFloorInfoBean> floorConfig = gson.fromJson(response,
                        new TypeToken<ServerListBean<MapFloorInfoBean>>() {
                        }.getType());
                // The status check here is overwritten below, so the final flag also depends on a
                // non-empty list and an attached floor view.
                isLoadSuccess = floorConfig.getStatus().equals("true");
                floorInfoList = floorConfig.getData();

                // If the floor view was not set before this response arrives, the load is reported
                // as an error even when the server returned floors.
                if (floorConfig.getStatus().equals("true")
                        && floorInfoList != null
                        && floorInfoList.size() != 0
                        && floorView != null) {
                    isLoadSuccess = true;
                } else {
                    isLoadSuccess = false;
                }

                if (isLoadSuccess) {
                    // The first floor starts selected, matching floorIndex's initial value of 0.
                    floorInfoList.get(0).setSelected(true);
                    floorView.setListData(floorInfoList);
                    // Registering this manager lets taps in the view come back through
                    // onFloorChange and setFloorIndex to swap the map source.
                    floorView.addFloorChangeListener(FloorManager.this);
                    if (floorLoadListener != null) {
                        floorLoadListener.loadFloorSuccess();
                    }
                } else {
                    if (floorLoadListener != null) {
                        floorLoadListener.loadFloorError(new Exception("NO FLOOR DATA"));
                    }
                }
            }
        });

    }

    /**
     * 判断图层来源类型是否是 VectorSource
     *
     * @return 是 true，不是 false
     */
    private boolean isVectorSource() {
        // The branch is chosen by the outdoor source's type, not the indoor one, so both sources
        // are assumed to share one format.
        Source source = mapboxMap.getSource(OUTDOOR);
        if (source instanceof VectorSource) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 切换楼层图层
     *
     * @param index 楼层索引
     */
    private void changeFloorSource(int index) {

        // Requires a loaded floorInfoList and an index within its size; otherwise this throws
        // before any map change.
        MapFloorInfoBean floorInfoBean = floorInfoList.get(index);

        if (isVectorSource()) {
            changeFloorVectorSource(floorInfoBean);
        } else {
            changeFloorGeoJsonSource(floorInfoBean);
        }

        //播放切换图层动画
        floorAnim();

        //通知路线组件楼层已改变
        if (routeManager != null) {
            // floorIndex still holds the previous floor here, so the route manager gets (new,
            // old); assigning floorIndex first would pass the same value twice.
            routeManager.onFloorChange(index, floorIndex);
            routeManager.setFloorIndex(index);
        }

        floorIndex = index;
    }

    /**
     * 切换 GeoJsonSource 图层
     *
     * @param floorInfoBean 楼层信息
     */
    private void changeFloorGeoJsonSource(MapFloorInfoBean floorInfoBean) {
        GeoJsonSource geoJsonSource = mapboxMap.getSourceAs(INDOOR);
        // For example, an API URL ending in "api/", map id "m1" and layer "F1" give
        // "api/geojson/m1/F1" followed by the key suffix from MapKeyUtils.
        geoJsonSource.setUrl(getAPI_URL() + "geojson/"
                + getMapId() + "/"
                + floorInfoBean.getLayerName()
                + MapKeyUtils.getKeyUrl(getContext()));
    }

    /**
     * 切换 VectorSource 图层
     *
     * @param floorInfoBean 楼层信息
     */
    private void changeFloorVectorSource(MapFloorInfoBean floorInfoBean) {
        // Layers reading from "floor*" source layers are detached first, so the indoor source has
        // no dependent layers when it is removed and replaced.
        List<Layer> layers = mapboxMap.getLayers();

        List<Layer> removedLayers = new ArrayList<>();

        for (Layer layer : layers) {
            if (layer instanceof FillLayer) {
                // Matching uses startsWith("floor"), so source layers such as "floor_poi" are
                // moved as well, while the fade animation matches only the exact name "floor".
                if (((FillLayer) layer).getSourceLayer().startsWith("floor")) {
                    mapboxMap.removeLayer(layer);
                    removedLayers.add(layer);
                }
            }
            if (layer instanceof SymbolLayer) {
                if (((SymbolLayer) layer).getSourceLayer().startsWith("floor")) {
                    mapboxMap.removeLayer(layer);
                    removedLayers.add(layer);
                }
            }
            if (layer instanceof LineLayer) {
                if (((LineLayer) layer).getSourceLayer().startsWith("floor")) {
                    mapboxMap.removeLayer(layer);
                    removedLayers.add(layer);
                }
            }
        }

        mapboxMap.removeSource(INDOOR);

        // The first argument is the TileJSON version string; the tile URL comes from
        // floorSourceUrl, so a custom FloorSourceUrl changes where tiles load from.
        TileSet tileSet = new TileSet("2.1.0", floorSourceUrl.onChangeUrl(getAPI_URL(), floorInfoBean.getLayerName()));
        VectorSource newVectorSource = new VectorSource(INDOOR, tileSet);

        mapboxMap.addSource(newVectorSource);
        // Layers are re-added in the order they were found, after the new source exists, so their
        // source id resolves again.
        for (Layer layer : removedLayers) {
            mapboxMap.addLayer(layer);
        }

        // A negligible zoom change nudges the camera so the view refreshes after the source swap
        // without a visible zoom.
        mapboxMap.animateCamera(CameraUpdateFactory.zoomBy(0.0001));


    }

    /**
     * 播放切换图层动画
     */
    private void floorAnim() {
        List<Layer> layerList = mapboxMap.getLayers();

        // Animates opacity from 0 to 1 over one second. The layer list is taken once at the start,
        // so layers added during the fade are not affected.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 1);
        valueAnimator.setDuration(1000);
        valueAnimator.addUpdateListener(animation -> {
            for (int i = 0; i < layerList.size(); i++) {
                Layer layer = layerList.get(i);
                if (layer instanceof FillLayer) {
                    FillLayer fillLayer = (FillLayer) layer;
                    // Only fill and symbol layers whose source layer is exactly FLOOR are faded;
                    // line layers keep their opacity.
                    if (fillLayer.getSourceLayer().equals(FLOOR)) {
                        fillLayer.withProperties(PropertyFactory.fillOpacity((float) animation.getAnimatedValue()));
                    }
                }
                if (layer instanceof SymbolLayer) {
                    SymbolLayer symbolLayer = (SymbolLayer) layer;
                    if (symbolLayer.getSourceLayer().equals(FLOOR)) {
                        symbolLayer.withProperties(PropertyFactory.textOpacity((float) animation.getAnimatedValue()));
                    }
                }
            }
        });
        valueAnimator.start();
    }

    /**
     * 设置楼层切换监听器
     *
     * @param floorChangeListener 回调
     */
    public void setFloorChangeListener(FloorChangeListener floorChangeListener) {
        // Listeners added after the view exists go straight to the view; earlier ones wait in
        // floorChangeListenerList.
        if (floorView != null) {
            floorView.addFloorChangeListener(floorChangeListener);
        } else {
            floorChangeListenerList.add(floorChangeListener);
        }
    }

    private FloorLoadListener floorLoadListener;

    /**
     * 设置楼层加载状况回调
     * @param floorLoadListener 回调
     */
    public void setFloorLoadListener(FloorLoadListener floorLoadListener) {
        this.floorLoadListener = floorLoadListener;
    }

    /**
     * Index of the floor shown on the map. It starts at 0 and is updated only at the end of
     * changeFloorSource.
     */
    private int floorIndex = 0;

    public int getFloorIndex() {
        return floorIndex;
    }

    public void setFloorIndex(int floorIndex) {
        // Public entry point for switching floors. It swaps the map source first and then syncs
        // the view and route manager to the same index.
        changeFloorSource(floorIndex);
        if (floorView != null) {
            floorView.setFloorIndex(floorIndex);
        }

        if (routeManager != null) {
            routeManager.setFloorIndex(floorIndex);
        }
    }

    public int getGravity() {
        return gravity;
    }

    /**
     * 设置楼层控件的位置
     *
     * @param gravity 如 Gravity.BOTTOM | Gravity.RIGHT
     */
    public void setGravity(int gravity) {
        // Only stored here and read back through getGravity.
        this.gravity = gravity;
    }

    @Override
    public void onConfigureGet(MapConfigBean mapConfigBean) {
        loadFloorInfo();
        // Restricts the camera target to the box spanned by the config's bottom-left and top-right
        // corners.
        mapboxMap.setLatLngBoundsForCameraTarget(new LatLngBounds.Builder()
                .include(new LatLng(mapConfigBean.getLeft_bottom_lat(), mapConfigBean.getLeft_bottom_lon()))
                .include(new LatLng(mapConfigBean.getRight_top_lat(), mapConfigBean.getRight_top_lon())).build());
        // The zoom limits are set before the animation, so the default zoom is applied within the
        // configured range.
        mapboxMap.setMinZoomPreference(mapConfigBean.getMin_zoom());
        mapboxMap.setMaxZoomPreference(mapConfigBean.getMax_zoom());
        mapboxMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
                new LatLng(mapConfigBean.getCenter_lat(), mapConfigBean.getCenter_lon())
                , mapConfigBean.getDefault_zoom()));
    }

    @Override
    public void onConfigureGetError(Exception e) {
        if (floorLoadListener != null) floorLoadListener.loadFloorError(e);
    }

    private RouteManager routeManager;

    public void setRouteManager(RouteManager routeManager) {
        this.routeManager = routeManager;
    }

    /**
     * 设置室内图章矢量源自定义Url链接
     *
     * @param floorSourceUrl 链接
     */
    public void setFloorSourceUrl(FloorSourceUrl floorSourceUrl) {
        // Replacing this affects only vector-source floor switches made afterwards.
        this.floorSourceUrl = floorSourceUrl;
    }

    public String getINDOOR() {
        return INDOOR;
    }

    public void setINDOOR(String INDOOR) {
        this.INDOOR = INDOOR;
    }

    public String getOUTDOOR() {
        return OUTDOOR;
    }

    public void setOUTDOOR(String OUTDOOR) {
        this.OUTDOOR = OUTDOOR;
    }

    public String getOUTDOOR_MAP_ICON() {
        return OUTDOOR_MAP_ICON;
    }

    public void setOUTDOOR_MAP_ICON(String OUTDOOR_MAP_ICON) {
        this.OUTDOOR_MAP_ICON = OUTDOOR_MAP_ICON;
    }

    public String getINDOOR_MAP_ICON() {
        return INDOOR_MAP_ICON;
    }

    public void setINDOOR_MAP_ICON(String INDOOR_MAP_ICON) {
        this.INDOOR_MAP_ICON = INDOOR_MAP_ICON;
    }

    public void setFloorView(FloorView floorView) {
        // floorView must be non-null. Set it before the floor list arrives, or loadFloorInfo
        // reports an error instead of filling the view.
        this.floorView = floorView;
        floorView.getFloorChangeListeners().addAll(floorChangeListenerList);
    }

    public FloorView getFloorView() {
        return floorView;
    }

    private List<MapFloorInfoBean> floorInfoList;

    @Override
    public void onFloorChange(int floorIndex, int oldFloorIndex) {
        setFloorIndex(floorIndex);
    }

    @Override
    public void onFloorChangeError(Exception e) {

    }

    /**
     * True only after a floor response with status "true", a non-empty list and an attached view;
     * a config error leaves it unchanged.
     */
    private boolean isLoadSuccess = false;

    public boolean isLoadSuccess() {
        return isLoadSuccess;
    }
}
