/*
 * View callbacks for building energy: show loading, show the given energy info, or show that there
 * is none.
 */
package com.zalmevex.mapbox.thematic.viewInterface;

import com.zalmevex.mapbox.thematic.bean.BuildingEnergyBean;

public interface EnergyThematicInterface {
    void showLoadProgressView();

    void setEnergyInfo(BuildingEnergyBean energyInfo);

    void noneEnergyInfo();
}
