// Stand-in for the maker's mixed positioning engine (com.zalmevex.mixlocation), which combined
// Wi-Fi, access point, Bluetooth beacon and satellite fixes. This one hands on to Android's
// LocationManager: the last known fix of the enabled providers.
package com.zalmevex.mixlocation;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The positioning singleton. {@link #startMixLocation()} reports, on the main thread, the newest
 * last known fix of the enabled LocationManager providers to every listener, or the list of error
 * codes when there is none, and then again every response span time (in seconds) until
 * {@link #stopMixLocation()}. The Wi-Fi, access point and Bluetooth engines have no stand-in:
 * their switches are kept but add no fixes.
 */
public class MixLocation {

    /** setContext was not called. */
    private static final int ERROR_NO_CONTEXT = 1;
    /** No location provider is enabled. */
    private static final int ERROR_NO_PROVIDER = 2;
    /** The app may not read the location. */
    private static final int ERROR_NO_PERMISSION = 3;
    /** No enabled provider has a fix yet. */
    private static final int ERROR_NO_FIX = 4;

    public interface MixLocationCallback {
        void onGetMixLocationResult(MixLocationResult result, LocationWay way);

        void onGetMixLocationMapKey(String key, LocationWay way);

        void onGetMixLocationError(ArrayList<Integer> errorCodes);
    }

    /** Where a fix came from. */
    public enum LocationWay {
        GPS, NETWORK
    }

    public static class MixLocationResult {
        public double longitude;
        public double latitude;
        /** Accuracy radius in metres. */
        public float range;
        /** Bearing in degrees. */
        public float angle;
        /** Key of the indoor map the fix lies in; null for outdoor fixes. */
        public String key;
    }

    private static Context context;
    private static MixLocation instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<MixLocationCallback> listeners = new CopyOnWriteArrayList<>();
    private int responseSpanTime = 3;
    private boolean useApLocation = true;
    private boolean useWifiLocation = true;
    private boolean useBluetoothLocation = true;
    private volatile boolean running;

    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            if (!running)
                return;
            deliver();
            if (running && responseSpanTime > 0)
                mainHandler.postDelayed(this, responseSpanTime * 1000L);
        }
    };

    private MixLocation() {
    }

    public static void setContext(Context context) {
        MixLocation.context = context.getApplicationContext();
    }

    public static synchronized MixLocation getInstance() {
        if (instance == null)
            instance = new MixLocation();
        return instance;
    }

    /** Seconds between two reports while running. */
    public void setResponseSpanTime(int seconds) {
        responseSpanTime = seconds;
    }

    public void setIsUseApLocation(boolean use) {
        useApLocation = use;
    }

    public void setIsUseWifiLocation(boolean use) {
        useWifiLocation = use;
    }

    public void setIsUseBluetoothLocation(boolean use) {
        useBluetoothLocation = use;
    }

    public void addListener(MixLocationCallback listener) {
        if (!listeners.contains(listener))
            listeners.add(listener);
    }

    public void removeListener(MixLocationCallback listener) {
        listeners.remove(listener);
    }

    /** Starts (or restarts) reporting; the first report follows at once on the main thread. */
    public void startMixLocation() {
        running = true;
        mainHandler.removeCallbacks(report);
        mainHandler.post(report);
    }

    public void stopMixLocation() {
        running = false;
        mainHandler.removeCallbacks(report);
    }

    private void deliver() {
        ArrayList<Integer> errors = new ArrayList<>();
        Location best = null;
        if (context == null) {
            errors.add(ERROR_NO_CONTEXT);
        } else {
            LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            List<String> providers = manager.getProviders(true);
            if (providers.isEmpty())
                errors.add(ERROR_NO_PROVIDER);
            for (String provider : providers) {
                try {
                    Location location = manager.getLastKnownLocation(provider);
                    if (location != null && (best == null || location.getTime() > best.getTime()))
                        best = location;
                } catch (SecurityException e) {
                    if (!errors.contains(ERROR_NO_PERMISSION))
                        errors.add(ERROR_NO_PERMISSION);
                }
            }
            if (best == null && !providers.isEmpty())
                errors.add(ERROR_NO_FIX);
        }
        if (best == null) {
            for (MixLocationCallback listener : listeners)
                listener.onGetMixLocationError(new ArrayList<>(errors));
            return;
        }
        MixLocationResult result = new MixLocationResult();
        result.longitude = best.getLongitude();
        result.latitude = best.getLatitude();
        result.range = best.getAccuracy();
        result.angle = best.getBearing();
        LocationWay way = LocationManager.GPS_PROVIDER.equals(best.getProvider()) ? LocationWay.GPS : LocationWay.NETWORK;
        for (MixLocationCallback listener : listeners)
            listener.onGetMixLocationResult(result, way);
    }
}
