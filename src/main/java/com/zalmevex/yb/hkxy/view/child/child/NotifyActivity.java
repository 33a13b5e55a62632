/*
 * Shows a paged list of notices fetched over HTTP, ten per page, and lets the user tap one to open
 * its link in WebActivity. getData builds the request from pageNum and hands the handler to
 * XutilsGet with code 1; the handler parses the reply and then either replaces or extends the
 * adapter's list. The refresh listener and the handler share pageNum and isLast: a top pull
 * restarts at page 1, a bottom pull asks for the next page unless the last reply said no more
 * pages follow.
 */
package com.zalmevex.yb.hkxy.view.child.child;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.github.commons.http.HttpUtils;
import com.github.commons.http.XutilsGet;
import com.github.commons.libs.CustomProgressDialog;
import com.github.mvp.view.BaseActivity;
import com.github.mvp.presenter.Presenter;
import com.zalmevex.yb.hkxy.R;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.zalmevex.yb.hkxy.model.entity.NotifyEntity;
import com.zalmevex.yb.hkxy.model.utils.ToastUtil;
import com.zalmevex.yb.hkxy.view.web.WebActivity;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;
import java.util.List;

public class NotifyActivity extends BaseActivity {

    private ListView mListview;
    /**
     * Next page to request, starting at 1; the handler raises it after each good reply.
     */
    private int pageNum = 1;
    /**
     * Set from the reply's hasNext flag so a bottom pull can stop without a request.
     */
    private boolean isLast = false;
    private Context context;
    private SwipyRefreshLayout swipyRefreshLayout;
    QuickAdapter<NotifyEntity.ChildEntity> adapter;

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // Code 1 matches the one getData passes to XutilsGet; the handler treats -1 as a
            // no-data reply.
            switch (msg.what) {
                case 1:
                    try {
                        CustomProgressDialog.disMissDialog();
                        // Any parse error or missing field lands in the catch below, which shows
                        // the same failure toast and stops the spinner.
                        NotifyEntity notifyEntity = JSON.parseObject(msg.obj.toString(), NotifyEntity.class);
                        if (null != notifyEntity && notifyEntity.getStatus().equals("true")) {
                            if (notifyEntity.getHasNext().equals("0")) isLast = true;
                            else isLast = false;
                            swipyRefreshLayout.setRefreshing(false);
                            // On page 1 the list is replaced, so a top pull drops old rows; later
                            // pages are appended. Trace: the first load asks for page 1, replaces
                            // the list and sets pageNum to 2; a bottom pull then appends page 2
                            // and sets pageNum to 3.
                            if (pageNum == 1) {
                                adapter.replaceAll(notifyEntity.getData());
                            } else {
                                adapter.addAll(notifyEntity.getData());
                            }
                            pageNum++;
                        } else {
                            ToastUtil.showShort(context, "数据刷新失败!");
                            swipyRefreshLayout.setRefreshing(false);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtil.showShort(context, "数据刷新失败!");
                        swipyRefreshLayout.setRefreshing(false);
                    }
                    break;
                case -1:
                    CustomProgressDialog.disMissDialog();
                    swipyRefreshLayout.setRefreshing(false);
                    ToastUtil.showShort(context, "暂无数据");
                    break;
                default:
                    break;
            }
        }
    };

    private void setOnClick() {
        swipyRefreshLayout.setOnRefreshListener(direction -> {
            if (direction == SwipyRefreshLayoutDirection.TOP) {
                // A top pull restarts paging; isLast is cleared so bottom pulls work again after
                // the reload.
                pageNum = 1;
                isLast = false;
                getData();
            } else if (direction == SwipyRefreshLayoutDirection.BOTTOM) {
                if (isLast) {
                    swipyRefreshLayout.setRefreshing(false);
                    ToastUtil.showShort(context, "已无更多数据!");
                } else {
                    getData();
                }
            }
        });
        mListview.setOnItemClickListener((parent, view, position, id) -> {
            Intent it = new Intent(context, WebActivity.class);
            // position indexes the adapter's list directly, since no header views are added.
            it.putExtra("linkUrl", adapter.getItem(position).getUrl());
            it.putExtra("title", "详情");
            startActivity(it);
        });
    }

    @Override
    public int getLayout() {
        return R.layout.activity_notify;
    }

    @Override
    public void initView(View contentView) {
        // context must be set before initData, because the adapter is built with it.
        context = getContext();
        // The views must be found before initData attaches the adapter and before setOnClick wires
        // listeners to them.
        initView();
        initData();
        getData();
        setOnClick();
    }

    @Override
    public Presenter initData() {
        List<NotifyEntity.ChildEntity> signInfoList = new ArrayList<>();
        adapter = new QuickAdapter<NotifyEntity.ChildEntity>(context, R.layout.notify_item, signInfoList) {
            @Override
            protected void convert(BaseAdapterHelper helper, NotifyEntity.ChildEntity item) {
                helper.setText(R.id.time, item.getTime());
                helper.setText(R.id.title, item.getTitle());
            }
        };
        mListview.setAdapter(adapter);
        return null;
    }

    private void getData() {
        // Page size is fixed at 10 here; the page number comes from the shared pageNum field.
        String url = HttpUtils.getBaseUrl() + "service/notify!list?page=" + pageNum + "&pageSize=10";
        XutilsGet.getInstance().getHttp(context, url, handler, 1);
    }

    private void initView() {
        setTitle("系统通知");
        // The dialog opened here is dismissed by the handler on both reply paths.
        CustomProgressDialog.createDialog(this, "加载中");
        swipyRefreshLayout = (SwipyRefreshLayout) findViewById(R.id.refresh_view);//设置刷新和加载
        mListview = (ListView) findViewById(R.id.listView);//ListView控件
        mListview.setDividerHeight(0);
    }
}
