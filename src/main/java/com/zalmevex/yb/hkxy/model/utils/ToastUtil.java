/*
 * Shows short toasts from either literal text or a string resource ID.
 */
package com.zalmevex.yb.hkxy.model.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast工具类
 */

public class ToastUtil {

    public static void showShort(Context context, String str) {
        Toast.makeText(context, str, Toast.LENGTH_SHORT).show();
    }

    /**
     * Here id is a string resource ID, which Toast.makeText resolves.
     */
    public static void showShort(Context context, int id) {
        Toast.makeText(context, id, Toast.LENGTH_SHORT).show();
    }
}
