package com.zalmevex.school.map.utils;

/**
 * The campus map's fixed places, set once by the Application: the school gate and the centre of
 * the campus map.
 */
public class Utils {
    private static Utils instance;

    /**
     * {latitude, longitude}, in the order setSchoolGateLocation receives them.
     */
    private double[] schoolGateLocation;
    /**
     * {longitude, latitude}.
     */
    private double[] swCenter;

    public static synchronized Utils getInstance() {
        if (instance == null) {
            instance = new Utils();
        }
        return instance;
    }

    public void setSchoolGateLocation(double latitude, double longitude) {
        schoolGateLocation = new double[]{latitude, longitude};
    }

    /**
     * {latitude, longitude} of the school gate, or null before the Application set it.
     */
    public double[] getSchoolGateLocation() {
        return schoolGateLocation;
    }

    /**
     * @param center {longitude, latitude} of the campus map's centre
     */
    public void setswCeter(double[] center) {
        swCenter = center;
    }

    /**
     * {longitude, latitude} of the campus map's centre, or null before the Application set it.
     */
    public double[] getswCeter() {
        return swCenter;
    }
}
