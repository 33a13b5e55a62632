/*
 * Holds a version-update reply, with all four values kept as strings and filled through the
 * setters.
 */
package com.zalmevex.yb.hkxy.model.entity;

/**
 * 版本更新信息: needUpdate "Y" 表示强制更新
 */
public class UpdateBean {

    /**
     * A string, so comparing it with a numeric version needs parsing first.
     */
    private String versionCode;
    private String needUpdate;
    private String content;
    private String downUrl;

    public String getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public String getNeedUpdate() {
        return needUpdate;
    }

    public void setNeedUpdate(String needUpdate) {
        this.needUpdate = needUpdate;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDownUrl() {
        return downUrl;
    }

    public void setDownUrl(String downUrl) {
        this.downUrl = downUrl;
    }
}
