/*
 * Loads a monitor point's details with two chained requests and gives the view a map of the fields
 * it should display. requestInfo posts the point id. On success the JSON is stored in info, the
 * title is set from "name", and the column definitions for the point's category are requested.
 * When those arrive, bookkeeping keys are removed from info, and each remaining non-empty value
 * whose column is marked visible is placed under that column's display name. A network error shows
 * a dialog whose button repeats the same request; a failed status shows a toast.
 */
package com.zalmevex.school.thematic.map.presenter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.github.commons.dialog.DialogFeature;
import com.github.commons.dialog.DialogUtils;
import com.github.commons.http.HttpCallBack;
import com.github.commons.http.HttpUtils;
import com.github.commons.utils.ToastUtil;
import com.zalmevex.mapbox.bean.ServerListBean;
import com.github.mvp.presenter.Presenter;
import com.zalmevex.mapview.util.utils.URLUtil;
import com.zalmevex.school.map.bean.RequestBean;
import com.zalmevex.school.thematic.map.bean.MonitorFieldBean;
import com.zalmevex.school.thematic.map.utils.UserUtils;
import com.zalmevex.school.thematic.map.viewInterface.MonitorInfoInterface;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.RequestBody;

public class MonitorInfoPresenter extends Presenter<MonitorInfoInterface> {

    /**
     * Written by the point request and then read and changed by the category request, so
     * requestType must only run after requestPointInfo has succeeded.
     */
    private JSONObject info;

    public MonitorInfoPresenter(MonitorInfoInterface mView) {
        super(mView);
    }

    @Override
    public void init(Intent intent) {

    }

    public void requestInfo(String pointId) {
        requestPointInfo(pointId);
    }

    private void requestPointInfo(final String pointId) {
        String url = URLUtil.rootURL2 + "zhuantitu/app/point_detial";
        RequestBean requestBean = new RequestBean("CHANGEME");
        // The secret is built from the point id and the user code, and the plain id is sent next
        // to it.
        requestBean.setContent(pointId, UserUtils.getUserCode(getView().getContext()));
        RequestBody body = new FormBody.Builder()
                .add("secret", requestBean.toDesString())
                .add("id", pointId)
                .build();
        HttpUtils.getInstance().post(url, body, new HttpCallBack() {
            @Override
            public void onError(Call call, IOException e) {
                DialogUtils.showDialog(getView().getActivity(), "网络异常", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DialogUtils.dismissDialog();
                        // Retries with the same point id captured by the enclosing call.
                        requestPointInfo(pointId);
                    }
                }, DialogFeature.finish_Activity);
            }

            @Override
            public void onSuccess(Call call, String body) {
                JSONObject json = JSON.parseObject(body);
                // Only a status equal to the string "true" counts as success.
                if (json.getString("status").equals("true")) {
                    info = json;
                    getView().setMonitorTitle(json.getString("name"));
                    // categoryid is read here, before removeJson deletes it from the same object
                    // in requestType.
                    requestType(info.getString("categoryid"));
                } else {
                    ToastUtil.showShort(getView().getContext(), "数据错误");
                }
            }
        });
    }

    private void requestType(final String categoryid) {
        String url = URLUtil.rootURL2 + "zhuantitu/app/clumnDefine_loadByCid";
        RequestBean requestBean = new RequestBean("CHANGEME");
        requestBean.setContent(categoryid, UserUtils.getUserCode(getView().getContext()));
        RequestBody body = new FormBody.Builder()
                .add("secret", requestBean.toDesString())
                .add("id", categoryid)
                .build();
        HttpUtils.getInstance().post(url, body, new HttpCallBack() {
            @Override
            public void onError(Call call, IOException e) {
                DialogUtils.showDialog(getView().getActivity(), "网络异常", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DialogUtils.dismissDialog();
                        requestType(categoryid);
                    }
                }, DialogFeature.finish_Activity);
            }

            @Override
            public void onSuccess(Call call, String body) {
                ServerListBean<MonitorFieldBean> serverListBean = JSON.parseObject(body, new TypeReference<ServerListBean<MonitorFieldBean>>() {
                });
                if (serverListBean.getStatus().equals("true")) {
                    // Works on the stored object itself, so afterwards info no longer holds these
                    // keys and none of them can appear as a displayed field.
                    removeJson(info);
                    Map<String, String> map = new HashMap<>();
                    Set<String> keys = info.keySet();
                    // Example: with info {"temp":"21","note":""} and a definition mapping temp to
                    // display name "Temperature" with isShow 1, the map becomes
                    // {"Temperature":"21"}. "note" is skipped because it is empty. A key with no
                    // matching definition keeps isShow 0 and is dropped.
                    for (String key : keys) {
                        String value = info.getString(key);
                        if (!TextUtils.isEmpty(value)) {
                            String putKey = "";
                            int isShow = 0;
                            for (MonitorFieldBean monitorFieldBean : serverListBean.getData()) {
                                if (monitorFieldBean.getColumnName().equals(key)) {
                                    isShow = monitorFieldBean.getIsShow();
                                    putKey = monitorFieldBean.getColumnCnname();
                                    // The first definition whose column name matches the key
                                    // decides the display name and visibility.
                                    break;
                                }
                            }
                            if (isShow == 1) {
                                // A HashMap keeps no field order, and two columns with the same
                                // display name leave only the value put last.
                                map.put(putKey, value);
                            }
                        }
                    }
                    getView().setInfo(map);
                } else {
                    ToastUtil.showShort(getView().getContext(), "数据错误");
                }
            }
        });
    }

    private void removeJson(JSONObject json) {
        json.remove("status");
        json.remove("editPermissiont");
        json.remove("deletePermission");
        json.remove("pointid");
        json.remove("categoryid");
        json.remove("name");
        json.remove("floorid");
        json.remove("coordinate");
        json.remove("ip");
        json.remove("nvr");
        json.remove("images");
    }
}
