/*
 * Methods a building query view implements: four getters give the chosen floor, type and start and
 * end dates, and the others take floor info, day energy rows or a feature name to show.
 */
package com.zalmevex.mapbox.thematic.viewInterface;

import com.zalmevex.mapbox.floor.MapFloorInfoBean;
import com.zalmevex.mapbox.thematic.bean.BuildingDayEnergyBean;

import java.util.List;

public interface BuildingQueryInterface {
    void setFloorView(List<MapFloorInfoBean> floorInfoBeens);

    void initListView(List<BuildingDayEnergyBean> energyBeens);

    void addListView(List<BuildingDayEnergyBean> energyBeens);


    String getSelectedFloor();

    int getType();

    String getStartDate();

    String getEndDate();

    void setFeatureName(String featureName);
}
