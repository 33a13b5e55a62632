/*
 * A serializable place record that the search screen hands back and also keeps as a history entry;
 * setters fill it and only name has a getter. Equality and hashing use id, name and location
 * together, so two entries that differ only in content or addressName count as the same place.
 */
package com.zalmevex.mapbox.search.bean;

import java.io.Serializable;
import java.util.Arrays;

/**
 * 搜索页返回给调用者的地点，也是搜索历史的一项
 */
public class SearchBean implements Serializable {

    private String id;
    private String name;
    private String content;
    private String addressName;
    /**
     * 坐标，顺序同服务器的 coordinate 串: [经度, 纬度]
     */
    private double[] location;

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setAddressName(String addressName) {
        this.addressName = addressName;
    }

    public void setLocation(double[] location) {
        this.location = location;
    }

    /**
     * 同一地点: id、名称、坐标都相同
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof SearchBean)) return false;
        SearchBean that = (SearchBean) o;
        // Each null field matches only a null; Arrays.equals compares coordinates element by
        // element, so two separate {113.2, 23.1} arrays still match.
        return (id == null ? that.id == null : id.equals(that.id))
                && (name == null ? that.name == null : name.equals(that.name))
                && Arrays.equals(location, that.location);
    }

    @Override
    public int hashCode() {
        // Uses the same three fields as equals, so equal beans hash alike.
        int result = id == null ? 0 : id.hashCode();
        result = 31 * result + (name == null ? 0 : name.hashCode());
        result = 31 * result + Arrays.hashCode(location);
        return result;
    }
}
