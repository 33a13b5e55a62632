/*
 * Lets the user search the map by keyword and return one chosen hit to the screen that opened it.
 * Typing only toggles the clear icon and empties old results. The search button sends the keyword
 * to the map search service. The JSON reply fills the adapter, and the header text shows only when
 * there are hits. Tapping a hit returns it as result code 1 with the extra "bean" and finishes the
 * activity, which lets VectorMapFragment place a marker for it.
 */
package com.zalmevex.yb.hkxy.view.map;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.github.commons.libs.CustomProgressDialog;
import com.github.mvp.view.BaseActivity;
import com.github.mvp.presenter.Presenter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalmevex.mapbox.bean.ServerListBean;
import com.zalmevex.mapbox.http.MapRequest;
import com.zalmevex.mapbox.search.bean.SearchResultBean;
import com.github.commons.libs.IconView;
import com.zalmevex.yb.hkxy.R;
import com.zalmevex.yb.hkxy.view.map.adapter.SearchAdapter;

import java.util.ArrayList;

public class LibrayMapSearchActivity extends BaseActivity implements TextWatcher {

    @BindView(R.id.editText)
    EditText editText;
    @BindView(R.id.iconView)
    IconView iconView;
    @BindView(R.id.textView)
    TextView textView;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    Unbinder unbinder;
    private SearchAdapter adapter;
    private String key;


    @Override
    public int getLayout() {
        return R.layout.activity_libary_map_search;

    }

    @Override
    public void initView(View mView) {
        // Binding has to happen first, because every @BindView field used on the next lines stays
        // null until it does.
        ButterKnife.bind(this);
        editText.addTextChangedListener(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The list starts empty, and each search or clear replaces its whole contents.
        adapter = new SearchAdapter(getContext(), R.layout.search_item, new ArrayList<>());
        recyclerView.setAdapter(adapter);
        setOnClick();
    }

    private void setOnClick() {
        // Items are cast to SearchResultBean because only lists of that type are ever given to
        // replaceData. Result code 1 and the key "bean" are exactly what
        // VectorMapFragment.onActivityResult checks and reads.
        adapter.setOnItemClickListener((adapter, view, position) -> {
            SearchResultBean bean = (SearchResultBean) adapter.getItem(position);
            Intent intent = new Intent();
            intent.putExtra("bean",bean);
            setResult(1,intent);
            finish();
        });
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // An empty box hides the clear icon and the header and drops the previous hits. Non-empty
        // text only shows the icon, so no request is sent until the search button is pressed.
        if (TextUtils.isEmpty(editable.toString())) {
            iconView.setVisibility(View.GONE);
            textView.setVisibility(View.GONE);
            adapter.replaceData(new ArrayList());
            adapter.notifyDataSetChanged();
        } else {
            iconView.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public Presenter initData() {
        setTitle("搜索");
        return null;
    }

    @OnClick({R.id.search, R.id.iconView})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.search:
                String s = editText.getEditableText().toString();
                // A blank keyword only shows a toast and sends no request.
                if (TextUtils.isEmpty(s)) {
                    Toast.makeText(getContext(), "请输入搜索关键字", Toast.LENGTH_SHORT).show();
                    return;
                }

                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                // The keyboard is hidden using the clicked button's window token, which frees the
                // screen for the results.
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                // The keyword is handed to the adapter before the request, so it is already set
                // when the results arrive.
                adapter.setKeys(s);
                getData(s);
                break;
            case R.id.iconView:
                // Setting empty text fires afterTextChanged, which hides the icon and header and
                // clears the list.
                editText.setText("");
                break;
        }
    }

    private void getData(String keywords) {
        // The progress dialog opened here is dismissed at the start of both callbacks.
        CustomProgressDialog.createDialog(getActivity(), "搜索中");
        // The keyword is percent-encoded, so "room 2" becomes "room%202". The zoneid is the same
        // vector_id resource that VectorMapFragment passes to loadMap.
        String url = "http://map.example/campus/map_search?keywords=" + Uri.encode(keywords) + "&zoneid=" + getString(R.string.vector_id);
        MapRequest.getInstance().get(url, new MapRequest.Callback() {
            @Override
            public void onError(Exception e, int errorCode) {
                CustomProgressDialog.disMissDialog();
                adapter.replaceData(new ArrayList());
                Toast.makeText(getContext(), "没有搜索到您想要的结果", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(String result, boolean isCache) {
                CustomProgressDialog.disMissDialog();
                Gson gson = new Gson();
                // The TypeToken keeps the generic type at runtime, so getData() holds
                // SearchResultBean objects rather than generic maps.
                ServerListBean<SearchResultBean> bean = gson.fromJson(result, new TypeToken<ServerListBean<SearchResultBean>>() {
                }.getType());
                // A reply whose status is not the string "true" is handled the same way as a
                // network error: the list is emptied and a "no results" toast is shown.
                if (bean.getStatus().equals("true")) {
                    if (bean.getData().size() == 0) {
                        // The hits of an earlier keyword are cleared with their header.
                        textView.setVisibility(View.GONE);
                        adapter.replaceData(new ArrayList());
                        Toast.makeText(getContext(), "没有搜索到您想要的结果", Toast.LENGTH_SHORT).show();
                    } else {
                        textView.setVisibility(View.VISIBLE);
                        adapter.replaceData(bean.getData());
                    }
                } else {
                    adapter.replaceData(new ArrayList());
                    Toast.makeText(getContext(), "没有搜索到您想要的结果", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }
}
