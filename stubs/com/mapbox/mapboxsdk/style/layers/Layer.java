// Stand-in for the Mapbox Android SDK (its renderer is native and can't load here): a style
// layer over a source (optionally one layer of a vector source, and a filter), with its properties
// kept by their style-specification names.
package com.mapbox.mapboxsdk.style.layers;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class Layer {

    private final String id;
    private final String sourceId;
    private String sourceLayer = "";
    private Filter.Statement filter;
    private final Map<String, PropertyValue<?>> properties = new LinkedHashMap<>();

    protected Layer(String id, String sourceId) {
        this.id = id;
        this.sourceId = sourceId;
    }

    public String getId() {
        return id;
    }

    public String getSourceId() {
        return sourceId;
    }

    /**
     * The layer of a vector source this layer shows; empty when none was set.
     */
    public String getSourceLayer() {
        return sourceLayer;
    }

    public void setSourceLayer(String sourceLayer) {
        this.sourceLayer = sourceLayer;
    }

    /**
     * Null shows every feature of the source.
     */
    public Filter.Statement getFilter() {
        return filter;
    }

    public void setFilter(Filter.Statement filter) {
        this.filter = filter;
    }

    /**
     * Sets each property, replacing an earlier value of the same name.
     */
    public void setProperties(PropertyValue<?>... properties) {
        for (PropertyValue<?> property : properties) {
            this.properties.put(property.name, property);
        }
    }

    /**
     * "visible" unless a "visibility" of "none" was set.
     */
    public PropertyValue<String> getVisibility() {
        PropertyValue<?> visibility = properties.get("visibility");
        return new PropertyValue<>("visibility", visibility == null ? "visible" : String.valueOf(visibility.value));
    }

    /**
     * The property of that name, or null when it was never set.
     */
    protected PropertyValue<?> getProperty(String name) {
        return properties.get(name);
    }
}
