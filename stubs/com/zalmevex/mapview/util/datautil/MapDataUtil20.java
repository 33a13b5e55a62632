// Stand-in for the maker's 2D indoor map engine (com.zalmevex.mapview): the map data description.
package com.zalmevex.mapview.util.datautil;

public class MapDataUtil20 {

    /**
     * One entry of a zone's map data, such as a floor: its display name and the data keys that
     * show it (for example "ALL,5" and "ALL,5,510").
     */
    public static class DataInfo {
        public String name;
        public String[] dataKeys;

        public DataInfo() {
        }

        public DataInfo(String name, String... dataKeys) {
            this.name = name;
            this.dataKeys = dataKeys;
        }
    }
}
