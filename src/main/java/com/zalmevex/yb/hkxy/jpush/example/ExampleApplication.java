/*
 * Application subclass that, at process start, configures the MVP theme, map engine, map tile and
 * school map settings, the HTTP client, beacon context, mixed location, the nine-grid image loader
 * and the X5 web kernel. Location results from MixLocation are copied into MapUtils and broadcast
 * on the default EventBus, and error code lists are posted on the same bus, so screens subscribe
 * there rather than to MixLocation. MultiDex is installed in attachBaseContext, which the platform
 * calls before onCreate.
 */
package com.zalmevex.yb.hkxy.jpush.example;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Vibrator;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.baidu.location.LocationClient;
import com.github.commons.http.HttpUtils;
import com.zalmevex.mapbox.utils.MapUtils;
import com.github.mvp.bean.Mvp;
import com.github.mvp.bean.MvpConfig;
import com.zalmevex.bluetooth.ibeacon.BeaconLocation;
import com.zalmevex.mapbox.Map;
import com.zalmevex.mapview.util.utils.URLUtil;
import com.zalmevex.mixlocation.MixLocation;
import com.zalmevex.school.map.utils.LoadMapDataUtil;
import com.zalmevex.school.map.utils.Utils;
import com.zalmevex.yb.hkxy.R;
import com.lzy.ninegrid.NineGridView;
import com.squareup.picasso.Picasso;
import com.tencent.smtt.sdk.QbSdk;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class ExampleApplication extends MultiDexApplication {
	private static final String TAG = "JPush";
	public LocationClient mLocationClient;
	public TextView mLocationResult,logMsg;
	public TextView trigger,exit;
	public Vibrator mVibrator;

	@Override
	public void onCreate() {
		super.onCreate();

		JPushInterface.setDebugMode(true); 	// 设置开启日志,发布时请关闭日志
		MvpConfig config = new MvpConfig();
		config.setBaseColor(R.color.colorPrimary);
		config.setmStyle(R.style.AppTheme);
		Mvp.init(config);

		// 初始化地图引擎
		Map.init(getApplicationContext());
		//地图切片URL和初始边框线路
		URLUtil.rootURL = getString(R.string.BASE_MAP_URL);
		LoadMapDataUtil.mapFilePath = "hkxy";
		Utils.getInstance().setSchoolGateLocation(34.789479200617265,113.77675934784516);
		// The gate call takes the value near 34.79 first, while setswCeter receives the value near
		// 113.78 first, the same longitude-first order the location callback passes to
		// MapUtils.setLatlon.
		Utils.getInstance().setswCeter(new double[]{113.781661761273,34.79009862562125});
		//初始化http框架
		HttpUtils.init(getString(R.string.LBS_URL),getApplicationContext());

		//初始化MixLocation混合定位SDK
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
			// Only runs on API 18 and above, the level where Android's Bluetooth LE API was added.
			BeaconLocation.setContext(getApplicationContext());
		}
		startLocation();

		//初始化九宫格控件
		NineGridView.setImageLoader(new PicassoImageLoader());

		/******TBS初始化*********/
		QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {
			@Override
			public void onViewInitFinished(boolean arg0) {
				// x5內核初始化完成的回调
				Toast.makeText(getApplicationContext(),
						" onViewInitFinished is " + arg0, Toast.LENGTH_LONG);
				Log.d("app", " onViewInitFinished is " + arg0);
			}

			@Override
			public void onCoreInitFinished() {
			}
		};
		// x5内核初始化接口
		QbSdk.initX5Environment(getApplicationContext(), cb);
	}

	// 增加 Multidex 的配置
	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// Installs secondary dex files before onCreate, so classes held outside the main dex can
		// load during library initialization.
		MultiDex.install(this);
	}
	//=======================混合定位模块========================
    private MixLocation location;

	/**
	 * Sets the application context before fetching the MixLocation singleton, configures a
	 * response span of 3 with AP, Wi-Fi and Bluetooth sources off, then registers the callback.
	 */
	private void startLocation() {
		MixLocation.setContext(getApplicationContext());
		location = MixLocation.getInstance();
		location.setResponseSpanTime(3);//设置最小响应时间时间
        location.setIsUseApLocation(false);//不使用AP定位
        location.setIsUseWifiLocation(false);//不使用WIFI定位
        location.setIsUseBluetoothLocation(false);//不使用蓝牙定位
		//回调中获取定位结果
		MixLocation.MixLocationCallback callback=new MixLocation.MixLocationCallback() {
			@Override
			public void onGetMixLocationResult(MixLocation.MixLocationResult result, MixLocation.LocationWay way) {
				// Longitude goes first, then latitude; the key and way are also stored in
				// MapUtils's static state before posting, so subscribers reading MapUtils on the
				// event see the new values.
				MapUtils.setLatlon(new double[]{result.longitude,result.latitude});
				MapUtils.setKey(result.key);
                MapUtils.locationWay = way.toString();
				EventBus.getDefault().post(result);
			}
			@Override
			public void onGetMixLocationMapKey(String key, MixLocation.LocationWay type) {
			}
			@Override
			public void onGetMixLocationError(ArrayList<Integer> errorcodes) {
                // Errors are posted as the raw ArrayList<Integer>, so subscribers tell them apart
                // from results by event type.
                EventBus.getDefault().post(errorcodes);
			}
		};
		location.addListener(callback);
	}
    /**
     * Loads nine-grid images through Picasso, showing defaultpic both while loading and on
     * failure.
     */
    private class PicassoImageLoader implements NineGridView.ImageLoader {

        @Override
        public void onDisplayImage(Context context, ImageView imageView, String url) {
            Picasso.with(context).load(url).placeholder(R.drawable.defaultpic).error(R.drawable
                    .defaultpic).into(imageView);
        }

        @Override
        public Bitmap getCacheImage(String url) {
            // Returns null for every URL, so this loader never offers a cached bitmap.
            return null;
        }
    }
}
