/*
 * Turns Wi-Fi on through WifiManager only when ConnectivityManager reports no connected active
 * network, using one lazily created shared instance; any exception is shown as a long toast and
 * printed.
 */
package com.evnorex.tts.from.qixin.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.widget.Toast;

public class WifiUtils {
	private static WifiUtils evmUtils = null;
	private WifiUtils(){};
	public static WifiUtils getInstance(){
		if(evmUtils == null){
			evmUtils = new WifiUtils();
		}
		return evmUtils;
	}
	
	/** 打开wifi连接。若有其他连接，不会重置 */
	public void openWifi(Context context){
		try{
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
	        NetworkInfo info = cm.getActiveNetworkInfo();
	        // A connected network of any type, mobile data included, leaves Wi-Fi untouched.
	        if(info==null||!info.isConnected()){
	            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE); 
	            wifiManager.setWifiEnabled(true);
	        }
		}catch(Exception e){
			Toast.makeText(context, "系统异常 - 41158", Toast.LENGTH_LONG).show();
			e.printStackTrace();
		}
	}
	
	

}
