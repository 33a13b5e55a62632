/*
 * Shows a Tencent X5 web page whose address and title come from the launching intent's "url" and
 * "title" extras, with a loading dialog that closes once progress reaches 100.
 */
package com.zalmevex.yb.hkxy.view.web;

import android.view.View;

import com.github.commons.libs.CustomProgressDialog;
import com.github.mvp.view.BaseActivity;
import com.github.mvp.presenter.Presenter;
import com.zalmevex.yb.hkxy.R;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

public class X5WebActivity extends BaseActivity {
    WebView webView;

    @Override
    protected void onDestroy() {
        webView.destroy();

        super.onDestroy();
    }

    private void setView() {
        webView = findViewById(R.id.webView);
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
    @Override
    public int getLayout() {
        return R.layout.activity_x5_web;
    }

    @Override
    public void initView(View mView) {
        setTitle(getIntent().getStringExtra("title"));

        setView();
    }

    @Override
    public Presenter initData() {
        CustomProgressDialog.createDialog(getActivity(),"加载中");

        // This uses the webView that setView assigns during initView, so initView must run first.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView webView, int newProgress) {
                // Progress below 100 leaves the dialog open, so a page that never reaches 100
                // keeps it showing.
                if (newProgress == 100){
                    CustomProgressDialog.disMissDialog();
                }
                super.onProgressChanged(webView, newProgress);
            }
        });


        return null;
    }
}
