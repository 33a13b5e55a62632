/*
 * Loads a map's zone configuration for one map id and hands it to subclasses through
 * onConfigureGet or onConfigureGetError. requestMapConfig first checks a static LruCache keyed by
 * map id. Only on a miss does it call loadMapConfig, which asks MapRequest for the config at the
 * API URL and parses the JSON reply with the injected Gson. A parsed config is cached and stored
 * in mapConfigBean before the callback fires. The map id, API URL and Gson must be set before a
 * request is made.
 */
package com.zalmevex.mapbox;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.util.LruCache;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zalmevex.mapbox.bean.MapConfigBean;
import com.zalmevex.mapbox.http.MapRequest;
import com.mapbox.mapboxsdk.maps.MapboxMap;

public abstract class AbstractManager {

    protected String API_URL, MAP_URL;

    protected Gson gson;

    protected String mapId;

    protected MapboxMap mapboxMap;

    protected Handler handler;

    protected MapConfigBean mapConfigBean;

    protected Context context;

    /**
     * Every manager instance shares this cache because it is static. LruCache's default sizeOf
     * counts each entry as 1, so the limit of 1024 * 1024 * 2 allows up to 2,097,152 configs
     * before eviction, not 2 MB.
     */
    protected static LruCache<String, MapConfigBean> lruCache = new LruCache<>(1024 * 1024 * 2);

    public static void put(String key, MapConfigBean value) {
        lruCache.put(key, value);
    }

    public static MapConfigBean get(String key) {
        return lruCache.get(key);
    }


    public abstract void onConfigureGet(MapConfigBean bean);

    public abstract void onConfigureGetError(Exception e);

    /**
     * On a cache hit the subclass callback runs synchronously, before this method returns. On a
     * miss it runs later, from the MapRequest callback.
     */
    public void requestMapConfig() {

        MapConfigBean _bean = lruCache.get(getMapId());
        if (_bean != null) {
            mapConfigBean = _bean;
            onConfigureGet(lruCache.get(getMapId()));
        } else {
            loadMapConfig();
        }
    }

    public void loadMapConfig() {
        MapRequest.getInstance().getMapConfig(getAPI_URL(), getMapId(), new MapRequest.Callback() {
            @Override
            public void onError(Exception e, int code) {
                onConfigureGetError(e);
            }

            @Override
            public void onSuccess(String result, boolean isCache) {
                // The reply must carry a boolean "status". A missing or JSON-null "mapZone" makes
                // Gson return null, which takes the error branch. The isCache flag is not read, so
                // cached and fresh replies are handled the same way.
                JsonObject _mapConfig = getGson().fromJson(result, JsonObject.class);
                if (_mapConfig.get("status").getAsBoolean()) {
                    MapConfigBean _bean = getGson().fromJson(_mapConfig.get("mapZone"), MapConfigBean.class);
                    if (_bean != null) {

                        put(getMapId(), _bean);
                        mapConfigBean = _bean;

                        onConfigureGet(_bean);

                    } else {
                        onConfigureGetError(new Exception("地图验证失败"));
                        Log.w(getClass().getSimpleName(), "地图验证失败");
                    }
                } else {
                    onConfigureGetError(new Exception("地图验证失败"));
                    Log.w(getClass().getSimpleName(), "地图验证失败");
                }
            }
        });
    }

    //get and set


    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public String getMapId() {
        return mapId;
    }

    public void setMapId(String mapId) {
        this.mapId = mapId;
    }

    public String getAPI_URL() {
        return API_URL;
    }

    public void setAPI_URL(String API_URL) {
        this.API_URL = API_URL;
    }

    public String getMAP_URL() {
        return MAP_URL;
    }

    public void setMAP_URL(String MAP_URL) {
        this.MAP_URL = MAP_URL;
    }

    public Gson getGson() {
        return gson;
    }

    public void setGson(Gson gson) {
        this.gson = gson;
    }

    public MapboxMap getMapboxMap() {
        return mapboxMap;
    }

    public void attach(MapboxMap mapboxMap) {
        this.mapboxMap = mapboxMap;
    }

    public Handler getHandler() {
        return handler;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }
}
