/*
 * One day's energy reading for a building: the date string, the amount used and its total price,
 * all read-only.
 */
package com.zalmevex.mapbox.thematic.bean;

/**
 * 建筑某一天的能耗
 */
public class BuildingDayEnergyBean {

    private String datetime;
    private double value;
    private double totalPrice;

    public String getDatetime() {
        return datetime;
    }

    public double getValue() {
        return value;
    }

    public double getTotalPrice() {
        return totalPrice;
    }
}
