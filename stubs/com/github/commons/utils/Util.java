// Stand-in for the com.github.commons library (no registry serves it): Util.isInArea, whether a
// point lies inside the campus. The campus is taken from the places the Application sets at start
// (com.zalmevex.school.map.utils.Utils): the circle around the campus centre that reaches out to
// the school gate, which stands on the campus edge.
package com.github.commons.utils;

import com.zalmevex.school.map.utils.Utils;

public class Util {

    private static final double EARTH_RADIUS_M = 6371008.8;

    /** False while the centre or the gate has not been set. */
    public static boolean isInArea(double lat, double lon) {
        double[] center = Utils.getInstance().getswCeter();          // {lon, lat}
        double[] gate = Utils.getInstance().getSchoolGateLocation(); // {lat, lon}
        if (center == null || gate == null) {
            return false;
        }
        double radius = distance(center[1], center[0], gate[0], gate[1]);
        return distance(center[1], center[0], lat, lon) <= radius;
    }

    /** Great-circle distance in metres. */
    private static double distance(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2))
                * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * EARTH_RADIUS_M * Math.asin(Math.min(1, Math.sqrt(a)));
    }
}
