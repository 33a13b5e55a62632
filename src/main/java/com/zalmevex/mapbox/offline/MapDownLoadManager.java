/*
 * Downloads the map's current style as an offline tile region covering the bounds in the fetched
 * map config. attach hands the map to the base class and asks for the config; onConfigureGet turns
 * that config into the region definition that downLoadMap() later uses. Until that definition
 * exists, a download request only reports NOT_READY. Once the SDK creates a region, it is kept so
 * stopDownLoadMap can pause it, and its status events are relayed to the single
 * MapDownLoadCallBack as progress, success or error.
 */
package com.zalmevex.mapbox.offline;

import android.content.Context;

import com.zalmevex.mapbox.AbstractManager;
import com.zalmevex.mapbox.bean.MapConfigBean;
import com.zalmevex.mapbox.listener.MapDownLoadCallBack;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.geometry.LatLngBounds;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.offline.OfflineManager;
import com.mapbox.mapboxsdk.offline.OfflineRegion;
import com.mapbox.mapboxsdk.offline.OfflineRegionDefinition;
import com.mapbox.mapboxsdk.offline.OfflineRegionError;
import com.mapbox.mapboxsdk.offline.OfflineRegionStatus;
import com.mapbox.mapboxsdk.offline.OfflineTilePyramidRegionDefinition;

/**
 * @description 离线地图管理类
 */
public class MapDownLoadManager extends AbstractManager {

    //路网数据下载成功
    public static final String ROUTE_DATA_DOWNLOAD_SUCCESS = "ROUTE_DATA_DOWNLOAD_SUCCESS";
    //路网数据下载失败
    public static final String ROUTE_DATA_DOWNLOAD_ERROR = "ROUTE_DATA_DOWNLOAD_ERROR";
    //楼层数据下载成功
    public static final String FLOOR_DATA_DOWNLOAD_SUCCESS = "FLOOR_DATA_DOWNLOAD_SUCCESS";
    //楼层数据下载失败
    public static final String FLOOR_DATA_DOWNLOAD_ERROR = "FLOOR_DATA_DOWNLOAD_ERROR";
    //离线地图
    protected OfflineManager offlineManager;
    //离线地图下载状态监听器
    private MapDownLoadCallBack downLoadCallBack;
    //离线地图区域
    private OfflineRegion offlineRegion;


    //离线地图定义
    private OfflineRegionDefinition definition;

    public MapDownLoadManager(Context context) {
        this.context = context;
        // OfflineManager is a per-process singleton in the Mapbox SDK, so every instance of this
        // manager shares the same offline database.
        offlineManager = OfflineManager.getInstance(context);
    }

    @Override
    public void attach(MapboxMap mapboxMap){
        super.attach(mapboxMap);
        // The region definition is built only when the config arrives in onConfigureGet, so
        // downLoadMap() cannot start a download before then.
        requestMapConfig();
    }
    /**
     * 下载离线地图数据
     */
    public void downLoadMap() {
        // Uses the definition built from the server config and the base class's map id; calling
        // this before the config has arrived ends in the NOT_READY error below.
        downLoadMap(definition,getMapId());
    }

    /**
     * 停止下载离线地图数据
     */
    public void stopDownLoadMap(){
        // Acts only on the region from the most recent successful create; before any region exists
        // this does nothing.
        if (offlineRegion != null)
            offlineRegion.setDownloadState(OfflineRegion.STATE_INACTIVE);
    }
    /**
     * 下载离线地图数据
     */
    public void downLoadMap(final OfflineRegionDefinition definition, String mapId) {
        if (definition==null){
            // Both message and reason are NOT_READY so the callback can tell this case apart from
            // SDK errors.
            if (downLoadCallBack != null)
                downLoadCallBack.onMapLoadError("NOT_READY","NOT_READY");
        }else {
            // The map id's bytes (platform default charset) are stored as the region's metadata,
            // so mapId must not be null.
            offlineManager.createOfflineRegion(
                    definition,
                    mapId.getBytes(),
                    new OfflineManager.CreateOfflineRegionCallback() {
                        @Override
                        public void onCreate(OfflineRegion offlineRegion) {
                            // Kept in the field so stopDownLoadMap can reach the region; a later
                            // download replaces it.
                            MapDownLoadManager.this.offlineRegion = offlineRegion;
                            offlineRegion.setObserver(new OfflineRegion.OfflineRegionObserver() {
                                @Override
                                public void onStatusChanged(OfflineRegionStatus status) {
                                    // Calculate the download percentage
                                    double percentage = status.getRequiredResourceCount() >= 0
                                            ? (100.0 * status.getCompletedResourceCount() / status.getRequiredResourceCount()) :
                                            0.0;
                                    // Completion wins over progress, so the final status gives
                                    // onMapLoadSuccess rather than a last progress value.
                                    if (status.isComplete()) {
                                        // Download complete
                                        if (downLoadCallBack != null) downLoadCallBack.onMapLoadSuccess();
                                    } else if (status.isRequiredResourceCountPrecise()) {
                                        // Progress is only reported once the SDK knows the exact
                                        // resource count; for example, 50 of 200 resources
                                        // completed gives 100.0 * 50 / 200 = 25.0.
                                        if (downLoadCallBack != null) downLoadCallBack.onMapDownLoadProgress(percentage);

                                    }
                                }

                                @Override
                                public void onError(OfflineRegionError error) {
                                    if (downLoadCallBack != null)
                                        downLoadCallBack.onMapLoadError(error.getMessage(),error.getReason());
                                }

                                @Override
                                public void mapboxTileCountLimitExceeded(long limit) {
                                }
                            });
                            // Change the region state
                            offlineRegion.setDownloadState(OfflineRegion.STATE_ACTIVE);
                        }

                        @Override
                        public void onError(String error) {
                            // The SDK gives only one string here, so it is passed as both message
                            // and reason.
                            if (downLoadCallBack != null)
                                downLoadCallBack.onMapLoadError(error,error);
                        }
                    });
        }


    }

    public void setDownLoadCallBack(MapDownLoadCallBack downLoadCallBack) {
        this.downLoadCallBack = downLoadCallBack;
    }

    public MapDownLoadCallBack getDownLoadCallBack() {
        return downLoadCallBack;
    }


    @Override
    public void onConfigureGet(MapConfigBean mapConfigBean) {
        // The offline region captures whatever style the map is showing at the moment the config
        // arrives.
        String STYLE_URL = mapboxMap.getStyleUrl();
        LatLngBounds latLngBounds;
        // The builder takes the two config corners and yields the rectangle they span.
        latLngBounds = new LatLngBounds.Builder()
                .include(new LatLng(mapConfigBean.getLeft_bottom_lat(), mapConfigBean.getLeft_bottom_lon())) //左下角
                .include(new LatLng(mapConfigBean.getRight_top_lat(), mapConfigBean.getRight_top_lon())) //右上角
                .build();
        // Screen density sets the tile pixel ratio; a density of 2.0 asks for tiles rendered for a
        // 2x display.
        float pixelRatio = getContext().getResources().getDisplayMetrics().density;
        // Zoom range comes from the map's current min and max zoom, so the download covers every
        // level the map allows.
        definition = new OfflineTilePyramidRegionDefinition(
                STYLE_URL, latLngBounds, mapboxMap.getMinZoomLevel(), mapboxMap.getMaxZoomLevel(), pixelRatio);
    }

    @Override
    public void onConfigureGetError(Exception e) {

    }
}
