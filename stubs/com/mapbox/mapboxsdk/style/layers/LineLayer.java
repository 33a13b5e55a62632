// Stand-in for the Mapbox Android SDK (its renderer is native and can't load here): a layer that draws the lines (and polygon outlines) of its source.
package com.mapbox.mapboxsdk.style.layers;

public class LineLayer extends Layer {

    public LineLayer(String layerId, String sourceId) {
        super(layerId, sourceId);
    }

    public LineLayer withProperties(PropertyValue<?>... properties) {
        setProperties(properties);
        return this;
    }

    /**
     * The "line-width" in pixels; 1 when unset or not a number.
     */
    public PropertyValue<Float> getLineWidth() {
        PropertyValue<?> width = getProperty("line-width");
        float value = width != null && width.value instanceof Number ? ((Number) width.value).floatValue() : 1f;
        return new PropertyValue<>("line-width", value);
    }
}
