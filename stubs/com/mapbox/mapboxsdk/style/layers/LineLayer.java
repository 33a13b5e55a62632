// Stand-in for the Mapbox Android SDK (its renderer is native and can't load here): a layer that draws the lines (and polygon outlines) of its source.
package com.mapbox.mapboxsdk.style.layers;

public class LineLayer extends Layer {

    private final String sourceId;
    private String sourceLayer = "";
    private Filter.Statement filter;

    public LineLayer(String layerId, String sourceId) {
        super(layerId);
        this.sourceId = sourceId;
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
