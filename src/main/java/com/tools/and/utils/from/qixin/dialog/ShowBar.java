package com.tools.and.utils.from.qixin.dialog;

import android.app.ProgressDialog;
import android.content.Context;

public class ShowBar {
	private static ProgressDialog bardialog;
	/**
	 * Only the latest dialog is kept in the static field. The Context must be able to show a
	 * window.
	 */
	public static void showProgress(String msg,Context context,boolean isCancelable){
		try{
			bardialog = ProgressDialog.show(context, null, msg);
			if(isCancelable){
				bardialog.setCancelable(true);
			}else{
				bardialog.setCancelable(false);
			}
		}catch(Exception e){e.printStackTrace();}
	}
	public static void dismissProgress(Context context){
		try{
			// The field is cleared only after a dialog that was showing is dismissed.
			if(bardialog!=null){
				if(bardialog.isShowing()){
					bardialog.dismiss();
					bardialog = null;
				}
			}
		}catch(Exception e){e.printStackTrace();}
	}
}
