package com.zalmevex.school.thematic.map.viewInterface;

import com.github.mvp.mvpInterface.MvpInterface;

import java.util.Map;

public interface MonitorInfoInterface extends MvpInterface.ViewInterface {
    void setMonitorTitle(String title);

    /**
     * Column display name to value, only the columns marked to be shown.
     */
    void setInfo(Map<String, String> info);
}
