package com.zalmevex.enclose.entity;

/**
 * A named place on the 2D map (a berth in the map engine's terms): the name shown when the place
 * is marked, and its id in the map data.
 */
public class CarBerthData {
    private String name;
    private int berthId;

    public CarBerthData(String name, int berthId) {
        this.name = name;
        this.berthId = berthId;
    }

    public String getName() {
        return name;
    }
}
