// Stand-in for the Mapbox Android SDK (its renderer is native and can't load here): a marker on
// the map, kept by the map with its position, title and icon.
package com.mapbox.mapboxsdk.annotations;

import com.mapbox.mapboxsdk.geometry.LatLng;

public class Marker {

    private long id = -1;
    private final LatLng position;
    private final String title;
    private final Icon icon;

    Marker(LatLng position, String title, Icon icon) {
        this.position = position;
        this.title = title;
        this.icon = icon;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public Icon getIcon() {
        return icon;
    }
}
