/*
 * Hosts the app's three-page main screen: a view pager filled by the inner adapter and linked to
 * an alpha indicator, with the pager's paging flag cleared. On setup it registers with EventBus,
 * binds views, builds the pages, asks the server whether a newer app version exists and requests
 * location, phone and storage permissions. String events posted on EventBus switch to the map page
 * and can ask the map fragment to open a location. The map fragment reference is shared state: the
 * adapter's constructor sets it and the event handler reads it. Two Back presses within two
 * seconds send the user to the home screen and finish the activity.
 */
package com.zalmevex.yb.hkxy.view;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.github.commons.http.HttpCallBack;
import com.github.commons.http.HttpUtils;
import com.github.commons.libs.CustomViewPager;
import com.github.commons.utils.ToastUtil;
import com.github.mvp.view.BaseActivity;
import com.github.mvp.presenter.Presenter;
import com.zalmevex.enclose.entity.CarBerthData;
import com.zalmevex.mapview.util.utils.URLUtil;
import com.zalmevex.school.map.fragment.Data2DMapFragment;
import com.zalmevex.yb.hkxy.R;
import com.zalmevex.yb.hkxy.main.MainFragment;
import com.zalmevex.yb.hkxy.model.entity.UpdateBean;
import com.zalmevex.yb.hkxy.model.utils.Utils;
import com.zalmevex.yb.hkxy.view.child.CenterActivity;
import com.lzy.widget.AlphaIndicator;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionNo;
import com.yanzhenjie.permission.PermissionYes;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseActivity {

    @BindView(R.id.alphaIndicator)
    AlphaIndicator alphaIndicator;
    @BindView(R.id.viewPager)
    CustomViewPager viewPager;
    /**
     * Set when the adapter is built in initData, so openLbs can use it only for events that arrive
     * after initView.
     */
    Data2DMapFragment data2DMapFragment;
    /**
     * Time in ms of the last Back press that showed the exit hint. It starts at 0, so the first
     * press always falls outside the two-second window.
     */
    private long firstTime = 0;

    @Override
    protected void onDestroy() {
        // Pairs with the register call in initView so the bus stops delivering events to a
        // destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public int getLayout() {
        return R.layout.activity_main;
    }

    @Override
    public void initView(View mView) {
        EventBus.getDefault().register(this);
        // Views must be bound before initData, which configures the pager and indicator fields.
        ButterKnife.bind(this);
        hideToolBar();
        initData();
        updateApp();
        // Request code 200 ties this request to the @PermissionYes(200) and @PermissionNo(200)
        // handlers below, which receive the result because this activity is passed as the
        // callback.
        AndPermission.with(getContext())
                .permission(Manifest.permission.ACCESS_FINE_LOCATION,Manifest.permission.CALL_PHONE,Manifest.permission.READ_EXTERNAL_STORAGE)
                .requestCode(200)
                .callback(this)
                .start();

    }

    private void updateApp() {
        String url=getString(R.string.LBS_URL) + "service/appVersion!update";
        HttpUtils.getInstance().get(url, new HttpCallBack() {
            // A failed request is ignored here, so nothing is shown at startup, unlike the About
            // screen.
            @Override
            public void onError(Call call, IOException e) {

                }

            @Override
            public void onSuccess(Call call, String body) {
                UpdateBean bean=JSON.parseObject(body, UpdateBean.class);
                // The server sends versionCode as a string, which is parsed and compared with the
                // installed code. For example, server "12" against installed 11 shows a dialog,
                // while "11" or lower shows nothing.
                if (Integer.parseInt(bean.getVersionCode()) >Utils.getVersionCode(getContext())){

                    // A needUpdate of "Y" passes true to the dialog; any other value passes false.
                    if (bean.getNeedUpdate().equals("Y")){
                        Utils.getInstance().updateDialog(getActivity(), bean,true);
                    }else {
                        Utils.getInstance().updateDialog(getActivity(), bean,false);
                    }
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void openLbs(String s) {
        // Events are plain strings. "LBS日志" switches to the map page (index 1) and opens a
        // CarBerthData entry on the map with a fixed coordinate pair; "校园地图" only switches pages.
        if (s.equals("LBS日志")) {
            viewPager.setCurrentItem(1,true);
            CarBerthData carBerthData=new CarBerthData("图书馆",100111);
            data2DMapFragment.openLbs(carBerthData,new double[]{113.78145207658913,34.789510314089085});
        }else if (s.equals("校园地图")){
            viewPager.setCurrentItem(1,true);
        }
    }

    @PermissionYes(200)
    private void getPermissionYes(List<String> grantedPermissions) {
        // 申请权限成功，可以去做点什么了。
    }

    @PermissionNo(200)
    private void getPermissionNo(List<String> deniedPermissions) {
        // Denial only shows a short warning; the activity keeps running without the permissions.
        ToastUtil.showShort(getApplicationContext(),"拒绝权限可能导致部分功能异常");
    }

    @Override
    public Presenter initData() {
        viewPager.setPagingEnabled(false);
        // Creating the adapter also assigns data2DMapFragment.
        viewPager.setAdapter(new MainAdapter(getSupportFragmentManager()));
        alphaIndicator.setViewPager(viewPager);
        // A limit of 3 exceeds the two neighbours any of the three pages can have, so every page
        // stays alive and the map fragment keeps its state while hidden.
        viewPager.setOffscreenPageLimit(3);
        // No presenter is used by this screen.
        return null;
    }

    @Override
    public void onBackPressed() {
        long secondTime = System.currentTimeMillis();
        // Example: presses at 10,000 ms and 11,500 ms exit on the second press. Presses 3,000 ms
        // apart only show the hint again and reset the timer.
        if (secondTime - firstTime > 2000) {
            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            firstTime = secondTime;
        } else {
            // Launching the home category as a new task moves the app to the background before the
            // activity finishes.
            Intent startMain = new Intent(Intent.ACTION_MAIN);
            startMain.addCategory(Intent.CATEGORY_HOME);
            startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(startMain);
            finish();
        }
    }


    /**
     * Supplies a fixed list of three fragments in order: the main page, the map, then the
     * CenterActivity fragment. Index 1 is the map page that openLbs selects.
     */
    private class MainAdapter extends FragmentPagerAdapter {
        private List<Fragment> fragments = new ArrayList<>();

        public MainAdapter(FragmentManager fm) {

            super(fm);
            // Assigns the outer activity's field so event handlers can reach the map instance
            // shown on page 1.
            data2DMapFragment=new Data2DMapFragment();
            Bundle bundle = new Bundle();
            // zoneid and MAP_2D_ID both use the 2D zone string, and filePath and MAP_PATH share
            // the same folder name.
            bundle.putString("zoneid", MainActivity.this.getString(R.string.hhxy_zoneid_2d));
            bundle.putString("filePath", "hkxy");
            bundle.putString("MAP_URL", URLUtil.rootURL);
            bundle.putString("MAP_2D_ID", MainActivity.this.getString(R.string.hhxy_zoneid_2d));
            bundle.putString("MAP_3D_ID", MainActivity.this.getString(R.string.hhxy_zoneid_3d));
            bundle.putString("MAP_PATH", "hkxy");
            data2DMapFragment.setArguments(bundle);
            fragments.add(MainFragment.newInstance());
            fragments.add(data2DMapFragment);
            fragments.add(new CenterActivity());

        }

        @Override
        public Fragment getItem(int position) {
            // Returns the prebuilt instance rather than a new one, so the pager reuses the same
            // fragments.
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }
}
