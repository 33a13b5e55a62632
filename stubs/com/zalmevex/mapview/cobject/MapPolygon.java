// Stand-in for the maker's 2D indoor map engine (com.zalmevex.mapview): a polygon shown on the map.
package com.zalmevex.mapview.cobject;

import java.nio.ByteBuffer;
import java.nio.DoubleBuffer;

/**
 * A filled polygon. Its points are read from a buffer of doubles lon, lat, lon, lat, ... (from the
 * buffer's position to its limit, in the buffer's byte order; the buffer itself is not moved) and
 * turned into world coordinates by the given calculator. Colours are ARGB ints (so -1 is white).
 */
public class MapPolygon {

    public interface OnClickListener {
        void onClick(MapPolygon polygon, float[] screen, float[] world, double[] map);
    }

    private final double[] mapPoints;
    private final float[] worldPoints;
    private final int fillColor;
    private final int borderColor;
    private OnClickListener listener;
    private int clickedFillColor;
    private int clickedBorderColor;

    public MapPolygon(ByteBuffer points, MapCalculator calculator, int fillColor, int borderColor) {
        DoubleBuffer doubles = points.duplicate().order(points.order()).asDoubleBuffer();
        mapPoints = new double[doubles.remaining() / 2 * 2];
        doubles.get(mapPoints);
        worldPoints = new float[mapPoints.length];
        for (int i = 0; i < mapPoints.length; i += 2) {
            float[] world = calculator.mapToWorld(new double[]{mapPoints[i], mapPoints[i + 1]});
            worldPoints[i] = world[0];
            worldPoints[i + 1] = world[1];
        }
        this.fillColor = fillColor;
        this.borderColor = borderColor;
    }

    /**
     * Makes the polygon tappable; once tapped it is drawn in the clicked colours until another
     * polygon is tapped.
     */
    public void setOnClickListener(OnClickListener listener, int clickedFillColor, int clickedBorderColor) {
        this.listener = listener;
        this.clickedFillColor = clickedFillColor;
        this.clickedBorderColor = clickedBorderColor;
    }

    /** lon, lat, lon, lat, ... as read from the buffer. */
    public double[] getMapPoints() {
        return mapPoints.clone();
    }

    public int getFillColor() {
        return fillColor;
    }

    float[] worldPoints() {
        return worldPoints;
    }

    OnClickListener listener() {
        return listener;
    }

    int fillColor(boolean clicked) {
        return clicked ? clickedFillColor : fillColor;
    }

    int borderColor(boolean clicked) {
        return clicked ? clickedBorderColor : borderColor;
    }

    /** Even-odd ray casting test of a world point. */
    boolean contains(float x, float y) {
        boolean inside = false;
        int n = worldPoints.length / 2;
        for (int i = 0, j = n - 1; i < n; j = i++) {
            float xi = worldPoints[2 * i], yi = worldPoints[2 * i + 1];
            float xj = worldPoints[2 * j], yj = worldPoints[2 * j + 1];
            if ((yi > y) != (yj > y) && x < (xj - xi) * (y - yi) / (yj - yi) + xi)
                inside = !inside;
        }
        return inside;
    }
}
