/*
 * Returns a planned route as a GraphHopper InstructionList, or a RouteException naming the step
 * that failed.
 */
package com.zalmevex.mapbox.listener;

import com.graphhopper.util.InstructionList;
import com.zalmevex.mapbox.routing.RouteException;

/**
 * 路径规划结果回调
 */
public interface RouteCallBack {

    void onRouteSuccess(InstructionList instructionList);

    void onRouteError(RouteException exception);
}
