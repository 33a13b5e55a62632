/*
 * Serializable electricity and water amounts for one period. Only the period label has a setter;
 * the two amounts have only getters.
 */
package com.zalmevex.mapbox.thematic.bean;

import java.io.Serializable;

/**
 * 一个统计时段的用电、用水量
 */
public class EnergyItemBean implements Serializable {

    /**
     * 时段标签，由 BuildingEnergyBean.getAllData 设置
     */
    private String text;
    private double electricValue;
    private double waterValue;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public double getElectricValue() {
        return electricValue;
    }

    public double getWaterValue() {
        return waterValue;
    }
}
