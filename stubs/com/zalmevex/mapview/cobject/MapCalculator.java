// Stand-in for the maker's 2D indoor map engine (com.zalmevex.mapview): its coordinate calculator.
package com.zalmevex.mapview.cobject;

/**
 * Converts between three coordinate systems: map (lon/lat degrees), world (planar metres east and
 * north of an origin, as floats) and screen (pixels of its {@link MapController}'s view). The
 * world plane is an equirectangular projection around its origin, which is the first lon/lat it
 * converts (until then lon/lat 0/0).
 */
public class MapCalculator {
    private static final double METRES_PER_DEGREE = 6378137.0 * Math.PI / 180.0;

    private final MapController controller;
    private boolean hasOrigin;
    private double originLon;
    private double originLat;
    private double cosLat = 1;

    MapCalculator(MapController controller) {
        this.controller = controller;
    }

    /** lon/lat to world metres. */
    public synchronized float[] mapToWorld(double[] lonlat) {
        if (!hasOrigin) {
            originLon = lonlat[0];
            originLat = lonlat[1];
            cosLat = Math.cos(Math.toRadians(originLat));
            hasOrigin = true;
        }
        return new float[]{(float) ((lonlat[0] - originLon) * cosLat * METRES_PER_DEGREE),
                (float) ((lonlat[1] - originLat) * METRES_PER_DEGREE)};
    }

    /** World metres to lon/lat. */
    public synchronized double[] worldToMap(float[] world) {
        return new double[]{originLon + world[0] / (cosLat * METRES_PER_DEGREE),
                originLat + world[1] / METRES_PER_DEGREE};
    }

    /** World metres to screen pixels of the controller's view (y grows downwards). */
    public float[] worldToScreen(float[] world) {
        double mpp = controller.getMetresPerPixel();
        double[] center = controller.getCenterWorld();
        return new float[]{(float) (controller.getViewWidth() / 2.0 + (world[0] - center[0]) / mpp),
                (float) (controller.getViewHeight() / 2.0 - (world[1] - center[1]) / mpp)};
    }

    /** Screen pixels of the controller's view to world metres. */
    public float[] screenToWorld(float[] screen) {
        double mpp = controller.getMetresPerPixel();
        double[] center = controller.getCenterWorld();
        return new float[]{(float) (center[0] + (screen[0] - controller.getViewWidth() / 2.0) * mpp),
                (float) (center[1] - (screen[1] - controller.getViewHeight() / 2.0) * mpp)};
    }
}
