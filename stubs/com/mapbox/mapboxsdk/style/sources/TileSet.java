// Stand-in for the Mapbox Android SDK (its renderer is native and can't load here): a TileJSON
// description, its spec version and the tile URL templates ({z}/{x}/{y}).
package com.mapbox.mapboxsdk.style.sources;

import java.util.Arrays;

public class TileSet {

    private final String tilejson;
    private final String[] tiles;

    public TileSet(String tilejson, String... tiles) {
        this.tilejson = tilejson;
        this.tiles = tiles;
    }

    @Override
    public String toString() {
        return "TileSet{tilejson=" + tilejson + ", tiles=" + Arrays.toString(tiles) + "}";
    }
}
