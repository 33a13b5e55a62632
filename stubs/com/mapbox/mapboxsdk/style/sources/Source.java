// Stand-in for the Mapbox Android SDK (its renderer is native and can't load here): a style
// source, known to the map by its id.
package com.mapbox.mapboxsdk.style.sources;

public abstract class Source {

    private final String id;

    protected Source(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{id=" + id + "}";
    }
}
