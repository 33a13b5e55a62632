/*
 * Lists the letters addressed to the current user. The screen is built in two steps: initView
 * looks up the views, then initData wires an empty adapter and fires the request. One asynchronous
 * callback settles the result, either a filled list or the empty text with a network or data error
 * toast.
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
 * "消息": the private letters sent to the logged-in user, in the order the server sends them. Each
 * item shows its sender, content and time.
 */
public class MyPrivateletterActivity extends BaseActivity {
    private ListView listView;
    private TextView emptyText;
    private QuickAdapter<JSONObject> adapter;

    @Override
    public int getLayout() {
        return R.layout.activity_my_privateletter;
    }

    @Override
    public void initView(View view) {
        setTitle("消息");
        listView = (ListView) findViewById(R.id.listView);
        emptyText = (TextView) findViewById(R.id.empty_text);
    }

    @Override
    public Presenter initData() {
        // Each row binds three string fields of a raw JSONObject; fastjson's getString gives null
        // for a key that is absent.
        adapter = new QuickAdapter<JSONObject>(getContext(), R.layout.my_privateletter_item, new ArrayList<JSONObject>()) {
            @Override
            protected void convert(BaseAdapterHelper helper, JSONObject item) {
                helper.setText(R.id.sender, item.getString("sender"));
                helper.setText(R.id.content, item.getString("content"));
                helper.setText(R.id.time, item.getString("time"));
            }
        };
        listView.setAdapter(adapter);
        // Called only once the adapter is attached, since onSuccess writes into it; it also relies
        // on listView having been set by initView.
        getData();
        return null;
    }

    private void getData() {
        // The user code is percent-encoded before it joins the query string, so reserved
        // characters reach the server intact.
        String url = HttpUtils.getBaseUrl() + "service/letter!myList?usercode="
                + Uri.encode(UserUtils.getUserCode(getContext()));
        // Dismissed at the top of both onError and onSuccess, so a failed request does not leave
        // the dialog spinning.
        CustomProgressDialog.createDialog(getActivity(), "加载中");
        HttpUtils.getInstance().get(url, new HttpCallBack() {
            @Override
            public void onError(Call call, IOException e) {
                CustomProgressDialog.disMissDialog();
                // A network failure also shows the empty text, so the screen is not left blank
                // behind the toast.
                emptyText.setVisibility(View.VISIBLE);
                ToastUtil.showShort(getContext(), "网络错误");
            }

            @Override
            public void onSuccess(Call call, String body) {
                CustomProgressDialog.disMissDialog();
                // The anonymous TypeReference carries the generic type, letting data come back as
                // a list of JSONObject.
                BaseStateBean<JSONObject> bean = JSON.parseObject(body, new TypeReference<BaseStateBean<JSONObject>>() {
                });
                // Success needs a non-null bean whose state is the exact string "true"; anything
                // else is treated as a data error.
                if (bean != null && "true".equals(bean.getState())) {
                    // replaceAll swaps in the whole server list, dropping any rows shown before.
                    adapter.replaceAll(bean.getData());
                    // The empty text shows only when the user has no letters.
                    emptyText.setVisibility(bean.getData().isEmpty() ? View.VISIBLE : View.GONE);
                } else {
                    emptyText.setVisibility(View.VISIBLE);
                    ToastUtil.showShort(getContext(), "数据错误");
                }
            }
        });
    }
}
