/*
 * View contract taking a list of MonitorMenuBean entries, handed over in one setTypeList call.
 */
package com.zalmevex.school.thematic.map.viewInterface;

import com.github.mvp.mvpInterface.MvpInterface;
import com.zalmevex.mapbox.thematic.bean.MonitorMenuBean;

import java.util.List;

public interface MonitorLegendInterface extends MvpInterface.ViewInterface {
    void setTypeList(List<MonitorMenuBean> types);
}
