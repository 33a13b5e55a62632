// Stand-in for the Mapbox Android SDK (its renderer is native and can't load here): a source of
// vector tiles, given by a TileJSON URL or a TileSet. The stand-in reads no tiles, so its features
// are never among the rendered features.
package com.mapbox.mapboxsdk.style.sources;

public class VectorSource extends Source {

    private final String url;
    private final TileSet tileSet;

    public VectorSource(String id, String url) {
        super(id);
        this.url = url;
        this.tileSet = null;
    }

    public VectorSource(String id, TileSet tileSet) {
        super(id);
        this.url = null;
        this.tileSet = tileSet;
    }

    @Override
    public String toString() {
        return "VectorSource{id=" + getId() + ", url=" + url + ", tileSet=" + tileSet + "}";
    }
}
