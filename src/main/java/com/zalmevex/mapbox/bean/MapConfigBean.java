/*
 * Holds one map zone's configuration: name, status, a bounding box given by its left-bottom and
 * right-top corners, a centre point, zoom limits and default zoom, a resolution string and a layer
 * name. AbstractManager fills it with Gson from the "mapZone" object of the server reply and
 * caches it by map id. Gson's default mapping matches JSON keys to these snake_case field names.
 * Parcelable support lets the bean travel in Intents or Bundles, with writeToParcel and the Parcel
 * constructor mirroring each other field by field.
 */
package com.zalmevex.mapbox.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 描述: 地图配置信息
 */
public class MapConfigBean implements Parcelable {
    /**
     * This is a string, separate from the boolean "status" of the outer reply that AbstractManager
     * checks.
     */
    private String status;
    private String name;
    private double left_bottom_lat;
    private double left_bottom_lon;
    private double right_top_lon;
    private double right_top_lat;
    private int min_zoom;
    private int max_zoom;
    private int default_zoom;
    private String max_resolution;
    private String layer_name;
    private double center_lon;
    private double center_lat;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getLeft_bottom_lat() {
        return left_bottom_lat;
    }

    public void setLeft_bottom_lat(double left_bottom_lat) {
        this.left_bottom_lat = left_bottom_lat;
    }

    public double getLeft_bottom_lon() {
        return left_bottom_lon;
    }

    public void setLeft_bottom_lon(double left_bottom_lon) {
        this.left_bottom_lon = left_bottom_lon;
    }

    public double getRight_top_lon() {
        return right_top_lon;
    }

    public void setRight_top_lon(double right_top_lon) {
        this.right_top_lon = right_top_lon;
    }

    public double getRight_top_lat() {
        return right_top_lat;
    }

    public void setRight_top_lat(double right_top_lat) {
        this.right_top_lat = right_top_lat;
    }

    public int getMin_zoom() {
        return min_zoom;
    }

    public void setMin_zoom(int min_zoom) {
        this.min_zoom = min_zoom;
    }

    public int getMax_zoom() {
        return max_zoom;
    }

    public void setMax_zoom(int max_zoom) {
        this.max_zoom = max_zoom;
    }

    public int getDefault_zoom() {
        return default_zoom;
    }

    public void setDefault_zoom(int default_zoom) {
        this.default_zoom = default_zoom;
    }

    public String getMax_resolution() {
        return max_resolution;
    }

    public void setMax_resolution(String max_resolution) {
        this.max_resolution = max_resolution;
    }

    public String getLayer_name() {
        return layer_name;
    }

    public void setLayer_name(String layer_name) {
        this.layer_name = layer_name;
    }

    public double getCenter_lon() {
        return center_lon;
    }

    public void setCenter_lon(double center_lon) {
        this.center_lon = center_lon;
    }

    public double getCenter_lat() {
        return center_lat;
    }

    public void setCenter_lat(double center_lat) {
        this.center_lat = center_lat;
    }

    /**
     * Returns 0 because no field is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.status);
        dest.writeString(this.name);
        dest.writeDouble(this.left_bottom_lat);
        dest.writeDouble(this.left_bottom_lon);
        dest.writeDouble(this.right_top_lon);
        dest.writeDouble(this.right_top_lat);
        dest.writeInt(this.min_zoom);
        dest.writeInt(this.max_zoom);
        dest.writeInt(this.default_zoom);
        dest.writeString(this.max_resolution);
        dest.writeString(this.layer_name);
        dest.writeDouble(this.center_lon);
        dest.writeDouble(this.center_lat);
    }

    /**
     * No-argument constructor used by Gson and for plain construction; numeric fields start at 0
     * and strings at null.
     */
    public MapConfigBean() {
    }

    protected MapConfigBean(Parcel in) {
        this.status = in.readString();
        this.name = in.readString();
        this.left_bottom_lat = in.readDouble();
        this.left_bottom_lon = in.readDouble();
        this.right_top_lon = in.readDouble();
        this.right_top_lat = in.readDouble();
        this.min_zoom = in.readInt();
        this.max_zoom = in.readInt();
        this.default_zoom = in.readInt();
        this.max_resolution = in.readString();
        this.layer_name = in.readString();
        this.center_lon = in.readDouble();
        this.center_lat = in.readDouble();
    }

    /**
     * Android looks up this static CREATOR field to rebuild the bean from a Parcel.
     */
    public static final Parcelable.Creator<MapConfigBean> CREATOR = new Parcelable.Creator<MapConfigBean>() {
        @Override
        public MapConfigBean createFromParcel(Parcel source) {
            return new MapConfigBean(source);
        }

        @Override
        public MapConfigBean[] newArray(int size) {
            return new MapConfigBean[size];
        }
    };
}
