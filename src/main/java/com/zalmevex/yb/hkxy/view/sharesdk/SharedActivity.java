/*
 * Builds a plain-text ACTION_SEND intent with the app name as subject and the app name plus
 * share_url as text, and wraps it in a chooser. It then finishes at once, so the activity shows no
 * screen of its own and does not stay on the back stack.
 */
package com.zalmevex.yb.hkxy.view.sharesdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.zalmevex.yb.hkxy.R;

/**
 * 分享应用下载地址: 打开系统分享面板, 发送应用名和下载链接后关闭本页
 */
public class SharedActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
        send.putExtra(Intent.EXTRA_TEXT, getString(R.string.app_name) + " 下载地址: " + getString(R.string.share_url));
        startActivity(Intent.createChooser(send, "分享到"));
        finish();
    }
}
