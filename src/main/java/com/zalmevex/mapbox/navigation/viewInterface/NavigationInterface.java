/*
 * The view side that shows the stored list of trips.
 */
package com.zalmevex.mapbox.navigation.viewInterface;

import com.zalmevex.mapbox.navigation.bean.NavigationBean;

import java.util.List;

public interface NavigationInterface {

    void setHistory(List<NavigationBean> navigationBeanList);
}
