/*
 * Pairs a request URL with an OkHttp RequestBody. Only the URL survives Java serialization because
 * the body is transient, so a deserialized copy returns null from getRequestBody.
 */
package com.zalmevex.mapbox.bean;

import java.io.Serializable;

import okhttp3.RequestBody;

/**
 * 描述: 服务请求的配置信息
 */
public class ServerConfigure implements Serializable {

    private String mUrl;

    private transient RequestBody mRequestBody;

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String mUrl) {
        this.mUrl = mUrl;
    }

    public RequestBody getRequestBody() {
        return mRequestBody;
    }

    public void setRequestBody(RequestBody requestBody) {
        this.mRequestBody = requestBody;
    }
}
