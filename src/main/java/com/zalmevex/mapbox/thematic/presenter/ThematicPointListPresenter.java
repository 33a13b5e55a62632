/*
 * Loads grouped map points for one zone and menu id, and filters them by name locally. requestList
 * posts both ids with a secret, hands the groups to the view and keeps them in markBeanList.
 * search scans that stored list, so it sees only the result of the last successful load.
 */
package com.zalmevex.mapbox.thematic.presenter;

import android.content.Intent;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalmevex.mapbox.bean.ServerListBean;
import com.zalmevex.mapbox.http.MapRequest;
import com.zalmevex.mapbox.thematic.bean.MonitorMarkBean;
import com.zalmevex.mapbox.thematic.bean.MonitorMarkChildBean;
import com.zalmevex.mapbox.thematic.utils.ContentEncryption;
import com.zalmevex.mapbox.thematic.viewInterface.ThematicPointListInterface;

import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.RequestBody;

public class ThematicPointListPresenter {

    public static final String USER_ID = "userId";
    public static final String BASE_URL = "baseUrl";

    private ThematicPointListInterface mView;

    private Gson gson;
    private String userId;
    private String baseUrl;
    private List<MonitorMarkBean> markBeanList = new ArrayList<>();

    public ThematicPointListPresenter(ThematicPointListInterface mView, Intent intent) {
        this.mView = mView;
        gson = new Gson();
        userId = intent.getStringExtra(USER_ID);
        baseUrl = intent.getStringExtra(BASE_URL);
    }

    public void requestList(String zoneid, int mid) {
        ContentEncryption requestBean = new ContentEncryption();
        // mid and zoneid are joined with mid first. For example, mid 5 and zone "A1" give "5A1".
        requestBean.setContent(mid + zoneid, userId);

        String url = baseUrl + "app/location_loadPoint";
        RequestBody body = new FormBody.Builder()
                .add("secret", requestBean.toDesString())
                .add("mid", String.valueOf(mid))
                .add("zoneid", zoneid)
                .build();

        MapRequest.getInstance().post(url, body, new MapRequest.Callback() {
            @Override
            public void onError(Exception e  ,int erroCode) {
            }

            @Override
            public void onSuccess(String result ,boolean isCache) {

                ServerListBean<MonitorMarkBean> serverListBean = gson.fromJson(result, new TypeToken<ServerListBean<MonitorMarkBean>>() {}.getType());
                if (serverListBean.getStatus().equals("true")) {
                    // Kept for search. Until the first successful load markBeanList is empty, and
                    // search finds nothing.
                    markBeanList = serverListBean.getData();
                    mView.setMarkList(serverListBean.getData());
                }
            }
        });
    }

    public void search(String text){
        // Collects matching children from every group into one flat list, in group order and then
        // child order.
        List<MonitorMarkChildBean> searchResult = new ArrayList<>(20);

        for (MonitorMarkBean markBean : markBeanList) {
            for (MonitorMarkChildBean childBean : markBean.getChild()) {
                // Case-sensitive substring match on the child's name. A child with a null name
                // throws here.
                if (childBean.getName().indexOf(text) != -1) {
                    searchResult.add(childBean);
                }
            }
        }

        mView.setSearchResult(searchResult);
    }
}
