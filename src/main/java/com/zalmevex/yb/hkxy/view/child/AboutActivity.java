/*
 * Shows the About screen: it sets the title, shows the installed version name prefixed with "V"
 * and handles two clicks bound through ButterKnife. The share item opens SharedActivity. The
 * version item asks the server for the latest version and then shows either an update dialog or a
 * toast saying the app is current. A network failure is reported with a toast.
 */
package com.zalmevex.yb.hkxy.view.child;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.github.commons.http.HttpCallBack;
import com.github.commons.http.HttpUtils;
import com.github.mvp.view.BaseActivity;
import com.github.mvp.presenter.Presenter;
import com.zalmevex.yb.hkxy.R;
import com.zalmevex.yb.hkxy.model.entity.UpdateBean;
import com.zalmevex.yb.hkxy.model.utils.ToastUtil;
import com.zalmevex.yb.hkxy.model.utils.Utils;
import com.zalmevex.yb.hkxy.view.sharesdk.SharedActivity;

import java.io.IOException;

import okhttp3.Call;

public class AboutActivity extends BaseActivity {

    /**
     * Holds this activity, set in initView, for building intents in click handlers.
     */
    private Context context;
    private TextView textView;



    @Override
    public int getLayout() {
        return R.layout.activity_about;
    }

    @Override
    public void initView(View mView) {
        // Binding attaches the click handlers for the version and share items before the rest of
        // the view setup runs.
        ButterKnife.bind(this);
        context=this;
        initView();
        setText();
    }

    @Override
    public Presenter initData() {
        return null;
    }
    /**
     * Overloads the framework hook; it looks up the version label that setText fills.
     */
    private void initView() {
        setTitle("关于");
        textView=(TextView)findViewById(R.id.textView2);
    }
    /**
     * Reads versionName from the package info, so "1.2.0" becomes "V1.2.0". If the lookup throws,
     * the label keeps its layout text.
     */
    private void setText() {
        try {
            PackageManager manager = this.getPackageManager();
            PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
            String version = info.versionName;
            String vString="V"+version;
            textView.setText(vString);
        }catch (Exception e){

        }
    }

    /**
     * Both items route here, and the view id picks the action.
     */
    @OnClick({R.id.centerVersion, R.id.centerShare})
    public void doClick(View v) {
        switch (v.getId()) {
            case R.id.centerShare:
                startActivity(new Intent(context,SharedActivity.class));
                break;
            case R.id.centerVersion:
                updateApp();
                break;
        }
    }
    private void updateApp() {
        String url=getString(R.string.LBS_URL) + "service/appVersion!update";
        HttpUtils.getInstance().get(url, new HttpCallBack() {
            @Override
            public void onError(Call call, IOException e) {
                ToastUtil.showShort(getContext(),"网络错误");
            }

            @Override
            public void onSuccess(Call call, String body) {
                UpdateBean bean=JSON.parseObject(body, UpdateBean.class);
                // Same comparison as in MainActivity: a server code greater than the installed one
                // opens the dialog, forced when needUpdate is "Y". Otherwise a toast says the app
                // is already up to date.
                if (Integer.parseInt(bean.getVersionCode()) >Utils.getVersionCode(getContext())){

                    if (bean.getNeedUpdate().equals("Y")){
                        Utils.getInstance().updateDialog(getActivity(), bean,true);
                    }else {
                        Utils.getInstance().updateDialog(getActivity(), bean,false);
                    }
                }else {
                    ToastUtil.showShort(getContext(),"当前已是最新版本");
                }
            }
        });
    }

}
