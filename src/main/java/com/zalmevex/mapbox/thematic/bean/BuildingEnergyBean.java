/*
 * Holds one building's energy totals as Gson parses them in EnergyThematicPresenter: a success
 * flag, units for electricity and water, and four item lists for today, yesterday, this month and
 * this year. getAllData flattens the four lists into one list for display and tags each item with
 * a fixed label for its period.
 */
package com.zalmevex.mapbox.thematic.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BuildingEnergyBean implements Serializable {

    /**
     * True when the server reports success. EnergyThematicPresenter passes the bean to the view
     * only in that case.
     */
    private boolean status;
    private String electricUnit;
    private String waterUnit;
    private List<EnergyItemBean> today;
    private List<EnergyItemBean> yesterday;
    private List<EnergyItemBean> month;
    private List<EnergyItemBean> year;

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public String getElectricUnit() {
        return electricUnit;
    }

    public void setElectricUnit(String electricUnit) {
        this.electricUnit = electricUnit;
    }

    public String getWaterUnit() {
        return waterUnit;
    }

    public void setWaterUnit(String waterUnit) {
        this.waterUnit = waterUnit;
    }

    public List<EnergyItemBean> getToday() {
        return today;
    }

    public void setToday(List<EnergyItemBean> today) {
        this.today = today;
    }

    public List<EnergyItemBean> getYesterday() {
        return yesterday;
    }

    public void setYesterday(List<EnergyItemBean> yesterday) {
        this.yesterday = yesterday;
    }

    public List<EnergyItemBean> getMonth() {
        return month;
    }

    public void setMonth(List<EnergyItemBean> month) {
        this.month = month;
    }

    public List<EnergyItemBean> getYear() {
        return year;
    }

    public void setYear(List<EnergyItemBean> year) {
        this.year = year;
    }

    /**
     * Concatenates the lists in a fixed order: today, yesterday, month, year. With 2, 2, 1 and 1
     * items the result has 6 entries, today's first. The items are the same objects as in the
     * source lists, so setText changes them in place, and a repeated call sets the same labels
     * again. A null in any of the four lists throws a NullPointerException.
     */
    public List<EnergyItemBean> getAllData(){
        // 20 is only the starting capacity. The list grows past it as needed.
        List<EnergyItemBean> itemBeens = new ArrayList<>(20);
        for (int i = 0 ; i < today.size() ; i++) {
            EnergyItemBean itemBean = today.get(i);
            itemBean.setText("今日统计：");
            itemBeens.add(itemBean);
        }

        for (int i = 0 ; i < yesterday.size() ; i++) {
            EnergyItemBean itemBean = yesterday.get(i);
            itemBean.setText("昨日统计：");
            itemBeens.add(itemBean);
        }

        for (int i = 0 ; i < month.size() ; i++) {
            EnergyItemBean itemBean = month.get(i);
            itemBean.setText("本月统计：");
            itemBeens.add(itemBean);
        }

        for (int i = 0 ; i < year.size() ; i++) {
            EnergyItemBean itemBean = year.get(i);
            itemBean.setText("本年统计：");
            itemBeens.add(itemBean);
        }
        return itemBeens;
    }

    @Override
    public String toString() {
        return "BuildingEnergyBean{" +
                "status=" + status +
                ", electricUnit='" + electricUnit + '\'' +
                ", waterUnit='" + waterUnit + '\'' +
                ", today=" + today +
                ", yesterday=" + yesterday +
                ", month=" + month +
                ", year=" + year +
                '}';
    }
}
