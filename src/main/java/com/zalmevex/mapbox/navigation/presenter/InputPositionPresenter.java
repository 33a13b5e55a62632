/*
 * Drives the position-input screen. It reads the map configuration from the launching intent,
 * subscribes to the shared MixLocation service and keeps its latest fix. It also stores a per-map
 * history of chosen places in the "user" SharedPreferences. The constructor runs init, so location
 * updates start as soon as the presenter exists, and stopLocation must be called later to
 * unsubscribe and stop them. Keyword searches go through MapRequest, and the results, or an error
 * toast, are handed back to the activity.
 */
package com.zalmevex.mapbox.navigation.presenter;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.reflect.TypeToken;
import com.zalmevex.mapbox.bean.LoadMapConfig;
import com.zalmevex.mapbox.bean.ServerListBean;
import com.zalmevex.mapbox.http.MapRequest;
import com.zalmevex.mapbox.navigation.activity.InputPositionActivity;
import com.zalmevex.mapbox.navigation.bean.LocationBean;
import com.zalmevex.mapbox.search.bean.SearchResultBean;
import com.zalmevex.mixlocation.MixLocation;

import java.util.ArrayList;
import java.util.List;

public class InputPositionPresenter implements MixLocation.MixLocationCallback {

    public static final String LOAD_MAP_CONFIG = "load_map_config";
    private LoadMapConfig loadMapConfig;
    private InputPositionActivity activity;
    /**
     * Latest fix from MixLocation, overwritten on every update; it stays null until the first one
     * arrives, which getNowLocation checks.
     */
    private MixLocation.MixLocationResult result;
    private Gson gson;

    public InputPositionPresenter(InputPositionActivity ac) {
        activity = ac;
        init();
    }

    public void init() {
        gson = new Gson();
        // History and search read the map id and search URL from this config without a null check.
        loadMapConfig = (LoadMapConfig) activity.getIntent().getSerializableExtra(LOAD_MAP_CONFIG);
        MixLocation.setContext(activity.getApplicationContext());
        // The listener is added before start, so onGetMixLocationResult receives results from the
        // first one on.
        MixLocation.getInstance().addListener(this);
        MixLocation.getInstance().startMixLocation();
    }

    public void getNowLocation() {
        // Before the first fix there is nothing to report, so the user is asked to wait and the
        // activity is not updated.
        if (result == null) {
            Toast.makeText(activity, "定位服务未启动，请稍等。", Toast.LENGTH_SHORT).show();
        } else {
            // Builds an entry from the last stored fix, with a fixed name and type 1; it reflects
            // the most recent update, not a fresh reading.
            LocationBean locationBean = new LocationBean();
            locationBean.setType(1);
            locationBean.setName("我的位置");
            locationBean.setLat(result.latitude);
            locationBean.setLon(result.longitude);
            activity.setLocation(locationBean);
        }
    }

    public void addHistory(LocationBean locationBean) {
        SharedPreferences sharedPreferences = activity.getSharedPreferences("user", Context.MODE_PRIVATE);
        // Stored as a JSON array under a key ending in the map id, so each map has its own list; a
        // missing key reads as an empty array.
        JsonArray jsonArray = gson.fromJson(sharedPreferences.getString("inputPositionHistory" + loadMapConfig.getMapId(), "[]"), JsonArray.class);
        boolean isReapet = false;
        // A match through LocationBean.equals leaves the list untouched, so a repeated place keeps
        // its old position rather than moving to the end.
        for (int i = 0 ; i < jsonArray.size() ; i++) {
            LocationBean history = gson.fromJson(jsonArray.get(i).getAsJsonObject(), LocationBean.class);
            if(history.equals(locationBean)){
                isReapet = true;
            }
        }
        // Keep at most five entries, dropping the oldest
        if(jsonArray.size() >= 5 && !isReapet){
            // Example: with five entries A to E, adding F drops A and appends F, giving B to F,
            // oldest first.
            jsonArray.remove(0);
        }
        if(!isReapet){
            jsonArray.add(gson.toJsonTree(locationBean));
        }
        // apply writes to disk asynchronously but updates the in-memory preferences at once, so a
        // following getHistory sees the new list.
        sharedPreferences.edit().putString("inputPositionHistory" + loadMapConfig.getMapId(),jsonArray.toString()).apply();
    }

    public void getHistory() {
        SharedPreferences sharedPreferences = activity.getSharedPreferences("user", Context.MODE_PRIVATE);
        // Decodes the same key that addHistory writes, oldest entry first; with no history it
        // yields an empty list.
        List<LocationBean> locationBeanList = gson.fromJson(sharedPreferences.getString("inputPositionHistory" + loadMapConfig.getMapId(), "[]"), new TypeToken<List<LocationBean>>() {
        }.getType());
        activity.setHistory(locationBeanList);
    }

    public void searchPoint(String keywords) {
        activity.showProgressDialog("搜索中");
        // Keywords are percent-encoded with Uri.encode; map_search is appended directly to the
        // configured search URL, so that value must supply any trailing separator.
        String url = loadMapConfig.getSearchUrl() + "map_search?keywords=" + Uri.encode(keywords) + "&zoneid=" + loadMapConfig.getMapId();
        MapRequest.getInstance().get(url, new MapRequest.Callback() {
            @Override
            public void onError(Exception e, int responseCode) {
                activity.cancelProgressDialog();
                Toast.makeText(activity, "网络错误", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(String response, boolean fromCache) {
                // Cached and fresh responses are handled alike; fromCache is not read.
                ServerListBean<SearchResultBean> result = gson.fromJson(response, new TypeToken<ServerListBean<SearchResultBean>>() {
                }.getType());
                // Only the exact string "true" counts as success; any other status closes the
                // dialog, shows a toast and finishes the screen.
                if (result.getStatus().equals("true")) {
                    // An empty result still goes to setSearchResult after the toast, so earlier
                    // results are replaced by an empty list.
                    if(result.getData().size() == 0){
                        Toast.makeText(activity,"没有搜索到内容",Toast.LENGTH_SHORT).show();
                    }
                    activity.setSearchResult(result.getData());
                    activity.cancelProgressDialog();
                } else {
                    activity.cancelProgressDialog();
                    Toast.makeText(activity, "数据错误", Toast.LENGTH_SHORT).show();
                    activity.finish();
                }
            }
        });
    }

    public LoadMapConfig getLoadMapConfig() {
        return loadMapConfig;
    }

    @Override
    public void onGetMixLocationResult(MixLocation.MixLocationResult mixLocationResult, MixLocation.LocationWay locationWay) {
        // Only the most recent fix is kept; the location way is ignored.
        result = mixLocationResult;
    }

    @Override
    public void onGetMixLocationMapKey(String s, MixLocation.LocationWay locationWay) {

    }

    /**
     * Errors are ignored, so a failed update leaves the previous fix in place.
     */
    @Override
    public void onGetMixLocationError(ArrayList<Integer> arrayList) {

    }

    public void stopLocation() {
        // Removing the listener first means this presenter gets no further results; result keeps
        // its last value.
        MixLocation.getInstance().removeListener(this);
        MixLocation.getInstance().stopMixLocation();
    }
}
