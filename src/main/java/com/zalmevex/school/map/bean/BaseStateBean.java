package com.zalmevex.school.map.bean;

import java.util.List;

/**
 * A backend list reply whose success flag is named "state": {"state":"true","data":[...]}.
 */
public class BaseStateBean<T> {
    private String state;
    private List<T> data;

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public List<T> getData() {
        return data;
    }

    public void setData(List<T> data) {
        this.data = data;
    }
}
