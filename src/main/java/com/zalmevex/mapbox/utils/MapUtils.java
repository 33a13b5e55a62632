/*
 * Static coordinate helpers: proj4j conversions between named coordinate systems, great-circle
 * distance, and parsing of lon,lat strings. It also keeps static slots for the last location
 * result, shared by every caller in the process.
 */
package com.zalmevex.mapbox.utils;

import com.mapbox.mapboxsdk.geometry.LatLng;
import com.vividsolutions.jts.geom.Coordinate;

import org.osgeo.proj4j.CRSFactory;
import org.osgeo.proj4j.CoordinateTransform;
import org.osgeo.proj4j.CoordinateTransformFactory;
import org.osgeo.proj4j.ProjCoordinate;

/**
 * 地图坐标工具: 坐标系转换、两点距离、坐标串解析，以及应用最近一次的定位结果。
 */
public class MapUtils {

    /**
     * 地球平均半径，公里
     */
    private static final double EARTH_RADIUS = 6371.0088;

    private static final CRSFactory crsFactory = new CRSFactory();
    private static final CoordinateTransformFactory transformFactory = new CoordinateTransformFactory();

    /**
     * 最近一次定位方式，如 "GPS"
     */
    public static String locationWay;

    /**
     * 最近一次定位坐标 {经度, 纬度}
     */
    private static double[] latlon;

    /**
     * 最近一次定位得到的地图 key
     */
    private static String key;

    public static void setLatlon(double[] latlon) {
        // Stores the caller's array itself, not a copy, so later changes to that array show here.
        MapUtils.latlon = latlon;
    }

    public static void setKey(String key) {
        MapUtils.key = key;
    }

    /**
     * 把 LatLng 从坐标系 src 转到坐标系 dst，如 ("epsg:4326", "epsg:32649") 得到 UTM 49N 的米坐标。
     */
    public static Coordinate project(LatLng latLng, String src, String dst) {
        // proj4j takes x as longitude and y as latitude, hence the argument order.
        ProjCoordinate result = transform(latLng.getLongitude(), latLng.getLatitude(), src, dst);
        return new Coordinate(result.x, result.y);
    }

    /**
     * 把坐标从坐标系 src 转到坐标系 dst，dst 为经纬度坐标系时即得到 LatLng。
     */
    public static LatLng unProject(Coordinate coordinate, String src, String dst) {
        ProjCoordinate result = transform(coordinate.x, coordinate.y, src, dst);
        // proj4j 的 x 为经度，y 为纬度
        return new LatLng(result.y, result.x);
    }

    private static ProjCoordinate transform(double x, double y, String src, String dst) {
        // Both systems are looked up by name and a fresh transform is built on every call, so
        // nothing is cached between calls.
        CoordinateTransform transform = transformFactory.createTransform(
                crsFactory.createFromName(src), crsFactory.createFromName(dst));
        ProjCoordinate result = new ProjCoordinate();
        transform.transform(new ProjCoordinate(x, y), result);
        return result;
    }

    /**
     * 解析 "经度,纬度" 或 "[经度,纬度]"，返回 {经度, 纬度}
     */
    public static double[] strToDoubule(String lonlat) {
        // Brackets are stripped and both parts trimmed, so "[113.26, 23.13]" gives {113.26,
        // 23.13}. Fewer than two parts throws ArrayIndexOutOfBoundsException, and a non-number
        // throws NumberFormatException.
        String[] parts = lonlat.replace("[", "").replace("]", "").split(",");
        return new double[]{Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim())};
    }

    /**
     * 两点间的大圆距离(球面余弦/半正矢公式)，单位公里
     */
    public static double GetDistance(double lat1, double lng1, double lat2, double lng2) {
        // Takes latitude before longitude, unlike the {lon, lat} arrays elsewhere in this class.
        double radLat1 = Math.toRadians(lat1);
        double radLat2 = Math.toRadians(lat2);
        double a = radLat1 - radLat2;
        double b = Math.toRadians(lng1) - Math.toRadians(lng2);
        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
                + Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2)));
        // Example: one degree of latitude along the same meridian gives s = 0.017453 rad, which
        // times 6371.0088 is about 111.19 km.
        return s * EARTH_RADIUS;
    }
}
