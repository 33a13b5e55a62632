/*
 * Splash screen that shows a title-less layout, waits two seconds on a background thread, and then
 * opens the main screen when a cached StuInfoBean exists or the login screen otherwise, finishing
 * itself afterwards. It also forwards resume and pause events to the JPush and Umeng analytics
 * SDKs.
 */
package com.zalmevex.yb.hkxy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import cn.jpush.android.api.JPushInterface;

import com.github.commons.cache.ACache;
import com.zalmevex.yb.hkxy.model.entity.StuInfoBean;
import com.zalmevex.yb.hkxy.model.utils.Utils;
import com.zalmevex.yb.hkxy.view.MainActivity;
import com.zalmevex.yb.hkxy.view.login.LoginActivity;
import com.umeng.analytics.MobclickAgent;

public class StartActivity extends Activity {

    private ACache mACache;
    private boolean isStart = true;
    private Context context;

	@Override
	protected void onResume() {
		try{
			JPushInterface.onResume(context);
			MobclickAgent.onResume(context);
		}catch (Exception e){
			e.printStackTrace();
		}
		super.onResume();
	}

	@Override
	protected void onPause() {
		try{
			JPushInterface.onPause(context);
			MobclickAgent.onPause(context);
		}catch (Exception e){
			e.printStackTrace();
		}
		super.onPause();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView below, because window features cannot be requested once
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);//此处设置无标题栏

		try{
			setContentView(R.layout.activity_start);
			// Assigned here so that onResume, which runs after onCreate, passes this activity to
			// the SDKs.
			context = this;
			initView();

			new MyThread().start();
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	private void initView() {
        mACache = ACache.get(Utils.getInstance().CachePath(context));
	}
    public class MyThread extends Thread {
        @Override
        public void run() {//用来实现非UI操控
            try {
                Thread.sleep(2 * 1000);
                // mACache is opened in initView during onCreate; a missing entry returns null and
                // routes to login.
                StuInfoBean stuInfoBean = (StuInfoBean)mACache.getAsObject("StuInfoBean");
                if (stuInfoBean != null) {
                    startActivity(new Intent(context,MainActivity.class));
                } else {
                    startActivity(new Intent(context,LoginActivity.class));
                }
	            // Finishing removes the splash from the back stack, so pressing back on the next
	            // screen does not return here.
	            finish();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
