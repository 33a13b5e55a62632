/*
 * View contract: setMarkList receives MonitorMarkBean groups, setSearchResult receives
 * MonitorMarkChildBean items, and noResult takes no data.
 */
package com.zalmevex.school.thematic.map.viewInterface;

import com.github.mvp.mvpInterface.MvpInterface;
import com.zalmevex.mapbox.thematic.bean.MonitorMarkBean;
import com.zalmevex.mapbox.thematic.bean.MonitorMarkChildBean;

import java.util.List;

public interface MonitorMarkListInterface extends MvpInterface.ViewInterface {
    void setMarkList(List<MonitorMarkBean> markList);

    void setSearchResult(List<MonitorMarkChildBean> searchResult);

    void noResult();
}
