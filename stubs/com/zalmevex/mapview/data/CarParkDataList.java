// Stand-in for the maker's 2D indoor map engine (com.zalmevex.mapview): the zone ("park") list.
package com.zalmevex.mapview.data;

public class CarParkDataList {

    /** One zone of map data, named by its numeric id. */
    public static class SinglePark {
        public int carparkid;
    }
}
