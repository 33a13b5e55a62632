/*
 * Describes one map point with an id, name, icon and coordinate string, and lazily turns that
 * string into a Mapbox LatLng. The decoded icon Bitmap is transient, so serializing the bean drops
 * it and it has to be set again afterwards.
 */
package com.zalmevex.mapbox.thematic.bean;

import android.graphics.Bitmap;

import com.mapbox.mapboxsdk.geometry.LatLng;

import java.io.Serializable;

public class ThematicPointBean implements Serializable {

    public static final String MID = "mid";              //menu_id

    private int pointid;
    private String name;
    private String icon;
    private String coordinate;

    private transient Bitmap iconBitmap;
    private LatLng latLng;

    public int getPointid() {
        return pointid;
    }

    public void setPointid(int pointid) {
        this.pointid = pointid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getCoordinate() {
        return coordinate;
    }

    public void setCoordinate(String coordinate) {
        this.coordinate = coordinate;
    }

    public Bitmap getIconBitmap() {
        return iconBitmap;
    }

    public void setIconBitmap(Bitmap iconBitmap) {
        this.iconBitmap = iconBitmap;
    }

    /**
     * Strips the brackets, splits on commas, and reads the first value as longitude and the second
     * as latitude. For example, "[120.5,30.2]" gives latitude 30.2 and longitude 120.5. The result
     * is cached in latLng, so later calls to setCoordinate do not change it. A null or malformed
     * coordinate throws on the first call.
     */
    public LatLng getLatLng() {

        if (latLng == null) {
            String[] strings = this.coordinate.replace("[","").replace("]","").split(",");
            LatLng latLng = new LatLng();
            latLng.setLatitude(Double.parseDouble(strings[1]));
            latLng.setLongitude(Double.parseDouble(strings[0]));
            this.latLng = latLng;
        }

        return latLng;
    }
}
