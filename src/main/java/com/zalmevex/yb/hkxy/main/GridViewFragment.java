/*
 * Shows a grid of module entries on the main page and opens the screen that belongs to the tapped
 * entry. getData loads the module list and then calls addMonitorMenu, whose response
 * getThematicMapModel turns into extra entries appended to the same imgList that backs the
 * adapter. Thematic entries carry a MonitorTypeBean, and onItemClick uses that to choose between
 * the monitor screens and a switch on the entry's display name. Both network callbacks first check
 * gridView, because unbinding in onDestroyView sets it to null while a request may still be in
 * flight.
 */
package com.zalmevex.yb.hkxy.main;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.github.commons.http.HttpCallBack;
import com.github.commons.http.HttpUtils;
import com.github.commons.utils.ToastUtil;
import com.github.commons.utils.XutilsImageLoader;
import com.github.mvp.bean.ServerBean;
import com.zalmevex.mapbox.bean.ServerListBean;
import com.github.mvp.presenter.Presenter;
import com.github.mvp.view.BaseFragment;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.zalmevex.mapview.util.utils.URLUtil;
import com.zalmevex.school.map.activity.Data3DActivity;
import com.zalmevex.school.map.bean.RequestBean;
import com.zalmevex.school.thematic.map.activity.MonitorActivity;
import com.zalmevex.school.thematic.map.activity.MonitorChildMenuActivity;
import com.zalmevex.school.thematic.map.bean.MonitorTypeBean;
import com.zalmevex.yb.hkxy.R;
import com.zalmevex.yb.hkxy.model.entity.PicEntity;
import com.zalmevex.yb.hkxy.view.map.VectorMapActivity;
import com.zalmevex.yb.hkxy.view.web.X5WebActivity;
import com.zalmevex.yb.welcome.WelcomeMainActivity;
import com.lzy.widget.HeaderScrollHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements ScrollableContainer so the scrolling header layout in MainFragment can be given this
 * fragment and query its grid.
 */
public class GridViewFragment extends BaseFragment implements HeaderScrollHelper.ScrollableContainer {

    private Unbinder unbinder;
    /**
     * Backing list of the grid: replaced by a successful module load, then extended with thematic
     * entries.
     */
    List<PicEntity> imgList = new ArrayList<>();
    private QuickAdapter<PicEntity> adapter;
    /**
     * Last parsed thematic-menu response; getThematicMapModel receives it as an argument rather
     * than reading this field.
     */
    ServerListBean<MonitorTypeBean> serverListBean;
    @BindView(R.id.gridView)
    GridView gridView;
    @BindView(R.id.retryBtn)
    Button retryBtn;
    @BindView(R.id.gridBar)
    ProgressBar gridBar;


    public static GridViewFragment newInstance() {
        return new GridViewFragment();
    }

    /**
     * Requests the module list; on success or network error it continues with addMonitorMenu, so
     * thematic entries are appended after the module entries.
     */
    private void getData() {
        String url = getContext().getString(R.string.LBS_URL) + "service/module!getModuleList" +
                "?usercode=20070796";
        // Stays visible until one of the callbacks hides it.
        gridBar.setVisibility(View.VISIBLE);
        HttpUtils.getInstance().get(url, new HttpCallBack() {
            @Override
            public void onError(Call call, IOException e) {
                // The view is gone when the user left before the answer came.
                if (gridView == null) {
                    return;
                }
                gridBar.setVisibility(View.GONE);
                retryBtn.setVisibility(View.VISIBLE);
                // A failed module request still loads the thematic entries, so the grid can show
                // those alone next to the retry button.
                addMonitorMenu();
                ToastUtil.showShort(getContext(), "请求数据失败,请重试!");
            }

            @Override
            public void onSuccess(Call call, String s) {
                if (gridView == null) {
                    return;
                }
                gridBar.setVisibility(View.GONE);
                // A null result leaves the retry button visible and skips the thematic request.
                ServerBean<PicEntity> dataBean = JSON.parseObject(s, new TypeReference<ServerBean<PicEntity>>() {
                });
                if (dataBean == null) {
                    retryBtn.setVisibility(View.VISIBLE);
                } else {
                    if (dataBean.getStatus().equals("success")) {
                        retryBtn.setVisibility(View.GONE);
                        // Swaps the field to the list from the response, so the entries of the
                        // previous load are dropped.
                        imgList = dataBean.getData();
                    } else {
                        retryBtn.setVisibility(View.VISIBLE);
                        ToastUtil.showShort(getContext(), "请求数据失败,请重试!");
                    }
                    adapter.replaceAll(imgList);
                    // Must run after imgList holds the module entries, because the thematic
                    // entries are appended to that list.
                    addMonitorMenu();
                }

            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding sets gridView, retryBtn and gridBar to null, which the pending HTTP callbacks
        // check for.
        unbinder.unbind();
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_gridview;
    }

    @Override
    public void initView(View mView) {
        // Views must be bound before initData sets the adapter on gridView and getData touches
        // gridBar.
        unbinder = ButterKnife.bind(this, mView);
        initData();
        getData();
    }

    @Override
    public Presenter initData() {

        // Each cell shows the entry's name and loads its icon URL into the image view.
        adapter = new QuickAdapter<PicEntity>(getContext(), R.layout.grid_item, imgList) {
            @Override
            protected void convert(BaseAdapterHelper helper, PicEntity item) {
                helper.setVisible(R.id.itemText, true);
                helper.setText(R.id.itemText, item.getName());
                XutilsImageLoader.getInstance().setIamageLoader(getContext(),
                        (ImageView) helper.getView(R.id.itemImage), item.getIcon());
            }
        };
        gridView.setAdapter(adapter);
        // No presenter is used here.
        return null;
    }

    /**
     * Posts a form with one field, "secret", whose value is the encoded request bean, and feeds
     * the parsed reply to getThematicMapModel.
     */
    private void addMonitorMenu() {
        String url = URLUtil.rootURL2 + "zhuantitu/app/mapMenu_loadMenu";
        RequestBean requestBean = new RequestBean("lqkjhhxy");
        requestBean.setContent("", "zhuantitu");
        RequestBody requestBody = new FormBody.Builder()
                .add("secret", requestBean.toDesString())
                .build();
        Log.i("info", url);
        HttpUtils.getInstance().post(url, requestBody, new HttpCallBack() {
            @Override
            public void onError(Call call, IOException e) {
            }

            @Override
            public void onSuccess(Call call, String s) {
                if (gridView == null) {
                    return;
                }
                serverListBean = JSON.parseObject(s, new TypeReference<ServerListBean<MonitorTypeBean>>
                        () {
                });
                getThematicMapModel(serverListBean);
            }
        }, 0, -1);
    }

    /**
     * Converts each MonitorTypeBean of a successful reply into a PicEntity and appends it to
     * imgList.
     */
    private void getThematicMapModel(ServerListBean<MonitorTypeBean> serverListBean) {
        // Status is compared as the string "true"; any other value only shows a toast and leaves
        // the grid as it is.
        if (serverListBean.getStatus().equals("true")) {
            // Entries of an earlier load (a retry after a failed module request) are replaced.
            for (Iterator<PicEntity> it = imgList.iterator(); it.hasNext(); ) {
                if (it.next().getMonitorTypeBean() != null) {
                    it.remove();
                }
            }
            for (MonitorTypeBean bean : serverListBean.getData()) {
                PicEntity entity = new PicEntity();
                // The numeric mid becomes a string id, e.g. 12 becomes "12".
                entity.setId(bean.getMid() + "");
                // Image and icon share one URL: rootURL2 + "zhuantitu/" + appIcon, e.g. appIcon
                // "a.png" gives rootURL2 + "zhuantitu/a.png".
                entity.setImg(URLUtil.rootURL2 + "zhuantitu/" + bean.getAppIcon());
                entity.setName(bean.getName());
                entity.setIcon(URLUtil.rootURL2 + "zhuantitu/" + bean.getAppIcon());
                entity.setNeed_parm("");
                entity.setShow(true);
                entity.setType("专题图");
                entity.setUrl("");
                entity.setChildList(new ArrayList<>());
                // A non-null MonitorTypeBean marks the entry as thematic for the removal loop
                // above and for onItemClick.
                entity.setMonitorTypeBean(bean);
                imgList.add(entity);
                adapter.replaceAll(imgList);
            }
        } else {
            ToastUtil.showShort(getContext(), "数据错误");
        }
    }


    @Override

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public View getScrollableView() {
        // Gives the header layout the grid whose scroll position decides whether the header may
        // collapse or expand.
        return gridView;
    }

    /**
     * Thematic entries go to a monitor screen; all other entries are dispatched by their display
     * name.
     */
    @OnItemClick(R.id.gridView)
    void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MonitorTypeBean bean = adapter.getItem(position).getMonitorTypeBean();
        if (bean != null) {
            // An entry with child menus opens the child menu screen with that list; one without
            // opens the monitor screen directly with the fixed id "100".
            if (bean.getChildMenu().size() != 0)
                startActivity(new Intent(getContext(), MonitorChildMenuActivity.class)
                        .putExtra("MAP_2D_ID", getString(R.string.hhxy_zoneid_2d))
                        .putExtra("MAP_PATH", "hkxy")
                        .putExtra("TITLE", adapter.getItem(position).getName())
                        .putParcelableArrayListExtra("MonitorTypeBean", bean.getChildMenu()));
            else
                startActivity(new Intent(getContext(), MonitorActivity.class)
                        .putExtra("MAP_2D_ID", getString(R.string.hhxy_zoneid_2d))
                        .putExtra("MAP_PATH", "hkxy")
                        .putExtra("ID", "100")
                        .putExtra("TITLE", adapter.getItem(position).getName()));
        } else {
            // Names not listed below do nothing when tapped.
            switch (adapter.getItem(position).getName()) {
                case "虚拟校园":
                    startActivity(new Intent(getContext(), Data3DActivity.class)
                            .putExtra("mapId", "1030"));
                    break;
                case "可视化迎新":
                    startActivity(new Intent(getContext(), WelcomeMainActivity.class)
                            .putExtra("campusId", "1"));
                    break;
                case "校园漫游":
                    startActivity(new Intent(getContext(), X5WebActivity.class)
                            .putExtra("url", "http://720yun.com/t/3b0j50wOty5")
                            .putExtra("title", adapter.getItem(position).getName()));
                    break;
                case "可视化图书馆":
                    startActivity(new Intent(getContext(), VectorMapActivity.class)
                            .putExtra("title", adapter.getItem(position).getName()));
                    break;
                case "LBS日志":
                    // Posts a plain string event on the default bus, leaving the handling to a
                    // subscriber on that bus.
                    EventBus.getDefault().post("LBS日志");
                    break;
                case "校园地图":
                    EventBus.getDefault().post("校园地图");
                    break;
            }
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, view);
        return view;
    }

    @OnClick(R.id.retryBtn)
    public void onClick() {
        // getData shows the progress bar again and repeats both requests.
        retryBtn.setVisibility(View.GONE);
        getData();
    }
}
