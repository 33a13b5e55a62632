/*
 * Loads a set of polygons from the server and shows them on the map as a tap-to-highlight mask,
 * and also fits the camera to the fetched map config. attach requests the config and the polygon
 * list; decodeJSON turns the polygons into GeoJSON features whose properties carry each polygon's
 * fields, keeps the raw list in mapPolygons, and the success handler adds one source and two fill
 * layers over it. A fully transparent background layer exists only so taps can be hit-tested; the
 * half-opaque highlight layer is switched between polygons by changing its filter on polygonid.
 * onMapClickDown and onMapClickUp drive that filter and report touches, with polygon details
 * looked up from mapPolygons.
 */
package com.zalmevex.mapbox.overlayer;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.util.Log;

import com.zalmevex.mapbox.AbstractManager;
import com.zalmevex.mapbox.bean.MapConfigBean;
import com.zalmevex.mapbox.http.MapRequest;
import com.zalmevex.mapbox.listener.OverLayerLoadListener;
import com.zalmevex.mapbox.listener.OverLayerTouchListener;
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.geometry.LatLngBounds;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.style.layers.FillLayer;
import com.mapbox.mapboxsdk.style.layers.PropertyFactory;
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource;
import com.mapbox.services.commons.geojson.Feature;
import com.mapbox.services.commons.geojson.FeatureCollection;
import com.mapbox.services.commons.geojson.MultiPolygon;
import com.mapbox.services.commons.geojson.Point;
import com.mapbox.services.commons.geojson.Polygon;

import java.util.ArrayList;
import java.util.List;

import static com.mapbox.mapboxsdk.style.layers.Filter.eq;

/**
 * @description 遮罩层
 */
public class OverLayerManager extends AbstractManager {
    //遮罩层id
    public static final String SOURCE_NAME = "overLayerSource";

    //遮罩层背景图层
    public static final String LAYER_BG_NAME = "overBgLayer";
    //遮罩层图层
    public static final String LAYER_NAME = "overLayer";
    //遮罩层的各个面属性关键字
    private final String POLYGONID = "polygonid";
    //遮罩层的各个面的信息
    private List<MapPolygon> mapPolygons;
    //遮罩层加载监听器
    private OverLayerLoadListener overLayerLoadListener;
    //遮罩层触摸监听器
    private OverLayerTouchListener overLayerTouchListener;
    private String TAG = OverLayerManager.class.getSimpleName();

    @Override
    public void setAPI_URL(String API_URL) {
        super.setAPI_URL(API_URL);
    }

    @Override
    public void onConfigureGet(MapConfigBean mapConfigBean) {
        // The camera target is kept inside the config's corner bounds, so the user cannot pan the
        // map centre out of the area.
        mapboxMap.setLatLngBoundsForCameraTarget(new LatLngBounds.Builder()
            .include(new LatLng(mapConfigBean.getLeft_bottom_lat(), mapConfigBean.getLeft_bottom_lon())) //左下角
            .include(new LatLng(mapConfigBean.getRight_top_lat(), mapConfigBean.getRight_top_lon()))//右上角
            .build());
        mapboxMap.setMinZoomPreference(mapConfigBean.getMin_zoom());
        mapboxMap.setMaxZoomPreference(mapConfigBean.getMax_zoom());
        // Zoom limits are set before the animation, so the default zoom is clamped to the
        // configured range.
        mapboxMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(mapConfigBean.getCenter_lat(),mapConfigBean.getCenter_lon()), mapConfigBean.getDefault_zoom()));
    }
    @Override
    public void onConfigureGetError(Exception e) {

    }
    @Override
    public void attach(MapboxMap mapboxMap) {
        this.mapboxMap = mapboxMap;
        requestMapConfig();
        // The polygon request starts right after the config request and runs alongside it, so the
        // mask may be added before or after the camera settles.
        MapRequest.getInstance().getTransparentPolygons(getAPI_URL(),mapId,new MapRequest.Callback(){

            @Override
            public void onError(Exception e, int errorCode) {
                Log.w(TAG,"遮罩层下载失败:"+e.toString());
                if (overLayerLoadListener!=null){
                    overLayerLoadListener.loadOverLayerError(e);
                }
            }

            @Override
            public void onSuccess(String result, boolean isCache) {
                // An empty list comes back when the server status is not "true", in which case the
                // source and layers are still added but hold no polygons.
                List<Feature> featureList = decodeJSON(result);

                //图层数据源
                GeoJsonSource geoJsonSource = new GeoJsonSource(SOURCE_NAME,
                        FeatureCollection.fromFeatures(featureList));
                //图层背景
                FillLayer fillBgLayer = new FillLayer(LAYER_BG_NAME, SOURCE_NAME);
                // Opacity 0 keeps this layer invisible while still letting queryRenderedFeatures
                // hit-test taps on any polygon.
                fillBgLayer.withProperties(
                        PropertyFactory.fillColor(Color.WHITE),
                        PropertyFactory.fillOpacity(0.0f));
                //图层
                FillLayer fillLayer = new FillLayer(LAYER_NAME, SOURCE_NAME);
                fillLayer.withProperties(PropertyFactory.fillColor("#627BC1"));
                fillLayer.withProperties(PropertyFactory.fillOpacity(0.5f));
                // The highlight layer starts with the same filter that onMapClickUp and an empty
                // tap restore, so nothing is highlighted until a polygon is tapped.
                fillLayer.setFilter(eq(POLYGONID, ""));
                // The source must be added before the two layers, since both refer to it by
                // SOURCE_NAME.
                OverLayerManager.this.mapboxMap.addSource(geoJsonSource);
                OverLayerManager.this.mapboxMap.addLayer(fillBgLayer);
                OverLayerManager.this.mapboxMap.addLayer(fillLayer);
                // Called only after the layers are in place, so listeners can rely on LAYER_NAME
                // existing.
                if (overLayerLoadListener!=null)overLayerLoadListener.loadOverLayerSuccess();
            }
        });
    }

    /**
     * 遮罩层数据解析
     * @param jsonStr 数据字符串
     * @return 返回面数据
     */
    private List<Feature> decodeJSON(String jsonStr){
        // 20 is only the starting capacity; the list grows with the polygon count.
        List<Feature> featureList = new ArrayList<>(20);

        OverLayerListBean serverListBean = gson.fromJson(jsonStr, OverLayerListBean.class);
        // The status is compared as a string, so only the exact text "true" fills the list.
        if (serverListBean.getStatus().equals("true")) {
            //mapPolygons用于记录每个面的信息
            mapPolygons = serverListBean.getTransparentPolygons();
            for (int i = 0; i < serverListBean.getTransparentPolygons().size(); i++) {
                MapPolygon mapPolygon = serverListBean.getTransparentPolygons().get(i);
                // Any geometry type other than MultiPolygon is parsed as a single Polygon.
                if (mapPolygon.getGeom().get("type").getAsString().equals("MultiPolygon")) {
                    MultiPolygon multiPolygon = gson.fromJson(mapPolygon.getGeom(), MultiPolygon.class);
                    // The whole MapPolygon is serialised as the feature's properties, which puts
                    // polygonid where the layer filter and tap queries look for it.
                    featureList.add(Feature.fromGeometry(multiPolygon, gson.toJsonTree(mapPolygon).getAsJsonObject()));
                } else {
                    Polygon polygon = gson.fromJson(mapPolygon.getGeom(), Polygon.class);
                    featureList.add(Feature.fromGeometry(polygon, gson.toJsonTree(mapPolygon).getAsJsonObject()));
                }
                //记录每个面的中心点数据
                Point point = gson.fromJson(mapPolygon.getCentro(), Point.class);
                // The centre point is set after the properties were serialised, so it lives only
                // on the MapPolygon in mapPolygons, not on the map feature.
                mapPolygon.setCenterPoint(point);
            }
        }
        return featureList;
    }
    /**
     * 地图点击按下
     */
    public void onMapClickDown(@NonNull LatLng point) {
        if (mapboxMap != null) {
            // The point is converted to screen pixels and tested only against the invisible
            // background layer, which covers every polygon.
            List<Feature> featureList = mapboxMap.queryRenderedFeatures(mapboxMap.getProjection().toScreenLocation(point),LAYER_BG_NAME);
            // A tap outside every polygon resets the highlight and notifies no listener.
            if (featureList.size()==0){//遮罩层不做任何过滤展示
                FillLayer fillLayer = mapboxMap.getLayerAs(LAYER_NAME);
                if (fillLayer != null) fillLayer.setFilter(eq(POLYGONID, ""));
            }else {//遮罩层过滤掉其他面，并高亮
                FillLayer fillLayer = mapboxMap.getLayerAs(LAYER_NAME);
                if (fillLayer != null) {
                    // When polygons overlap, only the first feature returned is used.
                    String polygonId = featureList.get(0).getProperties().get(POLYGONID).getAsString();
                    fillLayer.setFilter(eq(POLYGONID, polygonId));
                    // The touch-down event fires before the details lookup, so listeners get
                    // onTouchDown and then getInfo for the same id.
                    if (overLayerTouchListener!=null)overLayerTouchListener.onTouchDown(polygonId);
                    //获取面的信息，通过overLayerTouchListener的getInfo方法获取
                    getPolygonInfo(polygonId);
                }
            }
        }
    }

    /**
     * 获取遮罩面的详细信息
     * @param polygonId 遮罩面id
     */
    private void getPolygonInfo(String polygonId){
        if (mapPolygons!=null){
            for (int i=0;i<mapPolygons.size();i++){
                MapPolygon mapPolygon = mapPolygons.get(i);
                // Linear search that stops at the first matching id; if none matches, getInfo is
                // not called.
                if (mapPolygon.getPolygonid().equals(polygonId)){
                    if (overLayerTouchListener!=null)overLayerTouchListener.getInfo(mapPolygon);
                    break;
                }
            }
        }
    }

    /**
     * 地图点击手指离开
     */
    public void onMapClickUp() {
        if (mapboxMap != null) {
            FillLayer fillLayer = mapboxMap.getLayerAs(LAYER_NAME);
            // Nothing happens until the mask has loaded, so onTouchUp is reported only while
            // LAYER_NAME exists.
            if (fillLayer != null){
                fillLayer.setFilter(eq(POLYGONID, ""));
                if (overLayerTouchListener!=null)overLayerTouchListener.onTouchUp();
            }
        }
    }

    /**
     * Listeners are checked for null at each event, so they may be set at any time and a null
     * removes them.
     */
    public void setOverLayerLoadListener(OverLayerLoadListener overLayerLoadListener) {
        this.overLayerLoadListener = overLayerLoadListener;
    }

    public void setOverLayerTouchListener(OverLayerTouchListener overLayerTouchListener) {
        this.overLayerTouchListener = overLayerTouchListener;
    }
}
