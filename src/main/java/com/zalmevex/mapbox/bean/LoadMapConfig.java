/*
 * Carries the map id and the API, map, search and floor URLs, built through Builder. It can turn
 * the floor URL template into a FloorSourceUrl that fills in host and layer name. Being
 * Serializable, it can be passed whole between components.
 */
package com.zalmevex.mapbox.bean;

import com.zalmevex.mapbox.floor.FloorSourceUrl;

import java.io.Serializable;

/**
 * 描述: 初始化地图配置
 */
public class LoadMapConfig implements Serializable {

    public static final String LOAD_MAP_CONFIG = "load_map_config";

    private String mapId, apiUrl, mapUrl, searchUrl, floorUrl;

    // 换楼层的配置地址
    public static final String HOST = "{host}", LAYER_NAME = "{layerName}";

    /**
     * Each onChangeUrl call replaces every "{host}" and "{layerName}" in the current floorUrl. For
     * example, "{host}/tiles/{layerName}" with host "h1" and layer "L2" gives "h1/tiles/L2". The
     * template is read at call time, so floorUrl must be set by then, and later setFloorUrl calls
     * change the result.
     */
    public FloorSourceUrl toFloorSourceUrl() {
        return new FloorSourceUrl() {
            @Override
            public String onChangeUrl(String host, String layerName) {
                return floorUrl.replace(HOST, host).replace(LAYER_NAME, layerName);
            }
        };
    }

    /**
     * Copies each Builder field through the setters; any field left unset stays null.
     */
    private LoadMapConfig(Builder builder) {
        setMapId(builder.mapId);
        setApiUrl(builder.apiUrl);
        setMapUrl(builder.mapUrl);
        setSearchUrl(builder.searchUrl);
        setFloorUrl(builder.floorUrl);
    }

    public static Builder newBuilder() {
        return new Builder();
    }


    public String getSearchUrl() {
        return searchUrl;
    }

    public void setSearchUrl(String searchUrl) {
        this.searchUrl = searchUrl;
    }

    public String getMapId() {
        return mapId;
    }

    public void setMapId(String mapId) {
        this.mapId = mapId;
    }

    public String getApiUrl() {
        return apiUrl;
    }

    public void setApiUrl(String apiUrl) {
        this.apiUrl = apiUrl;
    }

    public String getMapUrl() {
        return mapUrl;
    }

    public void setMapUrl(String mapUrl) {
        this.mapUrl = mapUrl;
    }

    public String getFloorUrl() {
        return floorUrl;
    }

    public void setFloorUrl(String floorUrl) {
        this.floorUrl = floorUrl;
    }

    /**
     * Fields may be set in any order and any may be left out. build can be called more than once,
     * each time making a new config from the current values.
     */
    public static final class Builder {
        private String mapId;
        private String apiUrl;
        private String mapUrl;
        private String searchUrl;
        private String floorUrl;

        private Builder() {
        }

        public Builder mapId(String val) {
            mapId = val;
            return this;
        }

        public Builder apiUrl(String val) {
            apiUrl = val;
            return this;
        }

        public Builder mapUrl(String val) {
            mapUrl = val;
            return this;
        }

        public Builder searchUrl(String val) {
            searchUrl = val;
            return this;
        }

        public Builder floorUrl(String val) {
            floorUrl = val;
            return this;
        }

        public LoadMapConfig build() {
            return new LoadMapConfig(this);
        }
    }
}
