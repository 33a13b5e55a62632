// Stand-in for the Mapbox Android SDK (its renderer is native and can't load here): a layer that fills the polygons of its source.
package com.mapbox.mapboxsdk.style.layers;

public class FillLayer extends Layer {

    public FillLayer(String layerId, String sourceId) {
        super(layerId, sourceId);
    }

    public FillLayer withProperties(PropertyValue<?>... properties) {
        setProperties(properties);
        return this;
    }
}
