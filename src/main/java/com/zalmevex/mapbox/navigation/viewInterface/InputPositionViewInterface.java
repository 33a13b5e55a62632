/*
 * The view side of choosing a trip point: it shows the history and search results, and setLocation
 * passes the chosen point back to the caller.
 */
package com.zalmevex.mapbox.navigation.viewInterface;

import com.zalmevex.mapbox.navigation.bean.LocationBean;
import com.zalmevex.mapbox.search.bean.SearchResultBean;

import java.util.List;

public interface InputPositionViewInterface {

    void setHistory(List<LocationBean> locationBeanList);

    void setSearchResult(List<SearchResultBean> searchResultBeanList);

    /**
     * 选定位置，返回给调用者
     */
    void setLocation(LocationBean location);
}
