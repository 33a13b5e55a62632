// Stand-in for the com.github.mvp library (no registry serves it): ServerBean, the server's JSON
// answer: status, errorMsg, a data list, and one object under para or param.
package com.github.mvp.bean;

import java.io.Serializable;
import java.util.List;

public class ServerBean<T> implements Serializable {

    private String status;
    private String errorMsg;
    private List<T> data;
    private T para;
    private T param;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public List<T> getData() {
        return data;
    }

    public void setData(List<T> data) {
        this.data = data;
    }

    public T getPara() {
        return para;
    }

    public void setPara(T para) {
        this.para = para;
    }

    public T getParam() {
        return param;
    }

    public void setParam(T param) {
        this.param = param;
    }
}
