/*
 * View callbacks for monitor marks: one takes the full mark list, one takes search matches, and
 * noResult takes no data.
 */
package com.zalmevex.mapbox.thematic.viewInterface;

import com.zalmevex.mapbox.thematic.bean.MonitorMarkBean;
import com.zalmevex.mapbox.thematic.bean.MonitorMarkChildBean;

import java.util.List;

public interface ThematicPointListInterface {
    void setMarkList(List<MonitorMarkBean> markList);

    void setSearchResult(List<MonitorMarkChildBean> searchResult);

    void noResult();
}
