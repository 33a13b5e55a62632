/*
 * A routing failure that carries a message and an int code for the step that failed.
 */
package com.zalmevex.mapbox.routing;

/**
 * 路径规划失败，code 标明失败的环节
 */
public class RouteException extends Exception {

    private final int code;

    public RouteException(String message, int code) {
        super(message);
        this.code = code;
    }
}
