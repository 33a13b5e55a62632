/*
 * Runs a GET through HttpUtils and turns the reply into Handler messages: the body text under the
 * caller's what code on success, or an empty GET_DATA_FAIL message on error.
 */
package com.zalmevex.yb.hkxy.model.http;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.github.commons.http.HttpCallBack;
import com.github.commons.http.HttpUtils;
import com.zalmevex.yb.hkxy.model.application.ApplicationData;

import java.io.IOException;

import okhttp3.Call;

/**
 * get网络请求封装类
 */
public class xUtilsGet {
    private static xUtilsGet instance = null;

    public xUtilsGet() {
    }

    /**
     * Synchronized lazy creation, so concurrent first calls cannot each build an instance.
     */
    public static synchronized xUtilsGet getInstance() {
        if (instance == null)
            instance = new xUtilsGet();
        return instance;
    }

    public void getJson(final Context context, final Handler handler, String url, final boolean isCache,
                        final int what) {
        HttpUtils.getInstance().get(url, new HttpCallBack() {
            @Override
            public void onError(Call call, IOException e) {
                // Failure always sends GET_DATA_FAIL (0), so a caller passing what 0 cannot tell
                // success from failure by what alone.
                handler.sendEmptyMessage(ApplicationData.GET_DATA_FAIL);
            }

            @Override
            public void onSuccess(Call call, String str) {
                Message message = new Message();
                message.what = what;
                message.obj = str;
                handler.sendMessage(message);
            }
        });
    }

}
