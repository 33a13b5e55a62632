package com.tools.and.utils.from.qixin.dialog;

import android.app.ProgressDialog;
import android.content.Context;

public class ShowBar {
	private static ProgressDialog bardialog;
	/**
	 * Only the latest dialog is kept in the static field; an earlier one still showing is closed.
	 * The Context must be able to show a window.
	 */
	public static void showProgress(String msg,Context context,boolean isCancelable){
		try{
			// An earlier dialog still on screen is closed before its reference is replaced.
			if(bardialog!=null&&bardialog.isShowing()){
				bardialog.dismiss();
			}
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
			// The field is cleared whether or not the dialog was still showing (it may have been
			// cancelled by the user).
			if(bardialog!=null){
				if(bardialog.isShowing()){
					bardialog.dismiss();
				}
				bardialog = null;
			}
		}catch(Exception e){e.printStackTrace();}
	}
}
