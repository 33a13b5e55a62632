/*
 * Fragment for the personal-center page. It shows the cached student's name when one is logged in
 * and routes six clickable items to the dynamics, notices, logout, about, messages and login or
 * profile screens. Login state is the StuInfoBean object read from an ACache under the key
 * "StuInfoBean", and reflushData copies it into the header views. Setup registers with EventBus,
 * binds clicks, looks up views and loads the cached user, in that order; onDestroy undoes the
 * registration and the binding. A screen started for a result triggers a refresh when it returns
 * result code 2.
 */
package com.zalmevex.yb.hkxy.view.child;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.github.commons.cache.ACache;
import com.github.mvp.presenter.Presenter;
import com.github.mvp.view.BaseFragment;
import com.zalmevex.school.map.activity.MyDynamicsActivity;
import com.zalmevex.school.map.activity.MyPrivateletterActivity;
import com.zalmevex.yb.hkxy.R;
import com.zalmevex.yb.hkxy.model.entity.EventTest;
import com.zalmevex.yb.hkxy.model.entity.StuInfoBean;
import com.zalmevex.yb.hkxy.model.utils.Utils;
import com.zalmevex.yb.hkxy.view.child.child.NotifyActivity;
import com.zalmevex.yb.hkxy.view.child.child.PersonInfoActivity;
import com.zalmevex.yb.hkxy.view.login.LoginActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @ClassName: CenterActivity
 * @Description: 中心页面
 */
public class CenterActivity extends BaseFragment {

    /**
     * Cache from Utils, assigned in the private initView and read by reflushData and by logout, so
     * it must be set before either runs.
     */
    private ACache mACache;
    private TextView userName;
    private RelativeLayout centerLogin;
    /**
     * Null means no user is cached. The logout dialog and the profile screen are only reached when
     * it is set.
     */
    private StuInfoBean stuInfoBean;
    private TextView jiantou;
    private Unbinder unbinder;
    private TextView noticeText;

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Releases the ButterKnife bindings made in initView(View).
        unbinder.unbind();
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the result code is checked, so any screen returning 2 reloads the cached user,
        // including the login screen launched with request code 1.
        if (resultCode == 2) {
            reflushData();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventTest eventTest) {
        if (eventTest.getmMsg().equals("noticeNum")) {

        }
    }

    @OnClick({R.id.center_login, R.id.center_rl1, R.id.center_rl2, R.id.center_rl3, R.id.center_rl5, R.id.center_rl6})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.center_rl1://我的动态
                startActivity(new Intent(getContext(), MyDynamicsActivity.class));
                break;
            case R.id.center_rl2://通知消息
                // Clears the cached notice count before opening the notice list.
                Utils.getInstance().aCache(getContext()).remove("noticeNum");
                startActivity(new Intent(getContext(), NotifyActivity.class));
                break;
            case R.id.center_rl3://退出账号
                // With no cached user, the logout item does nothing.
                if (stuInfoBean != null) {
                    new AlertDialog.Builder(getActivity()).setTitle("提示:").setMessage("是否确定要退出登录？")
                            .setPositiveButton("确定", (dialog, which) -> {
                                // Deleting the cached user logs out. Finishing the host activity
                                // removes the main screen from the back stack behind the login
                                // screen.
                                mACache.remove("StuInfoBean");
                                startActivity(new Intent(getContext(), LoginActivity.class));
                                getActivity().finish();
                            }).setNegativeButton("取消", null).create().show();
                }
                break;
            case R.id.center_rl5://关于
                startActivity(new Intent(getContext(), AboutActivity.class));
                break;
            case R.id.center_rl6://消息
                startActivity(new Intent(getContext(), MyPrivateletterActivity.class));
                break;
            case R.id.center_login://登录
                // A cached user opens the profile. Otherwise login starts for a result so
                // onActivityResult can refresh the header.
                if (stuInfoBean != null) {
                    startActivity(new Intent(getContext(), PersonInfoActivity.class));
                } else {
                    startActivityForResult(new Intent(getContext(), LoginActivity.class), 1);
                }
                break;
        }
    }

    private void initView() {
        mACache = Utils.getInstance().aCache(getContext());
        userName = (TextView) mView.findViewById(R.id.stuName);
        centerLogin = (RelativeLayout) mView.findViewById(R.id.center_login);
        jiantou = (TextView) mView.findViewById(R.id.jiantou);
        noticeText=(TextView)mView.findViewById(R.id.noticeText);
    }

    private void reflushData() {
        stuInfoBean = (StuInfoBean) mACache.getAsObject("StuInfoBean");
        // Views change only when a user is found; a null result leaves the header as it was.
        if (stuInfoBean != null) {
            userName.setText(stuInfoBean.getName());
            centerLogin.setBackgroundResource(R.drawable.e_click);
            jiantou.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getLayout() {
        return R.layout.activity_center;
    }

    @Override
    public void initView(View mView) {
        // Order matters: mACache is assigned in initView() before reflushData reads it.
        EventBus.getDefault().register(this);
        unbinder = ButterKnife.bind(this, mView);
        initView();
        reflushData();
    }

    @Override
    public Presenter initData() {
        return null;
    }
}
