// Stand-in for the Mapbox Android SDK (its renderer is native and can't load here): a layer that shows icons and labels at the points of its source.
package com.mapbox.mapboxsdk.style.layers;

public class SymbolLayer extends Layer {

    public SymbolLayer(String layerId, String sourceId) {
        super(layerId, sourceId);
    }

    public SymbolLayer withProperties(PropertyValue<?>... properties) {
        setProperties(properties);
        return this;
    }
}
