/*
 * Adapts fixes from MixLocation to the Mapbox telemetry LocationEngine. startLocation registers
 * this engine as a MixLocation listener. Each fix is stored in static fields and pushed unrotated
 * to the engine's location listeners. getLastLocation returns the latest fix rotated 45 degrees
 * about the map centre when a map id and config are available, and mock mode replaces both paths
 * with fixed coordinates.
 */
package com.zalmevex.mapbox.location;

import android.location.Location;
import android.text.TextUtils;
import android.util.Log;

import com.zalmevex.mapbox.AbstractManager;
import com.zalmevex.mapbox.bean.MapConfigBean;
import com.zalmevex.mixlocation.MixLocation;
import com.mapbox.mapboxsdk.Mapbox;
import com.mapbox.services.android.telemetry.location.LocationEngine;
import com.mapbox.services.android.telemetry.location.LocationEngineListener;

import java.util.ArrayList;

import org.joml.Matrix3x2d;
import org.joml.Vector2d;

/**
 * SDK 混合定位引擎
 */
public class MixLocationEngine extends LocationEngine implements MixLocation.MixLocationCallback {

    /**
     * Static, so the latest fix is shared by every instance, including one built without a map id.
     */
    private static MixLocation.MixLocationResult result;
    private static MixLocation.LocationWay resultFrom;

    /**
     * When set, getResult and getLastLocation ignore real fixes and return the same fixed
     * coordinates.
     */
    public static boolean isMock = false;

    public MixLocationEngine() {
    }

    private String mapId;

    public MixLocationEngine(String mapId) {
        this.mapId = mapId;
    }

    /**
     * The listener is added before starting, so the first fix can reach onGetMixLocationResult.
     * stopLocation undoes both steps.
     */
    public void startLocation() {
        MixLocation.setContext(Mapbox.getApplicationContext());
        MixLocation.getInstance().setIsUseWifiLocation(false); //设置是否使用WIFI定位
        MixLocation.getInstance().setResponseSpanTime(20); //设置响应时间
        MixLocation.getInstance().addListener(this);
        MixLocation.getInstance().startMixLocation();
    }

    public void stopLocation() {
        MixLocation.getInstance().removeListener(this);
        MixLocation.getInstance().stopMixLocation();
    }

    public static MixLocation.MixLocationResult getResult() {
        if (isMock) {
            MixLocation.MixLocationResult result = new MixLocation.MixLocationResult();
            result.latitude = 33.010788;
            result.longitude = 114.001150;
            return result;

        } else {
            return result;
        }
    }


    @Override
    public void activate() {

    }

    @Override
    public void deactivate() {

    }

    @Override
    public boolean isConnected() {
        return true;
    }

    @Override
    public Location getLastLocation() {

        Location loc = new Location("MixLocation");

        if (isMock) {
            loc.setLatitude(33.010788);
            loc.setLongitude(114.001150);
            loc.setBearing(30.0f);
            loc.setAccuracy(100);
            return loc;
        }

        // Without a map id the fix is returned unrotated. Without any fix the Location carries no
        // coordinates set here.
        if (TextUtils.isEmpty(mapId) || result == null) {
            if (result != null) {
                loc.setLatitude(result.latitude);
                loc.setLongitude(result.longitude);
                loc.setAccuracy(result.range);
            }
            return loc;
        }

        // The centre is loaded lazily from the config stored for mapId. A zero in either
        // coordinate triggers a reload, and a missing config returns a Location without
        // coordinates.
        if (centerLon == 0 || centerLat == 0) {
            MapConfigBean mapConfigBean = AbstractManager.get(mapId);
            if (mapConfigBean == null) {
                return loc;
            }
            centerLat = mapConfigBean.getCenter_lat();
            centerLon = mapConfigBean.getCenter_lon();
        }

        // The matrix is built once, so centre values changed through the setters after the first
        // rotated fix do not move the pivot.
        if (matrix == null) {
            matrix = new Matrix3x2d();
            matrix.rotateAbout(Math.toRadians(ROUTE_ANGLE), centerLat, centerLon);
        }

        // Latitude is treated as x and longitude as y. A fix 0.001 north of the centre, offset
        // (0.001, 0), becomes about (0.000707, 0.000707) relative to the centre after the
        // 45-degree rotation.
        Vector2d dest = matrix.transformPosition(new Vector2d(result.latitude, result.longitude));

        loc.setLatitude(dest.x);
        loc.setLongitude(dest.y);
        loc.setAccuracy(result.range);
        return loc;
    }

    @Override
    public void requestLocationUpdates() {

    }

    // Required by the served telemetry LocationEngine (2.2.x); the fixes come from the platform's
    // location services through MixLocation.
    @Override
    public Type obtainType() {
        return Type.ANDROID;
    }

    @Override
    public void removeLocationUpdates() {

    }

    @Override
    public void onGetMixLocationResult(MixLocation.MixLocationResult mixLocationResult, MixLocation.LocationWay locationWay) {
        // Stored before notifying, so getLastLocation and getResult return this fix even while
        // listeners run.
        result = mixLocationResult;
        resultFrom = locationWay;
        Location loc = new Location("MixLocation");
        loc.setLatitude(mixLocationResult.latitude);
        loc.setLongitude(mixLocationResult.longitude);
        loc.setAccuracy(mixLocationResult.range);
        // Listeners get the raw coordinates here, unlike getLastLocation, which applies the
        // rotation.
        for (LocationEngineListener listener : locationListeners) {
            listener.onLocationChanged(loc);
        }
    }

    @Override
    public void onGetMixLocationMapKey(String s, MixLocation.LocationWay locationWay) {

    }

    @Override
    public void onGetMixLocationError(ArrayList<Integer> arrayList) {
        Log.w(getClass().getSimpleName(), arrayList.toString());
    }

    //定位坐标旋转校正参数
    private final int ROUTE_ANGLE = 45;
    private double centerLat;
    private double centerLon;
    private Matrix3x2d matrix;

    public double getCenterLat() {
        return centerLat;
    }

    public void setCenterLat(double centerLat) {
        this.centerLat = centerLat;
    }

    public double getCenterLon() {
        return centerLon;
    }

    public void setCenterLon(double centerLon) {
        this.centerLon = centerLon;
    }

}
