// Stand-in for the com.github.commons library (no registry serves it): XutilsGet, a GET through
// HttpUtils whose answer goes to a Handler as a message.
package com.github.commons.http;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.io.IOException;

import okhttp3.Call;

public class XutilsGet {

    /** The message code sent when the request fails. */
    private static final int FAIL = -1;

    private static XutilsGet instance;

    public static synchronized XutilsGet getInstance() {
        if (instance == null) {
            instance = new XutilsGet();
        }
        return instance;
    }

    /** On success sends a message with the given what and the body as obj; on failure {@link #FAIL}. */
    public void getHttp(Context context, String url, final Handler handler, final int what) {
        HttpUtils.getInstance().get(url, new HttpCallBack() {
            @Override
            public void onError(Call call, IOException e) {
                handler.sendEmptyMessage(FAIL);
            }

            @Override
            public void onSuccess(Call call, String body) {
                handler.sendMessage(handler.obtainMessage(what, body));
            }
        });
    }
}
