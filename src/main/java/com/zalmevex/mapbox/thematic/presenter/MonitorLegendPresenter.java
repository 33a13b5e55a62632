/*
 * Loads the point categories for one menu id and passes them to the view as its type list. The
 * menu id, base URL and user id come from the launching Intent. requestInfo posts the menu id with
 * a secret built from it and the user id, and only a reply whose status is "true" reaches the
 * view.
 */
package com.zalmevex.mapbox.thematic.presenter;

import android.content.Intent;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalmevex.mapbox.bean.ServerListBean;
import com.zalmevex.mapbox.http.MapRequest;
import com.zalmevex.mapbox.thematic.bean.MonitorMenuBean;
import com.zalmevex.mapbox.thematic.utils.ContentEncryption;
import com.zalmevex.mapbox.thematic.viewInterface.MonitorLegendInterface;

import okhttp3.FormBody;
import okhttp3.RequestBody;

public class MonitorLegendPresenter {

    public static final String MID = "mid";
    public static final String BASE_URL = "baseUrl";
    public static final String USER_ID = "userId";

    private MonitorLegendInterface mView;
    private String baseUrl;
    private String userId;
    private String mid;
    private Gson gson;

    public MonitorLegendPresenter(MonitorLegendInterface mView, Intent intent) {
        this.mView = mView;
        gson = new Gson();
        baseUrl = intent.getStringExtra(BASE_URL);
        userId = intent.getStringExtra(USER_ID);
        mid = intent.getStringExtra(MID);
    }

    public void requestInfo(){
        // A menu id of "100" is replaced by "302" before both the secret and the form are built.
        // The field itself is overwritten, so later calls also send "302". If the MID extra is
        // missing, mid is null and this comparison throws.
        if (mid.equals("100")) {
            mid = "302";
        }
        String url = baseUrl + "app/pointCategory_loadByMenuid";

        ContentEncryption requestBean = new ContentEncryption();
        requestBean.setContent(mid, userId);

        RequestBody body = new FormBody.Builder()
                .add("secret", requestBean.toDesString())
                .add("mid", mid)
                .build();

        MapRequest.getInstance().post(url, body, new MapRequest.Callback() {
            // Failed requests are dropped without notifying the view.
            @Override
            public void onError(Exception e  ,int erroCode) {

            }

            @Override
            public void onSuccess(String result ,boolean isCache) {
                ServerListBean<MonitorMenuBean> serverListBean = gson.fromJson(result, new TypeToken<ServerListBean<MonitorMenuBean>>() {}.getType());
                if (serverListBean.getStatus().equals("true")) {
                    mView.setTypeList(serverListBean.getData());
                }
            }
        });
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public String getUserId() {
        return userId;
    }
}
