/*
 * Holds the route request being edited on the navigation options screen and keeps a per-map
 * history of up to five past requests in the "user" SharedPreferences. init runs from the
 * constructor, creating an empty NavigationBean and reading the map config from the launching
 * intent. Callers then replace or fill the bean and call addHistory to save it. getHistory reads
 * the stored list back and hands it to the activity.
 */
package com.zalmevex.mapbox.navigation.presenter;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.reflect.TypeToken;
import com.zalmevex.mapbox.bean.LoadMapConfig;
import com.zalmevex.mapbox.navigation.activity.NavigationOptionsActivity;
import com.zalmevex.mapbox.navigation.bean.NavigationBean;

import java.util.List;

public class NavigationPresenter {
    public static final String LOAD_MAP_CONFIG = "load_map_config";
    private String baseUrl;
    private String mapId;
    private Gson gson;
    private NavigationOptionsActivity activity;
    /**
     * Starts as a fresh empty bean; addHistory saves whatever this holds at the moment it is
     * called.
     */
    private NavigationBean navigationBean;
    private LoadMapConfig loadMapConfig;

    public NavigationPresenter(NavigationOptionsActivity ac) {
        activity = ac;
        init();
    }

    /**
     * When the intent has no config, mapId is null and string concatenation makes the key
     * "NavigationBeanHistorynull", so all such screens share one list.
     */
    public void init() {
        navigationBean = new NavigationBean();
        gson = new Gson();
        loadMapConfig = (LoadMapConfig) activity.getIntent().getSerializableExtra(LOAD_MAP_CONFIG);
        // History is kept per map.
        mapId = loadMapConfig == null ? null : loadMapConfig.getMapId();
    }

    public NavigationBean getNavigationBean() {
        return navigationBean;
    }

    public void setNavigationBean(NavigationBean navigationBean) {
        this.navigationBean = navigationBean;
    }

    public void addHistory() {
        SharedPreferences sharedPreferences = activity.getSharedPreferences("user", Context.MODE_PRIVATE);
        JsonArray jsonArray = gson.fromJson(sharedPreferences.getString("NavigationBeanHistory" + mapId, "[]"), JsonArray.class);
        boolean isRepeat = false;
        for (int i = 0; i < jsonArray.size(); i++) {
            NavigationBean history = gson.fromJson(jsonArray.get(i).getAsJsonObject(), NavigationBean.class);
            // NavigationBean.equals decides duplicates; a repeat is neither moved nor re-added, so
            // the list keeps the order of first insertion.
            if (history.equals(navigationBean)) {
                isRepeat = true;
            }
        }
        // Keep at most five entries, dropping the oldest
        if (jsonArray.size() >= 5 && !isRepeat) {
            jsonArray.remove(0);
        }
        if (!isRepeat) {
            jsonArray.add(gson.toJsonTree(navigationBean));
        }
        // Stored oldest first; e.g. after saving five routes and then a sixth, the first is gone
        // and the sixth sits at the end.
        sharedPreferences.edit().putString("NavigationBeanHistory" + mapId, jsonArray.toString()).apply();
    }

    public void getHistory() {
        SharedPreferences sharedPreferences = activity.getSharedPreferences("user", Context.MODE_PRIVATE);
        // Reads the key that addHistory writes; a missing key gives an empty list.
        List<NavigationBean> navigationBeanList = gson.fromJson(sharedPreferences.getString("NavigationBeanHistory" + mapId, "[]"), new TypeToken<List<NavigationBean>>() {
        }.getType());
        activity.setHistory(navigationBeanList);
    }

    public LoadMapConfig getLoadMapConfig() {
        return loadMapConfig;
    }
}
