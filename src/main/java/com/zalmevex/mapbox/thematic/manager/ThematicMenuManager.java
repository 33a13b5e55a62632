/*
 * Loads the thematic map menu for a user with a GET request and reports either the parsed MenuBean
 * list or an error code through Callback. The secret in the query comes from one ContentEncryption
 * instance, which every call on this manager shares and resets. A failed request maps to
 * NETWORK_ERROR, and a status other than "true" maps to DATA_ERROR.
 */
package com.zalmevex.mapbox.thematic.manager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalmevex.mapbox.bean.ServerListBean;
import com.zalmevex.mapbox.http.MapRequest;
import com.zalmevex.mapbox.thematic.bean.MenuBean;
import com.zalmevex.mapbox.thematic.utils.ContentEncryption;

import java.util.List;

public class ThematicMenuManager {

    /**
     * Codes passed to Callback.onError: -1 when the request fails, -2 when the server answers with
     * a status other than "true".
     */
    public static final int NETWORK_ERROR = -1;
    public static final int DATA_ERROR = -2;

    private String baseUrl;
    private Gson gson;
    private ContentEncryption contentEncryption;

    public ThematicMenuManager(String baseUrl) {
        this.baseUrl = baseUrl;
        this.gson = new Gson();
        contentEncryption = new ContentEncryption();
    }

    public interface Callback{
        void onError(int errorCode);
        void onSuccess(List<MenuBean> menus);
    }

    public void getMenuAsync(String userId , final Callback callback){
        contentEncryption.setContent("", userId);
        String url = baseUrl + "app/mapMenu_loadMenu?secret=" + contentEncryption.toDesString();
        MapRequest.getInstance().get(url, new MapRequest.Callback() {
            @Override
            public void onError(Exception e  ,int erroCode) {
                callback.onError(NETWORK_ERROR);
            }

            @Override
            public void onSuccess(String result  ,boolean isCache) {
                doResult(result , callback);
            }
        });
    }

    private void doResult(String jsonStr ,  final Callback callback){
        // The status is compared as the string "true". A reply that has no status field throws
        // here instead of reaching onError.
        ServerListBean<MenuBean> serverListBean = gson.fromJson(jsonStr, new TypeToken<ServerListBean<MenuBean>>() {}.getType());
        if (serverListBean.getStatus().equals("true")) {
            callback.onSuccess(serverListBean.getData());
        } else {
            callback.onError(DATA_ERROR);
        }
    }
}
