/*
 * Lists the current user's posts. initView finds the list and the empty text, and initData
 * attaches an empty adapter and starts a single request. The HTTP callback then either fills the
 * adapter or shows the empty text with a toast. Rows are bound straight from the reply's JSON
 * objects, with no bean class in between.
 */
package com.zalmevex.school.map.activity;

import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.github.commons.http.HttpCallBack;
import com.github.commons.http.HttpUtils;
import com.github.commons.libs.CustomProgressDialog;
import com.github.commons.utils.ToastUtil;
import com.github.mvp.presenter.Presenter;
import com.github.mvp.view.BaseActivity;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.zalmevex.school.map.bean.BaseStateBean;
import com.zalmevex.school.thematic.map.R;
import com.zalmevex.school.thematic.map.utils.UserUtils;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;

/**
 * "我的动态": the logged-in user's posts, in the order the server sends them. Each item shows
 * its content and time.
 */
public class MyDynamicsActivity extends BaseActivity {
    private ListView listView;
    private TextView emptyText;
    private QuickAdapter<JSONObject> adapter;

    @Override
    public int getLayout() {
        return R.layout.activity_my_dynamics;
    }

    @Override
    public void initView(View view) {
        setTitle("我的动态");
        listView = (ListView) findViewById(R.id.listView);
        emptyText = (TextView) findViewById(R.id.empty_text);
    }

    @Override
    public Presenter initData() {
        // The adapter starts empty so the list can be attached before any data arrive; replaceAll
        // swaps in the server list later.
        adapter = new QuickAdapter<JSONObject>(getContext(), R.layout.my_dynamics_item, new ArrayList<JSONObject>()) {
            @Override
            protected void convert(BaseAdapterHelper helper, JSONObject item) {
                helper.setText(R.id.content, item.getString("content"));
                helper.setText(R.id.time, item.getString("time"));
            }
        };
        listView.setAdapter(adapter);
        // Runs after setAdapter because the callbacks write into adapter; it also relies on
        // listView having been set by initView.
        getData();
        return null;
    }

    private void getData() {
        // Uri.encode escapes the user code, so characters such as & or spaces cannot break the
        // query string.
        String url = HttpUtils.getBaseUrl() + "service/dynamic!myList?usercode="
                + Uri.encode(UserUtils.getUserCode(getContext()));
        // Both callbacks dismiss this dialog first, so it closes whether the request succeeds or
        // fails.
        CustomProgressDialog.createDialog(getActivity(), "加载中");
        HttpUtils.getInstance().get(url, new HttpCallBack() {
            @Override
            public void onError(Call call, IOException e) {
                CustomProgressDialog.disMissDialog();
                emptyText.setVisibility(View.VISIBLE);
                ToastUtil.showShort(getContext(), "网络错误");
            }

            @Override
            public void onSuccess(Call call, String body) {
                CustomProgressDialog.disMissDialog();
                // The anonymous TypeReference keeps the generic type, so data parses as a list of
                // JSONObject.
                BaseStateBean<JSONObject> bean = JSON.parseObject(body, new TypeReference<BaseStateBean<JSONObject>>() {
                });
                // Only the exact string "true" counts as success; a body that parses to null, or
                // any other state, goes to the data-error branch.
                if (bean != null && "true".equals(bean.getState())) {
                    adapter.replaceAll(bean.getData());
                    // The empty text shows only when the user has no posts.
                    emptyText.setVisibility(bean.getData().isEmpty() ? View.VISIBLE : View.GONE);
                } else {
                    emptyText.setVisibility(View.VISIBLE);
                    ToastUtil.showShort(getContext(), "数据错误");
                }
            }
        });
    }
}
