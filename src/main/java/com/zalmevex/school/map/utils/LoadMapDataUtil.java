package com.zalmevex.school.map.utils;

import android.content.Context;
import android.graphics.Color;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.github.commons.http.HttpCallBack;
import com.github.commons.http.HttpUtils;
import com.github.commons.utils.ToastUtil;
import com.zalmevex.mapview.cobject.MapLabel;
import com.zalmevex.mapview.cobject.MapPolygon;
import com.zalmevex.mapview.data.CarParkDataList;
import com.zalmevex.mapview.util.datautil.MapDataUtil20;
import com.zalmevex.mapview.util.utils.URLUtil;
import com.zalmevex.mapview.views.FloorMapView2;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * Loads a zone's map data from the map server into a FloorMapView2 and switches what it shows.
 * <p>
 * The data are plain JSON files under {@code URLUtil.rootURL + mapFilePath + "/" + zoneid + "/"}:
 * <ul>
 * <li>{@code info.json}: {"name":"...", "center":[lon,lat], "scale":2000,
 * "floors":[{"name":"1F","dataKeys":["ALL,5","ALL,5,510"]}, ...]}, the floors in floor order;</li>
 * <li>one file per data key, named by the key with its commas turned into underscores
 * ("ALL,5,510" gives {@code ALL_5_510.json}): {"polygons":[{"name":"图书馆","color":"#dde6ee",
 * "borderColor":"#9fb3c8","coordinates":[[lon,lat],[lon,lat],...]}, ...]}.</li>
 * </ul>
 * What is shown is the polygons of the current data keys, in key order, each key's polygons in
 * file order; with labels on, each named polygon also gets a label with its name.
 */
public class LoadMapDataUtil {

    /**
     * The folder of this app's map data on the map server, set once by the Application.
     */
    public static String mapFilePath;

    public interface LoadMapDataListener {
        void onLoadMapStart();

        /**
         * The zone's description is loaded and its first data keys are shown.
         */
        void onLoadMapFirstEnd(InitInfo ii);

        /**
         * The data of every floor is loaded too, so floor changes need no more requests.
         */
        void onLoadMapEnd();

        void onDataKeysChangeStart();

        /**
         * @param dataKey the last of the data keys now shown, the one that names the floor
         */
        void onDataKeysChangeEnd(String dataKey);

        /**
         * @param position percent of the zone's data files loaded so far
         */
        void onProgress(int position);
    }

    /**
     * What the zone's info.json says about it.
     */
    public static class InitInfo {
        /**
         * {lon, lat} the map starts centred on.
         */
        public double[] center;
        /**
         * The map scale denominator the map starts at.
         */
        public double scale;
    }

    /**
     * The polygons of the data keys now shown. A caller may add its own and refresh the map with
     * this list; the next change of data keys replaces the whole list.
     */
    public ArrayList<MapPolygon> polygons = new ArrayList<>();
    /**
     * The name labels of the polygons now shown (empty with labels off), replaced in the same way.
     */
    public ArrayList<MapLabel> labels = new ArrayList<>();

    private final Context context;
    private final FloorMapView2 floorMapView;
    private final LoadMapDataListener listener;
    private final boolean showLabels;
    private final List<MapDataUtil20.DataInfo> dataInfoList = new ArrayList<>();
    private final Map<String, List<MapPolygon>> keyPolygons = new HashMap<>();
    private final Map<String, List<MapLabel>> keyLabels = new HashMap<>();
    private String zoneUrl;
    private int fileCount;
    private int loadedCount;

    /**
     * @param showLabels whether each named polygon is labelled with its name
     */
    public LoadMapDataUtil(Context context, FloorMapView2 floorMapView, LoadMapDataListener listener, boolean showLabels) {
        this.context = context;
        this.floorMapView = floorMapView;
        this.listener = listener;
        this.showLabels = showLabels;
    }

    /**
     * Loads the zone's description, shows the given data keys, then loads the rest of its data.
     */
    public void showMap(CarParkDataList.SinglePark singlePark, final String... dataKeys) {
        zoneUrl = URLUtil.rootURL + mapFilePath + "/" + singlePark.carparkid + "/";
        listener.onLoadMapStart();
        HttpUtils.getInstance().get(zoneUrl + "info.json", new HttpCallBack() {
            @Override
            public void onError(Call call, IOException e) {
                ToastUtil.showShort(context, "地图数据加载失败");
            }

            @Override
            public void onSuccess(Call call, String body) {
                JSONObject info = JSON.parseObject(body);
                final InitInfo ii = new InitInfo();
                JSONArray center = info.getJSONArray("center");
                ii.center = new double[]{center.getDoubleValue(0), center.getDoubleValue(1)};
                ii.scale = info.getDoubleValue("scale");

                dataInfoList.clear();
                final List<String> otherKeys = new ArrayList<>();
                JSONArray floors = info.getJSONArray("floors");
                for (int i = 0; i < floors.size(); i++) {
                    JSONObject floor = floors.getJSONObject(i);
                    String[] keys = floor.getJSONArray("dataKeys").toArray(new String[0]);
                    dataInfoList.add(new MapDataUtil20.DataInfo(floor.getString("name"), keys));
                    for (String key : keys) {
                        if (!otherKeys.contains(key) && !Arrays.asList(dataKeys).contains(key))
                            otherKeys.add(key);
                    }
                }
                fileCount = 1 + dataKeys.length + otherKeys.size();
                loadedCount = 1;
                listener.onProgress(loadedCount * 100 / fileCount);

                // The centre is converted first, so it is also the origin of the map's world
                // coordinates.
                floorMapView.getLMap().moveToLonlat(ii.center);
                floorMapView.getLMap().setMapScale(ii.scale);
                loadKeys(Arrays.asList(dataKeys), 0, true, new Runnable() {
                    @Override
                    public void run() {
                        show(dataKeys);
                        listener.onLoadMapFirstEnd(ii);
                        loadKeys(otherKeys, 0, false, new Runnable() {
                            @Override
                            public void run() {
                                listener.onLoadMapEnd();
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * The zone's floors from its info.json, in floor order; empty until showMap has loaded it.
     */
    public List<MapDataUtil20.DataInfo> getDataInfoList() {
        return dataInfoList;
    }

    /**
     * Shows the given data keys instead of the current ones, loading any not loaded yet.
     */
    public void onChangeDataKeys(final String[] dataKeys) {
        listener.onDataKeysChangeStart();
        loadKeys(Arrays.asList(dataKeys), 0, true, new Runnable() {
            @Override
            public void run() {
                show(dataKeys);
                listener.onDataKeysChangeEnd(dataKeys[dataKeys.length - 1]);
            }
        });
    }

    private void show(String[] dataKeys) {
        polygons.clear();
        labels.clear();
        for (String key : dataKeys) {
            polygons.addAll(keyPolygons.get(key));
            labels.addAll(keyLabels.get(key));
        }
        floorMapView.getLMap().refreshMapPolygonsAsync(polygons);
        floorMapView.getLMap().refreshMapLabelsAsync(labels);
    }

    /**
     * Loads keys[index..] one after another, skipping loaded ones, then runs done. When required,
     * a failed request stops the chain with a toast; otherwise that key is left to load when shown.
     */
    private void loadKeys(final List<String> keys, final int index, final boolean required, final Runnable done) {
        if (index == keys.size()) {
            done.run();
            return;
        }
        final String key = keys.get(index);
        if (keyPolygons.containsKey(key)) {
            loadKeys(keys, index + 1, required, done);
            return;
        }
        HttpUtils.getInstance().get(zoneUrl + key.replace(',', '_') + ".json", new HttpCallBack() {
            @Override
            public void onError(Call call, IOException e) {
                if (required) {
                    ToastUtil.showShort(context, "地图数据加载失败");
                } else {
                    loadKeys(keys, index + 1, false, done);
                }
            }

            @Override
            public void onSuccess(Call call, String body) {
                parseKeyData(key, JSON.parseObject(body));
                if (loadedCount < fileCount) {
                    loadedCount++;
                    listener.onProgress(loadedCount * 100 / fileCount);
                }
                loadKeys(keys, index + 1, required, done);
            }
        });
    }

    private void parseKeyData(String key, JSONObject data) {
        List<MapPolygon> polygonList = new ArrayList<>();
        List<MapLabel> labelList = new ArrayList<>();
        JSONArray shapes = data.getJSONArray("polygons");
        for (int i = 0; i < shapes.size(); i++) {
            JSONObject shape = shapes.getJSONObject(i);
            JSONArray coordinates = shape.getJSONArray("coordinates");
            // lon, lat, lon, lat, ... in a direct buffer in native order, as MapPolygon reads it.
            ByteBuffer bb = ByteBuffer.allocateDirect(coordinates.size() * 2 * 8);
            bb.order(ByteOrder.nativeOrder());
            double[] middle = new double[2];
            for (int j = 0; j < coordinates.size(); j++) {
                JSONArray point = coordinates.getJSONArray(j);
                bb.putDouble(point.getDoubleValue(0));
                bb.putDouble(point.getDoubleValue(1));
                middle[0] += point.getDoubleValue(0) / coordinates.size();
                middle[1] += point.getDoubleValue(1) / coordinates.size();
            }
            bb.position(0);
            String color = shape.getString("color");
            String borderColor = shape.getString("borderColor");
            polygonList.add(new MapPolygon(bb, floorMapView.getLMap().getMapCalculator(),
                    Color.parseColor(color != null ? color : "#e6e6e6"),
                    Color.parseColor(borderColor != null ? borderColor : "#b4b4b4")));
            String name = shape.getString("name");
            if (showLabels && name != null && !name.isEmpty()) {
                // The label points at the mean of the polygon's vertices.
                labelList.add(new MapLabel(name, floorMapView.getLMap().getMapCalculator().mapToWorld(middle),
                        28, Color.DKGRAY, Color.WHITE));
            }
        }
        keyPolygons.put(key, polygonList);
        keyLabels.put(key, labelList);
    }
}
