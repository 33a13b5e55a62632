/*
 * Checks the server for a newer build and reports through a Handler. update fetches baseUrl plus
 * "app!update", reads downUrl, content and versionCode from the JSON reply, compares versionCode
 * with the installed one, and stores the results in ApplicationData statics.
 */
package com.zalmevex.yb.hkxy.model.http;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;

import com.github.commons.http.HttpCallBack;
import com.github.commons.http.HttpUtils;
import com.zalmevex.yb.hkxy.R;
import com.zalmevex.yb.hkxy.model.application.ApplicationData;

import java.io.IOException;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * 更新
 */
public class ModelBiz {
    //获取最新版本号和应用地址
    public void update(final Context context, final Handler handler) {
        String updateUrl=context.getResources().getString(R.string.baseUrl) + "app!update";
        HttpUtils.getInstance().get(updateUrl, new HttpCallBack() {
            // A failed request sends nothing, so the handler gets no message and ApplicationData
            // keeps its old values.
            @Override
            public void onError(Call call, IOException e) {
            }

            @Override
            public void onSuccess(Call call, String str) {
                try {
                    PackageManager pm = context.getPackageManager();
                    PackageInfo pInfo = pm.getPackageInfo(context.getPackageName(), 0);
                    JSONObject json = new JSONObject(str);
                    String downUrl = json.getString("downUrl");//下载地址
                    String content = json.getString("content");//更新提示
                    String versionCode = json.getString("versionCode");//版本号

                    //判断本地版本号是否低于服务器版本号
                    if (pInfo.versionCode < Integer.parseInt(versionCode)) {
                        // The statics are filled before sendMessage so the receiver of message 5
                        // finds them set; installed 3 against server "4" lands here, while equal
                        // versions send 200 instead.
                        Message msg = new Message();
                        ApplicationData.downUrl = downUrl;
                        ApplicationData.versionInfo = content;
                        msg.what = 5;
                        handler.sendMessage(msg);
                    } else {
                        handler.sendEmptyMessage(200);
                    }
                    ApplicationData.SHARE_VERSION_UPDATE_URL = downUrl;
                } catch (Exception e) {
                    // A missing key, a non-numeric versionCode or an unknown package ends here, so
                    // no message is sent and SHARE_VERSION_UPDATE_URL is left unchanged.
                    e.printStackTrace();
                }
            }
        });
    }
}
