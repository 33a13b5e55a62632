/*
 * Drives a paged building energy query. It reads map, user and building details from the launching
 * Intent, loads the map's floor list, and posts paged queries built from the view's current dates,
 * floors and meter type. A reply for page 1 replaces the list, and replies for later pages are
 * appended. page, totalPage and hasNext are shared by requestInfo, its callback and isHasNextPage.
 * Only isHasNextPage updates hasNext, so call it after a load to decide whether requestInfo may
 * fetch more.
 */
package com.zalmevex.mapbox.thematic.presenter;

import android.content.Intent;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalmevex.mapbox.bean.LoadMapConfig;
import com.zalmevex.mapbox.bean.ServerListBean;
import com.zalmevex.mapbox.floor.MapFloorInfoBean;
import com.zalmevex.mapbox.http.MapRequest;
import com.zalmevex.mapbox.thematic.bean.BuildingDayEnergyBean;
import com.zalmevex.mapbox.thematic.utils.ContentEncryption;
import com.zalmevex.mapbox.thematic.viewInterface.BuildingQueryInterface;

import okhttp3.FormBody;
import okhttp3.RequestBody;

public class BuildingQueryPresenter {

    public static final String LOAD_MAP_CONFIG = "load_map_config";
    public static final String USER_ID = "userId";
    public static final String BASE_URL = "baseUrl";
    public static final String POLYGON_ID = "polygonId";
    public static final String POLYGON_NAME = "polygonName";

    private BuildingQueryInterface mView;
    private Gson gson;

    /**
     * 1-based number of the last requested page. totalPage is taken from the most recent reply.
     */
    private int page = 1;
    private int totalPage = 1;
    /**
     * While this is false, requestInfo sends nothing at all, including a reload with isAdd false,
     * until isHasNextPage sets it to true again.
     */
    private boolean hasNext = true;

    private LoadMapConfig loadMapConfig;
    private String mapId;
    private String apiUrl;
    private String userId;
    private String baseUrl;
    private String polygonId;

    public BuildingQueryPresenter(BuildingQueryInterface mView , Intent intent){
        this.mView = mView;
        gson = new Gson();
        // Read under LOAD_MAP_CONFIG ("load_map_config"). The extra must be present, or the next
        // line throws.
        loadMapConfig = (LoadMapConfig) intent.getSerializableExtra(LOAD_MAP_CONFIG);
        mapId = loadMapConfig.getMapId();
        apiUrl = loadMapConfig.getApiUrl();
        userId = intent.getStringExtra(USER_ID);
        baseUrl = intent.getStringExtra(BASE_URL);
        polygonId = intent.getStringExtra(POLYGON_ID);
        String name = intent.getStringExtra(POLYGON_NAME);
        mView.setFeatureName(name);
    }

    public void requestFloorInfo(){
        // Errors are ignored, and a status other than "true" leaves the floor view unchanged.
        MapRequest.getInstance().getFloorConfig(apiUrl, mapId, new MapRequest.Callback() {
            @Override
            public void onError(Exception e  ,int erroCode) {

            }

            @Override
            public void onSuccess(String result ,boolean isCache) {
                ServerListBean<MapFloorInfoBean> serverListBean = gson.fromJson(result, new TypeToken<ServerListBean<MapFloorInfoBean>>() {}.getType());
                if (serverListBean.getStatus().equals("true")) {
                    mView.setFloorView(serverListBean.getData());
                }
            }
        });
    }

    public void requestInfo(final boolean isAdd){

        if (!hasNext){
            return;
        }

        // isAdd moves on to the next page; otherwise the query restarts at page 1.
        if (isAdd){
            page++;
        } else {
            page = 1;
        }

        ContentEncryption contentEncryption = new ContentEncryption();
        // The secret is built from the form values joined in this order: building id, end date,
        // floors, meter type, page, start date, with userId passed as the second argument. The
        // form below calls the view getters again, so the secret matches the fields only if the
        // getters return the same values both times.
        contentEncryption.setContent(polygonId + mView.getEndDate() + mView.getSelectedFloor() + mView.getType() + page + mView.getStartDate() , userId);

        String url = baseUrl + "app/energy_bulidStatistics";
        RequestBody body = new FormBody.Builder()
                .add("secret",contentEncryption.toDesString())
                .add("buildid",polygonId)
                .add("flishTime",mView.getEndDate())
                .add("floorids",mView.getSelectedFloor())
                .add("metertype",String.valueOf(mView.getType()))
                .add("page",String.valueOf(page))
                .add("startTime",mView.getStartDate())
                .build();

        MapRequest.getInstance().post(url, body, new MapRequest.Callback() {
            @Override
            public void onError(Exception e  ,int erroCode) {
                // Undoes the increment so that a retry asks for the same page again. A failed
                // first-page load leaves page at 1.
                if (isAdd) {
                    page--;
                }
            }

            @Override
            public void onSuccess(String result ,boolean isCache) {
                ServerListBean<BuildingDayEnergyBean> serverListBean =  gson.fromJson(result, new TypeToken<ServerListBean<BuildingDayEnergyBean>>() {}.getType());
                // Tests the page field rather than isAdd, so the reply is handled according to
                // whatever page is current when it arrives.
                if (page == 1) {
                    mView.initListView(serverListBean.getData());
                } else {
                    mView.addListView(serverListBean.getData());
                }
                // totalPage arrives as a string. A missing or non-numeric value throws here.
                totalPage = Integer.parseInt(serverListBean.getTotalPage());
            }
        });
    }

    /**
     * 判断是否存在下一页
     */
    public boolean isHasNextPage(){
        // For page 3 of 3 this returns false; for page 1 of 4 it returns true.
        if (page >= totalPage) {
            hasNext = false;
        } else {
            hasNext = true;
        }
        return hasNext;
    }

    public String getMapId() {
        return mapId;
    }
}
