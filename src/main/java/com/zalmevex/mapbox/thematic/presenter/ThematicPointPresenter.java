/*
 * Loads the points for the current floor from the server, fetches each point's icon on a worker
 * thread and then hands the list to the view. On a tap it finds the point and loads its detail and
 * column definitions. Each request carries a secret built by ContentEncryption from the request's
 * own fields and the user id, and is posted through the MapRequest singleton. In the detail flow
 * requestPointInfo comes first: its parsed JSON feeds requestColumnInfo, which fills in column
 * values and opens the info screen. The points field is shared by the request callback, the
 * download thread and tap lookups.
 */
package com.zalmevex.mapbox.thematic.presenter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.zalmevex.mapbox.bean.LoadMapConfig;
import com.zalmevex.mapbox.bean.ServerListBean;
import com.zalmevex.mapbox.http.MapRequest;
import com.zalmevex.mapbox.thematic.bean.ThematicPointBean;
import com.zalmevex.mapbox.thematic.bean.ThematicPointColumnBean;
import com.zalmevex.mapbox.thematic.utils.ContentEncryption;
import com.zalmevex.mapbox.thematic.viewInterface.ThematicPointInterface;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.RequestBody;

public class ThematicPointPresenter {
    /**
     * Read from the intent extra "mid", and 0 when that extra is absent; it is sent as a form
     * field and folded into the signed point-list content.
     */
    private int mid;

    private ThematicPointInterface pointInterface;

    private Gson gson;

    public static final String USER_ID = "userId";
    public static final String BASE_URL = "baseUrl";
    private String userId;
    private String mapId;
    private String baseUrl;

    /**
     * Volatile because it is written on the request callback's thread and read on the download
     * thread and by tap lookups, so each of them sees the latest list reference.
     */
    protected volatile List<ThematicPointBean> points;

    public ThematicPointPresenter(Intent intent, ThematicPointInterface pointInterface) {
        this.mid = intent.getIntExtra("mid", 0);
        this.pointInterface = pointInterface;
        gson = new Gson();
        // The intent must carry a LoadMapConfig under "load_map_config", otherwise getMapId is
        // called on null and the constructor throws.
        LoadMapConfig loadMapConfig = (LoadMapConfig) intent.getSerializableExtra("load_map_config");
        this.mapId = loadMapConfig.getMapId();
        this.userId = intent.getStringExtra(ThematicPointPresenter.USER_ID);
        this.baseUrl = intent.getStringExtra(ThematicPointPresenter.BASE_URL);
    }

    public void requestPointList() {
        // The parentheses make the floor index plus 10 an integer sum, which is then appended as
        // text: mapId "A" with index 2 gives "A12".
        String floorId = mapId + (pointInterface.getFloorIndex() + 10);
        ContentEncryption contentEncryption = new ContentEncryption();
        // The signed content is floorId followed by mid, so "A12" with mid 5 signs "A125"; it must
        // match the floorid and mid fields posted below.
        contentEncryption.setContent(floorId + mid, userId);
        RequestBody requestBody = new FormBody.Builder()
                .add(ContentEncryption.SECRET, contentEncryption.toDesString())
                .add("mid", String.valueOf(mid))
                .add("floorid", floorId)
                .build();
        String url = baseUrl + "app/point_list";
        MapRequest.getInstance().post(url, requestBody, new MapRequest.Callback() {
            @Override
            public void onSuccess(String result, boolean fromCache) {
                // The anonymous TypeToken subclass keeps the generic argument, so Gson builds
                // ThematicPointBean items instead of plain maps.
                Type type = new TypeToken<ServerListBean<ThematicPointBean>>() {
                }.getType();
                ServerListBean<ThematicPointBean> serverListBean = gson.fromJson(result, type);
                // Status is compared as the string "true"; any other status leaves the markers
                // untouched, as does onError.
                if (serverListBean.getStatus().equals("true")) {
                    downLoadBitmap(serverListBean.getData());
                }
            }

            @Override
            public void onError(Exception e, int respCode) {

            }
        });
    }

    private void downLoadBitmap(final List<ThematicPointBean> points) {
        // Set before the thread starts, so a later request replaces it and the check after the
        // loop can tell these points are out of date.
        this.points = points;
        Runnable runnable = () -> {
            for (int i = 0; i < points.size(); i++) {
                ThematicPointBean point = points.get(i);
                // A point whose icon fails keeps no bitmap; the others still get theirs.
                try {
                    // Picasso's get() blocks until the image has loaded, which is why this runs on
                    // its own thread; each icon is scaled to 60 by 60 pixels.
                    Bitmap bitmap = Picasso.with(pointInterface.getApplicationContext())
                            .load(Uri.parse(baseUrl + point.getIcon()))
                            .resize(60, 60)
                            .get();
                    point.setIconBitmap(bitmap);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // A newer request (another floor) has replaced these points, so they are not shown.
            if (points == this.points) {
                // Runs on the download thread, not the main thread.
                pointInterface.setPointMarkers(points);
            }
        };
        Thread thread = new Thread(runnable);
        thread.start();
    }

    /**
     * Linear scan using exact LatLng equality; returns the first match, or null when no list has
     * arrived yet or no point sits at that position.
     */
    public ThematicPointBean getPointInfoForLatLng(LatLng clickPoint) {
        if (points != null) {
            for (ThematicPointBean point : points) {
                if (point.getLatLng().equals(clickPoint)) {
                    return point;
                }
            }
        }
        return null;
    }

    protected void requestColumnInfo(final int id, final JsonObject jsonObject) {
        pointInterface.showProgressDialog();
        // The detail JSON must contain "categoryid", "status" and "name", or the get calls below
        // fail.
        String categoryid = jsonObject.get("categoryid").getAsString();
        ContentEncryption contentEncryption = new ContentEncryption();
        contentEncryption.setContent(categoryid, userId);
        RequestBody requestBody = new FormBody.Builder()
                .add(ContentEncryption.SECRET, contentEncryption.toDesString())
                .add("id", categoryid)
                .build();
        String url = baseUrl + "app/clumnDefine_loadByCid";
        MapRequest.getInstance().post(url, requestBody, new MapRequest.Callback() {
            @Override
            public void onSuccess(String result, boolean fromCache) {
                ServerListBean<ThematicPointColumnBean> serverListBean = gson.fromJson(result, new TypeToken<ServerListBean<ThematicPointColumnBean>>() {
                }.getType());
                if (serverListBean.getStatus().equals("true")) {
                    List<ThematicPointColumnBean> columnBeens = serverListBean.getData();
                    // The detail's own status flag decides the outcome. A column gets a value only
                    // when the detail has a key with its column name and its isShow is 1; the
                    // other columns keep what the server sent.
                    if (jsonObject.get("status").getAsBoolean()) {
                        for (ThematicPointColumnBean columnBean : columnBeens) {
                            if (jsonObject.has(columnBean.getColumnName()) && columnBean.getIsShow() == 1) {
                                columnBean.setValue(jsonObject.get(columnBean.getColumnName()).getAsString());
                            }
                        }
                        pointInterface.jumpInfoActivity(jsonObject.get("name").getAsString(), columnBeens);
                    } else {
                        Toast.makeText(pointInterface.getApplicationContext(), "数据错误", Toast.LENGTH_SHORT).show();
                    }
                    // The progress dialog shown at the start is cancelled on every path of this
                    // callback.
                    pointInterface.cancelProgressDialog();
                } else {
                    pointInterface.cancelProgressDialog();
                    Toast.makeText(pointInterface.getApplicationContext(), "网络错误", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Exception e, int respCode) {
                pointInterface.cancelProgressDialog();
                Toast.makeText(pointInterface.getApplicationContext(), "网络错误", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * No dialog is shown until the detail arrives, since requestColumnInfo shows it; the signed
     * content is just the id as text.
     */
    public void requestPointInfo(final int id) {
        ContentEncryption contentEncryption = new ContentEncryption();
        contentEncryption.setContent(String.valueOf(id), userId);
        RequestBody requestBody = new FormBody.Builder()
                .add(ContentEncryption.SECRET, contentEncryption.toDesString())
                .add("id", String.valueOf(id))
                .build();
        String url = baseUrl + "app/point_detial";
        MapRequest.getInstance().post(url, requestBody, new MapRequest.Callback() {
            @Override
            public void onSuccess(String result, boolean fromCache) {
                JsonObject jsonObject = gson.fromJson(result, JsonObject.class);
                // Hands the whole detail object on, so the column request works from the same
                // JSON.
                requestColumnInfo(id, jsonObject);
            }

            @Override
            public void onError(Exception e, int respCode) {
                pointInterface.cancelProgressDialog();
                Toast.makeText(pointInterface.getApplicationContext(), "网络错误", Toast.LENGTH_SHORT).show();
            }
        });
    }

    public String getUserId() {
        return userId;
    }

    public String getMapId() {
        return mapId;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public int getMid() {
        return mid;
    }
}
