/*
 * Shows a web page in a WebView with JavaScript enabled. initView sets the title and configures
 * the view, and initData then loads the address from getUrl, so initData relies on initView having
 * assigned webView. Subclasses change only the address, by overriding getUrl. The WebView is
 * destroyed before the activity's own onDestroy runs.
 */
package com.zalmevex.yb.hkxy.view.web;

import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.github.mvp.presenter.Presenter;
import com.github.mvp.view.BaseActivity;
import com.zalmevex.yb.hkxy.R;

/**
 * 网页详情: 地址取 "linkUrl" (通知详情) 或 "URL" (迎新页面), 标题取 "title" 或 "TITLE"
 */
public class WebActivity extends BaseActivity {

    public static final String TITLE = "TITLE";
    public static final String URL = "URL";
    public static final String LINK_TITLE = "title";
    public static final String LINK_URL = "linkUrl";

    WebView webView;

    @Override
    public int getLayout() {
        return R.layout.activity_web;
    }

    @Override
    public void initView(View mView) {
        // The TITLE extra wins, and title is read only when TITLE is absent.
        String title = getIntent().getStringExtra(TITLE);
        setTitle(title != null ? title : getIntent().getStringExtra(LINK_TITLE));
        webView = findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        // Links open inside this page instead of an outside browser.
        webView.setWebViewClient(new WebViewClient());
    }

    @Override
    public Presenter initData() {
        // getUrl is the override point; WebGuidActivity builds its own address here.
        String url = getUrl();
        // With no address the WebView stays blank and no error is shown.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
        return null;
    }

    /**
     * The page to show.
     */
    protected String getUrl() {
        String url = getIntent().getStringExtra(URL);
        // URL wins over linkUrl, and the result is null when neither extra is present.
        return url != null ? url : getIntent().getStringExtra(LINK_URL);
    }

    @Override
    protected void onDestroy() {
        // webView is still null if the activity is destroyed before initView assigned it.
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }
}
