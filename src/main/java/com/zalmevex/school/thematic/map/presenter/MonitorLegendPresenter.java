/*
 * Fetches the point categories for a menu id and passes them to the legend view. requestInfo posts
 * the id with a secret built from it and the user code. A "true" status delivers the list through
 * setTypeList. Any other status, or a network error, only shows a toast and does not retry.
 */
package com.zalmevex.school.thematic.map.presenter;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.github.commons.http.HttpCallBack;
import com.github.commons.http.HttpUtils;
import com.github.commons.utils.ToastUtil;
import com.zalmevex.mapbox.bean.ServerListBean;
import com.github.mvp.presenter.Presenter;
import com.zalmevex.mapview.util.utils.URLUtil;
import com.zalmevex.school.map.bean.RequestBean;
import com.zalmevex.mapbox.thematic.bean.MonitorMenuBean;
import com.zalmevex.school.thematic.map.utils.UserUtils;
import com.zalmevex.school.thematic.map.viewInterface.MonitorLegendInterface;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.RequestBody;

public class MonitorLegendPresenter extends Presenter<MonitorLegendInterface> {
    public MonitorLegendPresenter(MonitorLegendInterface mView) {
        super(mView);
    }

    @Override
    public void init(Intent intent) {

    }

    public void requestInfo(String mid) {
        // Replaces "100" with "302" before the secret and the form field are built, so both carry
        // the replaced id. mid must not be null.
        if (mid.equals("100"))
            mid = "302";

        String url = URLUtil.rootURL2 + "zhuantitu/app/pointCategory_loadByMenuid";
        RequestBean requestBean = new RequestBean("CHANGEME");
        requestBean.setContent(mid, UserUtils.getUserCode(getView().getContext()));
        RequestBody body = new FormBody.Builder()
                .add("secret", requestBean.toDesString())
                .add("mid", mid)
                .build();
        HttpUtils.getInstance().post(url, body, new HttpCallBack() {
            @Override
            public void onError(Call call, IOException e) {
                ToastUtil.showShort(getView().getContext(), "网络错误");
            }

            @Override
            public void onSuccess(Call call, String body) {
                ServerListBean<MonitorMenuBean> serverListBean = JSON.parseObject(body, new TypeReference<ServerListBean<MonitorMenuBean>>() {
                });
                if (serverListBean.getStatus().equals("true")) {
                    getView().setTypeList(serverListBean.getData());
                } else {
                    ToastUtil.showShort(getView().getContext(), "数据错误");
                }
            }
        });
    }
}
