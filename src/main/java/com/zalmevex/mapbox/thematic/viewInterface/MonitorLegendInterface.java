/*
 * Single callback that gives a legend view its list of monitor menu types.
 */
package com.zalmevex.mapbox.thematic.viewInterface;

import com.zalmevex.mapbox.thematic.bean.MonitorMenuBean;

import java.util.List;

public interface MonitorLegendInterface {
    void setTypeList(List<MonitorMenuBean> types);
}
