// Stand-in for the Mapbox Android SDK (its renderer is native and can't load here): a style
// layer, with its properties kept by their style-specification names.
package com.mapbox.mapboxsdk.style.layers;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class Layer {

    private final String id;
    private final Map<String, PropertyValue<?>> properties = new LinkedHashMap<>();

    protected Layer(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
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
