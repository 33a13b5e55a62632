/*
 * Fetches the total energy figures of one building and hands them to the view. requestBuildingInfo
 * shows a progress view, then posts the building id together with a secret derived from that id
 * and the user id. The parsed BuildingEnergyBean goes to setEnergyInfo on success; a failed
 * request or a false status calls noneEnergyInfo instead. The user id and base URL are read once
 * from the launching Intent and exposed through getters.
 */
package com.zalmevex.mapbox.thematic.presenter;

import android.content.Intent;

import com.google.gson.Gson;
import com.zalmevex.mapbox.http.MapRequest;
import com.zalmevex.mapbox.thematic.bean.BuildingEnergyBean;
import com.zalmevex.mapbox.thematic.utils.ContentEncryption;
import com.zalmevex.mapbox.thematic.viewInterface.EnergyThematicInterface;

import okhttp3.FormBody;
import okhttp3.RequestBody;

public class EnergyThematicPresenter {

    public static final String USER_ID = "userId";
    public static final String BASE_URL = "baseUrl";

    private EnergyThematicInterface mView;

    private Gson gson;
    private String userId;
    private String baseUrl;

    public EnergyThematicPresenter(Intent intent , EnergyThematicInterface mView) {
        this.mView = mView;
        gson = new Gson();
        userId = intent.getStringExtra(USER_ID);
        baseUrl = intent.getStringExtra(BASE_URL);

    }

    public void requestBuildingInfo(final String polygonId){

        mView.showLoadProgressView();

        ContentEncryption contentEncryption = new ContentEncryption();
        // Only the building id and the user id feed the secret, matching the single buildid field
        // in the form.
        contentEncryption.setContent(polygonId, userId);

        RequestBody body = new FormBody.Builder()
                .add("secret",contentEncryption.toDesString())
                .add("buildid",polygonId)
                .build();

        String url = baseUrl + "app/energy_bulidTotalStatistics";
        MapRequest.getInstance().post(url, body, new MapRequest.Callback() {
            @Override
            public void onError(Exception e  ,int erroCode) {
                mView.noneEnergyInfo();
            }

            @Override
            public void onSuccess(String result ,boolean isCache) {

                // The whole reply maps directly onto BuildingEnergyBean, unlike the other
                // endpoints in these presenters, which use a ServerListBean wrapper.
                BuildingEnergyBean buildingEnergyBean = gson.fromJson(result, BuildingEnergyBean.class);
                if (buildingEnergyBean.isStatus()) {
                    mView.setEnergyInfo(buildingEnergyBean);
                } else {
                    mView.noneEnergyInfo();
                }
            }
        });
    }

    public String getUserId() {
        return userId;
    }

    public String getBaseUrl() {
        return baseUrl;
    }
}
