/*
 * Values are fixed at construction, as there are no setters; Serializable lets the whole object be
 * written to a cache and read back.
 */
package com.zalmevex.yb.hkxy.model.entity;

import java.io.Serializable;

/**
 * 记住的账号和密码, 登录成功后存入 ACache
 */
public class RemenberBean implements Serializable {

    private String userNum;
    private String passWord;
    private boolean autoLogin;

    public RemenberBean(String userNum, String passWord, boolean autoLogin) {
        this.userNum = userNum;
        this.passWord = passWord;
        this.autoLogin = autoLogin;
    }

    public String getUserNum() {
        return userNum;
    }

    public String getPassWord() {
        return passWord;
    }
}
