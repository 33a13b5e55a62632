/*
 * Serializable bean of road-network attributes for one edge, each kept in a private field with a
 * getter and setter that store values without any check. Unset strings are null, floats 0 and
 * booleans false.
 */
package com.zalmevex.mapbox.routing;

import java.io.Serializable;

/**
 * 路网属性
 */
public class RoadAttribute implements Serializable {
    /**
     * Plain string with no set of allowed values enforced here.
     */
    private String carauth;
    /**
     * 是否是立交
     */
    private boolean isBridge;
    /**
     * 是否是单行线
     */
    private boolean isSingle;
    /**
     * Stored as given, with no unit conversion or range check.
     */
    private float maxSpeed;
    private String pavementType;
    private String planeness;
    /**
     * Any float is accepted, including negative values.
     */
    private float slope;
    private String walkauth;
    private float width;
    /**
     * Free-form string; nothing here restricts which edge types are valid.
     */
    private String edgeType;

    public String getCarauth() {
        return carauth;
    }

    public void setCarauth(String carauth) {
        this.carauth = carauth;
    }

    public boolean isBridge() {
        return isBridge;
    }

    /**
     * The property is named bridge, not isBridge, because the getter for the boolean field
     * isBridge is isBridge().
     */
    public void setBridge(boolean bridge) {
        isBridge = bridge;
    }

    public boolean isSingle() {
        return isSingle;
    }

    public void setSingle(boolean single) {
        isSingle = single;
    }

    public float getMaxSpeed() {
        return maxSpeed;
    }

    public void setMaxSpeed(float maxSpeed) {
        this.maxSpeed = maxSpeed;
    }

    public String getPavementType() {
        return pavementType;
    }

    public void setPavementType(String pavementType) {
        this.pavementType = pavementType;
    }

    public String getPlaneness() {
        return planeness;
    }

    public void setPlaneness(String planeness) {
        this.planeness = planeness;
    }

    public float getSlope() {
        return slope;
    }

    public void setSlope(float slope) {
        this.slope = slope;
    }

    public String getWalkauth() {
        return walkauth;
    }

    public void setWalkauth(String walkauth) {
        this.walkauth = walkauth;
    }

    public float getWidth() {
        return width;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public String getEdgeType() {
        return edgeType;
    }

    public void setEdgeType(String edgeType) {
        this.edgeType = edgeType;
    }
}
