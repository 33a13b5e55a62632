// Stand-in for the Mapbox Android SDK (its renderer is native and can't load here): what a marker
// is made from (position, title, icon).
package com.mapbox.mapboxsdk.annotations;

import com.mapbox.mapboxsdk.geometry.LatLng;

public class MarkerOptions {

    private LatLng position;
    private String title;
    private Icon icon;

    public MarkerOptions icon(Icon icon) {
        this.icon = icon;
        return this;
    }

    public void setIcon(Icon icon) {
        this.icon = icon;
    }

    public Icon getIcon() {
        return icon;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    /**
     * A new marker with these options; the map gives it its id when it is added.
     */
    public Marker getMarker() {
        return new Marker(position, title, icon);
    }
}
