// Stand-in for the com.github.commons library (no registry serves it): whether an HttpUtils request
// keeps its answer in ACache and answers from there when the network fails.
package com.github.commons.http;

public class HttpCacheFeature {

    /** The request is not cached. */
    public static final int noCache = 0;

    /** A successful body is cached; a failed request is answered from that cache when it has one. */
    public static final int hasCache = 1;
}
