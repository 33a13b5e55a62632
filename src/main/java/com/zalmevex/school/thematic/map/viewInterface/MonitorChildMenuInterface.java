/*
 * View contract that receives a child menu's entries, each as a string array.
 */
package com.zalmevex.school.thematic.map.viewInterface;

import com.github.mvp.mvpInterface.MvpInterface;

import java.util.List;

public interface MonitorChildMenuInterface extends MvpInterface.ViewInterface {
    void setMenu(List<String[]> menus);
}
