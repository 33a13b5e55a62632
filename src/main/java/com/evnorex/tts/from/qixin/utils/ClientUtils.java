/*
 * Gathers small Android helpers behind one lazily created shared instance: screen metrics and
 * dp-to-pixel conversion read from the Context's DisplayMetrics, hiding the soft keyboard,
 * checking for and launching an installed package by explicit component, opening the dialer or
 * placing a call, matching the device brand, and reading this app's version code and name from
 * PackageManager. The methods keep no state of their own, so they can be called in any order, and
 * each takes the Context or Activity it needs.
 */
package com.evnorex.tts.from.qixin.utils;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;

import java.util.UUID;

public class ClientUtils {
	private static ClientUtils tools = null;
	private ClientUtils(){}
	/**
	 * Creates the instance on the first call and returns that same one afterwards.
	 */
	public static ClientUtils getInstance(){
		if(tools == null){
			tools = new ClientUtils();
		}
		return tools;
	}

	//获取屏幕的宽度
	public int getScreenWidth(Context context){
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return dm.widthPixels;
	}
	//获取屏幕的高度
	public int getScreenHeight(Context context){
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return dm.heightPixels;
	}
	//获得屏幕分辨率density.
	public float getScreenDensity(Context context){
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return dm.density;
	}
	//根据手机的分辨率将dip(像素无关)的单位转成px(像素).
	public int dip2px(Context context,float dpValue){
		float scale = getScreenDensity(context);
		// Adding 0.5 before the int cast rounds to nearest for positive values, e.g. 3 dp at
		// density 1.5 gives 4.5 + 0.5 = 5.0, so 5 px.
		return (int) (dpValue * scale + 0.5);
	}
    //关闭输入法
	public void closeInput(Context context,Activity activity){
		try{
			InputMethodManager imms = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
	        boolean isOpenInput = imms.isActive();
	        if(isOpenInput){
	        	InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE); 
                // The window token comes from the activity's focused view; if nothing has focus
                // the resulting exception is caught and printed, and the keyboard stays as it was.
                inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	        }
		}catch(Exception e){e.printStackTrace();}
	}

   	public UUID getUuid(){
		return UUID.randomUUID();
	}
    //检测是否安装了某浏览器
	public boolean checkBrowser(String packageName,Context c){
		boolean result = false;
		if(packageName != null && !"".equals(packageName)){
			try {
				// Only success matters here: a found package sets result to true, while
				// NameNotFoundException leaves it false; a null or empty name skips the lookup.
				c.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
				result = true;
			} catch (PackageManager.NameNotFoundException e) {
			} 	
		}
		return result ;
	}
	//开启某浏览器
	public void openBrowser(String packageName,String activityPage,Activity activity){
		Intent intent = new Intent(); 
		ComponentName cmp = new ComponentName(packageName, activityPage);   
		intent.setAction(Intent.ACTION_MAIN); 
		intent.addCategory(Intent.CATEGORY_LAUNCHER); 
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setComponent(cmp);   
		// Launches the named activity of that package as a launcher entry in a new task, with
		// request code 0.
		activity.startActivityForResult(intent, 0); 
	}
	
	//拨号,进入拨号界面
	public void callPhonePan(String telphone,Context c){
		Intent intent = new Intent(Intent.ACTION_DIAL,Uri.parse("tel:"+telphone));
		c.startActivity(intent);
	}
	//拨号,立即拨号
	public void callPhonePass(String telphone,Context c){
		Intent intent = new Intent(Intent.ACTION_CALL,Uri.parse("tel:"+telphone));
		// ACTION_CALL places the call at once instead of showing the dialer as ACTION_DIAL does,
		// so the app must hold the call permission.
		c.startActivity(intent);
	}
	//某些品牌的判定
	public boolean  isOthersBrand(Context context){
		boolean isOthers = false;
		String brand = android.os.Build.BRAND;
		Log.i("info", "牌子:"+brand);
		// The match is exact and case-sensitive against one literal.
		if(brand.equals("Xiaomi"))isOthers = true;
		return isOthers;
	}

	//获取客户端版本号
	public int getClientVerCode(Context context) {
		int localCode = 0;
		try {
			PackageManager packageManager = context.getPackageManager();
			PackageInfo packInfo = packageManager.getPackageInfo(context.getPackageName(),0);
			localCode = packInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return localCode;
	}
	
	//获取客户端版本名称
	public String getClientVerName(Context context) {
		String name = "";
		try {
			PackageManager packageManager = context.getPackageManager();
			PackageInfo packInfo = packageManager.getPackageInfo(context.getPackageName(),0);
			name = packInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return name;
	}

}
