/*
 * Supplies the tile URL template for each floor's vector source.
 */
package com.zalmevex.mapbox.floor;

import java.io.Serializable;

public abstract class FloorSourceUrl implements Serializable {

    public abstract String onChangeUrl(String floorSourceUrl, String layerName);

    public static FloorSourceUrl DEFAULT = new FloorSourceUrl() {
        public String onChangeUrl(String floorSourceUrl, String layerName) {
            // With base "tiles/" and layer "F1" this gives "tiles/F1/{z}/{x}/{y}.mvt".
            return floorSourceUrl + layerName + "/{z}/{x}/{y}.mvt";
        }
    };

}
