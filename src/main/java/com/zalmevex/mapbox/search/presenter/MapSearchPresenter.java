/*
 * Runs the map search screen's data work: it reads the map id and server base from the launching
 * intent, keeps the latest location fix, and sends HTTP queries whose JSON replies are parsed with
 * Gson and handed back to MapSearchActivity. Keyword searches and the parent-department list each
 * take a single request. Listing a department's children fans out into one request per child, and
 * shared counters gather the replies before the activity gets the list. Search history is stored
 * per map id as a JSON array in the "user" shared preferences and holds at most three entries. The
 * constructor registers this object as a location listener, and only stopLocation removes it
 * again.
 */
package com.zalmevex.mapbox.search.presenter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.reflect.TypeToken;
import com.zalmevex.mapbox.bean.ServerListBean;
import com.zalmevex.mapbox.http.MapRequest;
import com.zalmevex.mapbox.search.activity.MapSearchActivity;
import com.zalmevex.mapbox.search.bean.DepartmentBean;
import com.zalmevex.mapbox.search.bean.OrganizationBean;
import com.zalmevex.mapbox.search.bean.SearchBean;
import com.zalmevex.mapbox.search.bean.SearchResultBean;
import com.zalmevex.mapbox.search.bean.SencondDepartmentBean;
import com.zalmevex.mixlocation.MixLocation;

import java.util.ArrayList;
import java.util.List;

public class MapSearchPresenter implements MixLocation.MixLocationCallback {

    /**
     * Intent extra keys that the constructor reads; the launching code must put its values under
     * these same names.
     */
    public static final String BASE_URL = "BASE_URL";
    public static final String MAPID = "MAPID";
    private Gson gson;
    private String mapId;
    private String baseUrl;
    private MapSearchActivity mapSearchActivity;
    private MixLocation.MixLocationResult result;
    private MixLocation mixLocation;

    /**
     * Fan-out state shared by every in-flight requestOrganizationsInfo callback and reset by
     * requestSecondDepartment: the list collects the replies, organizationSize counts successes,
     * and organizationMaxSize is the number of replies still expected, lowered on each failure.
     */
    private List<OrganizationBean> organizationBeenList = new ArrayList<>();
    private int organizationSize = 0;
    private int organizationMaxSize = 0;

    public MapSearchPresenter(MapSearchActivity mapSearchActivity) {
        this.mapSearchActivity = mapSearchActivity;

        Intent intent = mapSearchActivity.getIntent();
        mapId = intent.getStringExtra(MAPID);
        baseUrl = intent.getStringExtra(BASE_URL);

        gson = new Gson();

        // Each request URL is built by appending an endpoint name straight onto baseUrl, so a
        // supplied value needs its trailing slash, as the fallback has.
        if (TextUtils.isEmpty(baseUrl)) {
            baseUrl = "http://campus-map.example/";
        }

        MixLocation.setContext(mapSearchActivity.getApplicationContext());
        mixLocation = MixLocation.getInstance();
        mixLocation.addListener(this);
        mixLocation.startMixLocation();
    }

    /**
     * Undoes the listener registration and stops updates; result keeps the last fix received.
     */
    public void stopLocation() {
        mixLocation.removeListener(this);
        mixLocation.stopMixLocation();
    }

    /**
     * Chooses between a keyword search and listing the child departments of oid.
     */
    public void startSearch(String oid, boolean isSearch) {
        // With isSearch set, the argument is treated as keywords rather than as a department id.
        if (isSearch) {
            search(oid);
        } else {
            requestSecondDepartment(oid);
        }
    }

    public void requestSecondDepartment(String oid) {
        mapSearchActivity.showProgressDialog("加载中...");
        // The progress dialog opened above stays up through the whole fan-out and is closed by
        // whichever callback finishes it.
        String url = baseUrl + "map_getDepartmentsByPid?oid=" + oid;

        MapRequest.getInstance().get(url, new MapRequest.Callback() {
            @Override
            public void onError(Exception e, int errorCode) {
                mapSearchActivity.cancelProgressDialog();
                Toast.makeText(mapSearchActivity.getApplicationContext(), "网络错误", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(String result, boolean isCache) {
                ServerListBean<SencondDepartmentBean> serverListBean = gson.fromJson(result, new TypeToken<ServerListBean<SencondDepartmentBean>>() {
                }.getType());
                if (serverListBean.getStatus().equals("true")) {

                    // An empty child list starts no child requests, so the dialog has to be closed
                    // here.
                    if (serverListBean.getData().size() == 0) {
                        mapSearchActivity.cancelProgressDialog();
                        Toast.makeText(mapSearchActivity, "无数据", Toast.LENGTH_SHORT).show();
                    } else {
                        // The counters are reset before any request is sent, which keeps a
                        // previous listing's replies out of the new list. Example: with 3
                        // children, organizationMaxSize becomes 3 and three requests go out.
                        organizationBeenList.clear();
                        organizationSize = 0;
                        organizationMaxSize = serverListBean.getData().size();
                        for (SencondDepartmentBean sencondDepartmentBean : serverListBean.getData()) {
                            requestOrganizationsInfo(sencondDepartmentBean.getOrganizationid());
                        }
                    }
                } else {
                    mapSearchActivity.cancelProgressDialog();
                    Toast.makeText(mapSearchActivity, "数据错误", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    public void search(String searchText) {
        mapSearchActivity.showProgressDialog("加载中...");
        // Unlike the department ids, the keywords are URI-encoded. The zone is the map id taken
        // from the intent.
        String url = baseUrl + "map_search?keywords=" + Uri.encode(searchText) + "&zoneid=" + mapId;
        MapRequest.getInstance().get(url, new MapRequest.Callback() {
            @Override
            public void onError(Exception e, int errorCode) {
                mapSearchActivity.cancelProgressDialog();
                Toast.makeText(mapSearchActivity.getApplicationContext(), "网络错误", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(String result, boolean isCache) {
                ServerListBean<SearchResultBean> serverListBean = gson.fromJson(result, new TypeToken<ServerListBean<SearchResultBean>>() {
                }.getType());
                if (serverListBean.getStatus().equals("true")) {
                    List<SearchResultBean> resultBeen = serverListBean.getData();
                    if (resultBeen.size() == 0) {
                        mapSearchActivity.noneResult();
                        mapSearchActivity.cancelProgressDialog();
                    } else {
                        mapSearchActivity.setSearchResult(resultBeen);
                        mapSearchActivity.cancelProgressDialog();
                    }
                } else {
                    mapSearchActivity.cancelProgressDialog();
                    Toast.makeText(mapSearchActivity, "数据错误", Toast.LENGTH_SHORT).show();
                    // A reply whose status is not "true" closes the whole search screen, not just
                    // the dialog.
                    mapSearchActivity.finish();
                }
            }
        });
    }

    private void requestOrganizationsInfo(String id) {
        String url = baseUrl + "map_getDepartmentById?oid=" + id;
        MapRequest.getInstance().get(url, new MapRequest.Callback() {
            @Override
            public void onError(Exception e, int errorCode) {
                // A failed request lowers the expected total, and the list is shown once every
                // child has answered.
                organizationMaxSize--;
                // The completion check also runs on errors, so the list is still delivered when
                // the last reply to arrive is a failure.
                if (organizationSize >= organizationMaxSize) {
                    mapSearchActivity.setResult(organizationBeenList);
                    mapSearchActivity.cancelProgressDialog();
                }
            }

            @Override
            public void onSuccess(String result, boolean isCache) {
                OrganizationBean organizationBean = gson.fromJson(result, OrganizationBean.class);
                // A parsed reply whose status is not "true" counts the same as a network error.
                if (organizationBean.getStatus().equals("true")) {
                    organizationBeenList.add(organizationBean);
                    organizationSize++;
                } else {
                    organizationMaxSize--;
                }
                // Worked example: with 4 children and no errors, this holds after the 4th success.
                // If one request errors, the total drops to 3 and this holds once the other three
                // have succeeded.
                if (organizationSize >= organizationMaxSize) {
                    mapSearchActivity.setResult(organizationBeenList);
                    mapSearchActivity.cancelProgressDialog();
                }
            }
        });
    }

    /**
     * Fills the type view; errors are ignored here, and no progress dialog is shown.
     */
    public void requestParentDepartments() {
        String url = baseUrl + "map_getParentDepartments?zoneid=" + mapId;
        MapRequest.getInstance().get(url, new MapRequest.Callback() {
            @Override
            public void onError(Exception e, int errorCode) {

            }

            @Override
            public void onSuccess(String result, boolean isCache) {
                ServerListBean<DepartmentBean> serverListBean = gson.fromJson(result, new TypeToken<ServerListBean<DepartmentBean>>() {
                }.getType());
                if (serverListBean.getStatus().equals("true")) {
                    mapSearchActivity.showTypeView(serverListBean.getData());
                } else {
                    Toast.makeText(mapSearchActivity, "数据错误", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }






    public void getHotAndHistory(){
        // The key is "history" plus the map id, so each map keeps its own history. The "[]"
        // default gives an empty list when none is stored.
        SharedPreferences sharedPreferences = mapSearchActivity.getSharedPreferences("user",Context.MODE_PRIVATE);

        List<SearchBean> list = gson.fromJson(sharedPreferences.getString("history"+mapId,"[]"), new TypeToken<List<SearchBean>>() {
        }.getType());

        mapSearchActivity.setHistory(list);
    }


    /**
     * The oldest entry sits at index 0. Example: stored [A,B,C] plus D becomes [B,C,D], while
     * adding B leaves the list unchanged. Matching uses SearchBean.equals.
     */
    public void addHistory(SearchBean searchBean){
        SharedPreferences sharedPreferences = mapSearchActivity.getSharedPreferences("user",Context.MODE_PRIVATE);
        JsonArray json = gson.fromJson(sharedPreferences.getString("history"+mapId,"[]"),JsonArray.class);

        boolean isReapet = false;

        for (int i = 0; i < json.size(); i++) {
            if(gson.fromJson(json.get(i).getAsJsonObject(),SearchBean.class).equals(searchBean)){
                isReapet = true;
            }
        }
        if(json.size() >= 3 && !isReapet){
            json.remove(0);
        }
        if(!isReapet)
            json.add(gson.toJsonTree(searchBean));
        // commit writes synchronously, on the calling thread.
        sharedPreferences.edit().putString("history"+mapId,json.toString()).commit();
    }

    public void clearHistory(){
        SharedPreferences sharedPreferences = mapSearchActivity.getSharedPreferences("user",Context.MODE_PRIVATE);
        // Stores an empty array and updates the view directly instead of reloading.
        sharedPreferences.edit().putString("history"+mapId,"[]").commit();
        mapSearchActivity.setHistory(new ArrayList<SearchBean>());
    }

    public void callPhone(String phone){
        // ACTION_DIAL opens the dialer with the number filled in and does not place the call.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mapSearchActivity.startActivity(intent);

    }

    public String getBaseUrl() {
        return baseUrl;
    }

    @Override
    public void onGetMixLocationResult(MixLocation.MixLocationResult result, MixLocation.LocationWay resultFrom) {
        // Only the most recent fix is kept; getResult returns null until the first callback
        // arrives.
        this.result = result;
    }

    @Override
    public void onGetMixLocationMapKey(String key, MixLocation.LocationWay resultFrom) {

    }

    @Override
    public void onGetMixLocationError(ArrayList<Integer> errors) {

    }

    public MixLocation.MixLocationResult getResult() {
        return result;
    }
}
