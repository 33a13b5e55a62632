/*
 * Loads monitor marks for a zone and menu, and searches them locally. requestList shows a progress
 * dialog, posts the request, and dismisses the dialog in both callbacks. On success it caches the
 * groups in markBeanList and passes them to the view. search scans the cached children for names
 * containing the text and always hands the matches to setSearchResult, even when there are none.
 */
package com.zalmevex.school.thematic.map.presenter;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.github.commons.http.HttpCallBack;
import com.github.commons.http.HttpUtils;
import com.github.commons.libs.CustomProgressDialog;
import com.github.commons.utils.ToastUtil;
import com.zalmevex.mapbox.bean.ServerListBean;
import com.github.mvp.presenter.Presenter;
import com.zalmevex.mapview.util.utils.URLUtil;
import com.zalmevex.school.map.bean.RequestBean;
import com.zalmevex.mapbox.thematic.bean.MonitorMarkBean;
import com.zalmevex.mapbox.thematic.bean.MonitorMarkChildBean;
import com.zalmevex.school.thematic.map.utils.UserUtils;
import com.zalmevex.school.thematic.map.viewInterface.MonitorMarkListInterface;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.RequestBody;

public class MonitorMarkListPresenter extends Presenter<MonitorMarkListInterface> {
    /**
     * The last successfully loaded list. It is empty until requestList succeeds, and search reads
     * it without a new request.
     */
    private List<MonitorMarkBean> markBeanList = new ArrayList<>();

    public MonitorMarkListPresenter(MonitorMarkListInterface mView) {
        super(mView);
    }

    @Override
    public void init(Intent intent) {
    }

    public void requestList(String zoneid, String mid) {
        // Both callbacks below dismiss this dialog, whether the request succeeds or fails.
        CustomProgressDialog.createDialog(getView().getActivity(), "加载中");
        RequestBean requestBean = new RequestBean("CHANGEME");
        // The secret content is mid followed directly by zoneid, for example mid "3" and zone "12"
        // give "312".
        requestBean.setContent(mid + zoneid, UserUtils.getUserCode(getView().getContext()));
        String url = URLUtil.rootURL2 + "zhuantitu/app/location_loadPoint";
        RequestBody body = new FormBody.Builder()
                .add("secret", requestBean.toDesString())
                .add("mid", mid)
                .add("zoneid", zoneid)
                .build();
        HttpUtils.getInstance().post(url, body, new HttpCallBack() {
            @Override
            public void onError(Call call, IOException e) {
                CustomProgressDialog.disMissDialog();
                ToastUtil.showShortError(getView().getContext(), "网络错误");
            }

            @Override
            public void onSuccess(Call call, String body) {
                ServerListBean<MonitorMarkBean> serverListBean = JSON.parseObject(body, new TypeReference<ServerListBean<MonitorMarkBean>>() {
                });
                CustomProgressDialog.disMissDialog();
                if (serverListBean.getStatus().equals("true")) {
                    // Replaces the cache that search reads, so searches after a reload see the new
                    // marks.
                    markBeanList = serverListBean.getData();
                    getView().setMarkList(serverListBean.getData());
                } else {
                    ToastUtil.showShortError(getView().getContext(), "数据错误");
                }
            }
        });
    }

    public void search(String text) {
        // 20 is only the initial capacity; the number of matches is not limited.
        List<MonitorMarkChildBean> searchResult = new ArrayList<>(20);
        for (MonitorMarkBean markBean : markBeanList) {
            List<MonitorMarkChildBean> childBeen = markBean.getChild();
            for (MonitorMarkChildBean childBean : childBeen) {
                // A case-sensitive substring match: "Gate" matches "North Gate" but not "north
                // gate".
                if (childBean.getName().indexOf(text) != -1) {
                    searchResult.add(childBean);
                }
            }
        }

        // Called even with an empty list, so the view shows an empty result list rather than its
        // no-result text.
        getView().setSearchResult(searchResult);
    }
}
