/*
 * Routing options created through newBuilder(): the builder collects a weighting code (Fastest=1
 * or SHORTEST=2) and a GraphHopper TraversalMode, and build() copies both into a new instance
 * through the private constructor. The public setters can still change either value afterwards.
 */
package com.zalmevex.mapbox.routing;

import com.graphhopper.routing.util.TraversalMode;

public class RouteConfigure {
    /**
     * 最佳路径
     */
    public static final int Fastest=1;
    /**
     * 最短路径
     */
    public static final int SHORTEST=2;
    /**
     * 规划算法
     */
    private int weighting;
    /**
     * 道路行驶控制参数
     */
    private TraversalMode tMode;

    /**
     *
     * @return 指定规划算法
     */

    public int getWeighting() {
        return weighting;
    }

    /**
     * Any int is stored; nothing checks that it equals Fastest or SHORTEST.
     */
    public void setWeighting(int weighting) {
        this.weighting = weighting;
    }

    /**
     *
     * @return 指定道路行驶控制参数
     */
    public TraversalMode gettMode() {
        return tMode;
    }

    public void settMode(TraversalMode tMode) {
        this.tMode = tMode;
    }
    private RouteConfigure(Builder builder) {
        weighting=builder.weighting;
        tMode = builder.tMode;

    }
    public static Builder newBuilder() {
        return new Builder();
    }
    public static final class Builder {
        /**
         * Builder fields start at 0 and null, so build() with no calls yields weighting 0, which
         * matches neither constant, and a null tMode.
         */
        private int weighting;
        private  TraversalMode tMode;

        public Builder weighting(int val) {
            weighting = val;
            return this;
        }
        public Builder tMode(TraversalMode val) {
            tMode = val;
            return this;
        }
        public RouteConfigure build() {
            return new RouteConfigure(this);
        }
    }
}
