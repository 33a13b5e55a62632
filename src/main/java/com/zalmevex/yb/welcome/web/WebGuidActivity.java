/*
 * Reuses WebActivity and replaces only the address, so the URL and linkUrl extras are ignored. The
 * title still comes from WebActivity.initView.
 */
package com.zalmevex.yb.welcome.web;

import com.zalmevex.yb.hkxy.view.web.WebActivity;
import com.zalmevex.yb.welcome.R;

/**
 * 迎新引导网页: 标题取 TITLE, 页面为引导地址加上 campusId 指定的校区
 */
public class WebGuidActivity extends WebActivity {

    public static final String CAMPUS_ID = "campusId";

    @Override
    protected String getUrl() {
        // Example: the guide_url text, then ?campus=, then the campusId extra.
        return getString(R.string.guide_url) + "?campus=" + getIntent().getStringExtra(CAMPUS_ID);
    }
}
