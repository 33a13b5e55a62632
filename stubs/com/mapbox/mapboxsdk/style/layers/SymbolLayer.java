// Stand-in for the Mapbox Android SDK (its renderer is native and can't load here): a layer that shows icons and labels at the points of its source.
package com.mapbox.mapboxsdk.style.layers;

public class SymbolLayer extends Layer {

    private final String sourceId;
    private String sourceLayer = "";
    private Filter.Statement filter;

    public SymbolLayer(String layerId, String sourceId) {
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

    public SymbolLayer withProperties(PropertyValue<?>... properties) {
        setProperties(properties);
        return this;
    }
}
