// Stand-in for the maker's 2D indoor map engine (com.zalmevex.mapview): its URL settings.
package com.zalmevex.mapview.util.utils;

/**
 * Static server settings of the 2D map engine. {@link #rootURL} is the map server (the app sets it
 * from its BASE_MAP_URL string); {@link #rootURL2} is the thematic map server, under which the
 * callers append "zhuantitu/...". Both start at the stand-in server on this machine.
 */
public class URLUtil {
    public static String rootURL = "http://127.0.0.1/";
    public static String rootURL2 = "http://127.0.0.1/";
}
