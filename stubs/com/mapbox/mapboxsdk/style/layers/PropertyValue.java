// Stand-in for the Mapbox Android SDK (its renderer is native and can't load here): one layer
// property, by its style-specification name, with its value.
package com.mapbox.mapboxsdk.style.layers;

public class PropertyValue<T> {

    public final String name;
    public final T value;

    public PropertyValue(String name, T value) {
        this.name = name;
        this.value = value;
    }
}
