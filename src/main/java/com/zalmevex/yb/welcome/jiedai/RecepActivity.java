/*
 * Lists a campus's reception points under category headers, each with its distance from the user,
 * and opens walking or indoor navigation to the one the user taps. Opening the screen starts a
 * location fix. The first result, success or failure, builds the adapter and loads the list from
 * the server. A tap on an item's navigation view records that person, sets isClick and starts
 * another fix. The next result then goes to navigation instead of loading. The coordinate array
 * sLonlat is handed to the adapter and read there on every bind, so the distances use whatever
 * getLocation last wrote into it.
 */
package com.zalmevex.yb.welcome.jiedai;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.github.commons.http.HttpCallBack;
import com.github.commons.http.HttpUtils;
import com.github.commons.libs.CustomProgressDialog;
import com.zalmevex.mapbox.utils.MapUtils;
import com.github.commons.utils.ToastUtil;
import com.github.commons.utils.Util;
import com.github.mvp.bean.ServerBean;
import com.github.mvp.presenter.Presenter;
import com.github.mvp.view.BaseActivity;
import com.zalmevex.mixlocation.MixLocation;
import com.zalmevex.yb.welcome.Amap.WalkRouteCalculateActivity;
import com.zalmevex.yb.welcome.R;
import com.zalmevex.yb.welcome.Utils;
import com.zalmevex.yb.welcome.jiedai.adapter.ExpandableItemAdapter;
import com.zalmevex.yb.welcome.jiedai.bean.Level1Item;
import com.zalmevex.yb.welcome.jiedai.bean.Person;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RecepActivity extends BaseActivity {

    private RecyclerView mRecyclerView;
    private ExpandableItemAdapter adapter;
    private List<MultiItemEntity> list = new ArrayList<>();
    /**
     * Holds [longitude, latitude] and stays {0, 0} until a fix arrives. If the first fix fails,
     * distances are measured from 0,0. This same array object is stored by the adapter.
     */
    public double[] sLonlat = {0, 0};
    /**
     * Set only by a navigation tap, so the next location event navigates instead of rebuilding the
     * list. Reset by whichever result handler runs next.
     */
    private boolean isClick = false;
    /**
     * Written together with isClick and read only when that flag is set, so it is non-null
     * whenever getLocation uses it.
     */
    private Person targetPerson;

    @Override
    public int getLayout() {
        return R.layout.activity_recep;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered only between onResume and onPause, so location events posted while the
        // activity is paused are not delivered here.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void initView(View mView) {
        try {
            setTitle("迎新接待");
            // Closed by getData's onSuccess or onError, which run after the first location result.
            CustomProgressDialog.createDialog(getActivity(),"加载中");
            mRecyclerView = findViewById(R.id.rv);
            // The result of this startup fix reaches the else branches of getLocation or
            // errorLocation, which load the list.
            MixLocation.getInstance().startMixLocation();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void initAdapter(){
        adapter = new ExpandableItemAdapter(list, sLonlat);
        adapter.setOnClickImg(new ExpandableItemAdapter.OnClickImg() {
            @Override
            public void onClick(Person person) {
                // Closed in getLocation or errorLocation once the requested fix comes back.
                CustomProgressDialog.createDialog(getActivity(),"定位中");
                MixLocation.getInstance().startMixLocation();
                isClick = true;
                targetPerson = person;
            }
        });
        final GridLayoutManager manager = new GridLayoutManager(getContext(), 1);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // With a span count of 1 both branches return 1, so this lookup only changes
                // layout if the span count is raised.
                return adapter.getItemViewType(position) == ExpandableItemAdapter.TYPE_LEVEL_1 ? 1 : manager.getSpanCount();
            }
        });
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setLayoutManager(manager);
    }

    @Override
    public Presenter initData() {
        return null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getLocation(MixLocation.MixLocationResult mixLocationResult) {
        // Stopped on the first delivered result; each further fix needs another startMixLocation
        // call.
        MixLocation.getInstance().stopMixLocation();
        // Written before the adapter is built, so the first bind already measures from this fix.
        sLonlat[0] = mixLocationResult.longitude;
        sLonlat[1] = mixLocationResult.latitude;
        if (isClick) {
            CustomProgressDialog.disMissDialog();
            isClick = false;

            if (!TextUtils.isEmpty(targetPerson.getDoorlonlat())){
                // inside the campus area use the indoor navigation, otherwise walk to the gate first
                if (Util.isInArea(sLonlat[1], sLonlat[0])){
                    Utils.startNaviga(getActivity(), sLonlat, MapUtils.strToDoubule(targetPerson.getLonlat()));
                } else {
                    // Passes start, gate and destination to the route screen under the extras
                    // sLonLat, dLonLat and eLonLat.
                    startActivity(new Intent(getContext(), WalkRouteCalculateActivity.class)
                            .putExtra("eLonLat", MapUtils.strToDoubule(targetPerson.getLonlat()))
                            .putExtra("dLonLat", MapUtils.strToDoubule(targetPerson.getDoorlonlat()))
                            .putExtra("sLonLat", sLonlat));
                }

            } else {
                // With no gate coordinates, the route goes straight from the user's position to
                // the point.
                startActivity(new Intent(getContext(), WalkRouteCalculateActivity.class)
                        .putExtra("eLonLat", MapUtils.strToDoubule(targetPerson.getLonlat()))
                        .putExtra("sLonLat", sLonlat));
            }
        } else {
            // The adapter must exist before getData, because its response callback calls
            // adapter.setNewData.
            initAdapter();
            getData();
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void errorLocation(ArrayList<Integer> arrayList) {
        MixLocation.getInstance().stopMixLocation();
        if (isClick){
            CustomProgressDialog.disMissDialog();
            isClick = false;
            ToastUtil.showShort(getContext(),"定位失败");
        } else {
            // A failed first fix still loads the list. Distances are then computed from the
            // untouched {0, 0}.
            initAdapter();
            getData();
        }


    }

    public void getData(){
        // campusId comes from the launching intent and is appended as is; categoryid is fixed at
        // 4.
        HttpUtils.getInstance().get(getString(R.string.XY_URL)+"app/appInfolist_info?categoryid=4&campus="+getIntent().getStringExtra("campusId"),
                new HttpCallBack() {
                    @Override
                    public void onError(Call call, IOException ex) {
                        CustomProgressDialog.disMissDialog();
                    }

                    @Override
                    public void onSuccess(Call call, String response) {
                        try {
                            CustomProgressDialog.disMissDialog();
                            ServerBean<Level1Item> bean=JSON.parseObject(response,
                                    new TypeReference<ServerBean<Level1Item>>() {});
                            // Status is compared as the string "true". Any other value shows the
                            // no-data toast.
                            if (bean!=null&&bean.getStatus().equals("true")){
                                for (Level1Item item: bean.getData()) {
                                    // Each header's info list becomes its children, so expandAll
                                    // shows the people under every category.
                                    item.setSubItems(item.getInfo());
                                    list.add(item);
                                }
                                // Items are appended to the existing list, which is the same list
                                // object given to the adapter's constructor.
                                adapter.setNewData(list);
                                adapter.expandAll();
                            } else {
                                ToastUtil.showShort(getContext(),"暂无数据");
                            }
                        } catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                });
    }

}
