/*
 * A serializable record of one trip, made of a start point, an end point and the travel mode, with
 * value equality.
 */
package com.zalmevex.mapbox.navigation.bean;

import java.io.Serializable;

/**
 * 一次导航: 起点、终点和出行方式
 */
public class NavigationBean implements Serializable {

    private LocationBean startLocation;
    private LocationBean endLocation;
    /**
     * True for a car trip, false for a walk.
     */
    private boolean carNavigation;

    public LocationBean getStartLocation() {
        return startLocation;
    }

    public void setStartLocation(LocationBean startLocation) {
        this.startLocation = startLocation;
    }

    public LocationBean getEndLocation() {
        return endLocation;
    }

    public void setEndLocation(LocationBean endLocation) {
        this.endLocation = endLocation;
    }

    public boolean isCarNavigation() {
        return carNavigation;
    }

    public void setCarNavigation(boolean carNavigation) {
        this.carNavigation = carNavigation;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof NavigationBean)) return false;
        NavigationBean that = (NavigationBean) o;
        // Delegates to LocationBean.equals, so two trips match when their names, coordinates,
        // floors and mode match, even if their type, id or start flags differ.
        return carNavigation == that.carNavigation
                && (startLocation == null ? that.startLocation == null : startLocation.equals(that.startLocation))
                && (endLocation == null ? that.endLocation == null : endLocation.equals(that.endLocation));
    }

    @Override
    public int hashCode() {
        // Combines the same three parts as equals with the factor 31, and a null location counts
        // as 0.
        int result = startLocation == null ? 0 : startLocation.hashCode();
        result = 31 * result + (endLocation == null ? 0 : endLocation.hashCode());
        result = 31 * result + (carNavigation ? 1 : 0);
        return result;
    }
}
