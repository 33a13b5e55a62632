/*
 * Keeps GraphHopper routing on one floor by reading a floor digit from the sixth character of each
 * edge name. If that character is not a digit, the name is looked up in a per-map table loaded
 * once in the constructor, and the sixth character of the mapped value is used instead.
 */
package com.zalmevex.mapbox.routing;

import android.content.Context;

import com.graphhopper.routing.util.EdgeFilter;
import com.graphhopper.util.EdgeIteratorState;

import java.util.Map;

public class FloorEdgeFilter  implements EdgeFilter {
    private int floor;
    private Map<String, String> nameToFloorMap;
    private Context context;
    public FloorEdgeFilter(int floor, String mapId,Context context) {
        this.floor=floor;
        this.context=context;
        nameToFloorMap = GraphHopperHelper.readNameToFloorData(context, mapId);

    }
    @Override
    public boolean accept(EdgeIteratorState edgeIteratorState) {
        boolean result=true;
        try{
            // substring(5,6) takes exactly one character, so only floors 0 to 9 can match; a name
            // whose sixth character is '3' passes only when floor is 3.
            String floorStr=edgeIteratorState.getName().substring(5,6);
            int value = Integer.parseInt(floorStr);
            if(value!=floor){
                result=false;
            }
        }catch(Exception c){
            //不能解析为整型
            String floorStr=nameToFloorMap.get(edgeIteratorState.getName()).substring(5,6);
            int value = Integer.parseInt(floorStr);
            if(value!=floor){
                result=false;
            }
        }
        return result;
    }
}
