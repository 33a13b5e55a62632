// Stand-in for the Mapbox Android SDK (its renderer is native and can't load here): an offline
// region and its download. While active, the download reads the region's style (HTTP GET off the
// main thread), then counts the region's tiles zoom by zoom as done, without fetching any tile,
// and reports its status to the observer on the main thread after the style and after each zoom
// level until it is complete. Made inactive, it stops after the zoom level it is at and goes on
// from there when made active again.
package com.mapbox.mapboxsdk.offline;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.mapbox.mapboxsdk.geometry.LatLngBounds;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class OfflineRegion {

    public static final int STATE_INACTIVE = 0;
    public static final int STATE_ACTIVE = 1;

    private static final String TAG = "OfflineRegion";

    private static final OkHttpClient HTTP = new OkHttpClient();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final long id;
    private final OfflineRegionDefinition definition;
    /**
     * What the creator stored with the region.
     */
    private final byte[] metadata;

    private volatile OfflineRegionObserver observer;
    private volatile int downloadState = STATE_INACTIVE;
    private Thread download;

    // Progress, kept between an inactive and an active spell; written by the download thread.
    private volatile long completedResourceCount;
    private volatile long requiredResourceCount;
    private volatile boolean requiredResourceCountIsPrecise;
    private volatile int nextZoom;

    OfflineRegion(long id, OfflineRegionDefinition definition, byte[] metadata) {
        this.id = id;
        this.definition = definition;
        this.metadata = metadata;
    }

    public void setObserver(OfflineRegionObserver observer) {
        this.observer = observer;
    }

    /**
     * {@link #STATE_ACTIVE} starts or goes on with the download, {@link #STATE_INACTIVE} pauses it.
     */
    public synchronized void setDownloadState(int state) {
        downloadState = state;
        if (state == STATE_ACTIVE && (download == null || !download.isAlive())) {
            download = new Thread(this::download, "OfflineRegion-" + id);
            download.start();
        }
    }

    private void download() {
        OfflineTilePyramidRegionDefinition pyramid = (OfflineTilePyramidRegionDefinition) definition;
        int minZoom = (int) Math.floor(pyramid.minZoom);
        int maxZoom = (int) Math.ceil(pyramid.maxZoom);
        if (!requiredResourceCountIsPrecise) {
            OfflineRegionError error = readStyle(pyramid.styleURL);
            if (error != null) {
                downloadState = STATE_INACTIVE;
                Log.w(TAG, "Region " + id + ": " + error.getReason() + " " + error.getMessage());
                post(observer -> observer.onError(error));
                return;
            }
            long tiles = 0;
            for (int zoom = minZoom; zoom <= maxZoom; zoom++) {
                tiles += tileCount(pyramid.bounds, zoom);
            }
            // The style is the first resource, then every tile.
            requiredResourceCount = 1 + tiles;
            completedResourceCount = 1;
            requiredResourceCountIsPrecise = true;
            nextZoom = minZoom;
            postStatus();
        }
        while (nextZoom <= maxZoom) {
            if (downloadState != STATE_ACTIVE) {
                return;
            }
            completedResourceCount += tileCount(pyramid.bounds, nextZoom);
            nextZoom++;
            postStatus();
        }
    }

    /**
     * Null when the style could be read, else why not.
     */
    private static OfflineRegionError readStyle(String styleUrl) {
        Request request = new Request.Builder().url(styleUrl).build();
        try (Response response = HTTP.newCall(request).execute()) {
            if (response.code() == 404) {
                return new OfflineRegionError(OfflineRegionError.REASON_NOT_FOUND, "Style not found: " + styleUrl);
            } else if (!response.isSuccessful() || response.body() == null) {
                return new OfflineRegionError(OfflineRegionError.REASON_SERVER, "HTTP " + response.code() + " for " + styleUrl);
            }
            response.body().string();
            return null;
        } catch (IOException e) {
            return new OfflineRegionError(OfflineRegionError.REASON_CONNECTION, String.valueOf(e.getMessage()));
        }
    }

    /**
     * The number of Web Mercator tiles of that zoom that cover the bounds.
     */
    private static long tileCount(LatLngBounds bounds, int zoom) {
        long xFrom = tileX(bounds.getLonWest(), zoom);
        long xTo = tileX(bounds.getLonEast(), zoom);
        long yFrom = tileY(bounds.getLatNorth(), zoom);
        long yTo = tileY(bounds.getLatSouth(), zoom);
        return (xTo - xFrom + 1) * (yTo - yFrom + 1);
    }

    private static long tileX(double longitude, int zoom) {
        long tiles = 1L << zoom;
        return Math.max(0, Math.min(tiles - 1, (long) Math.floor((longitude + 180.0) / 360.0 * tiles)));
    }

    private static long tileY(double latitude, int zoom) {
        long tiles = 1L << zoom;
        double phi = Math.toRadians(Math.max(-85.051128779806604, Math.min(85.051128779806604, latitude)));
        double y = (1 - Math.log(Math.tan(phi) + 1 / Math.cos(phi)) / Math.PI) / 2;
        return Math.max(0, Math.min(tiles - 1, (long) Math.floor(y * tiles)));
    }

    private void postStatus() {
        final OfflineRegionStatus status = new OfflineRegionStatus(
                completedResourceCount, requiredResourceCount, requiredResourceCountIsPrecise);
        post(observer -> observer.onStatusChanged(status));
    }

    private void post(final ObserverCall call) {
        mainHandler.post(() -> {
            OfflineRegionObserver current = observer;
            if (current != null) {
                call.on(current);
            }
        });
    }

    private interface ObserverCall {
        void on(OfflineRegionObserver observer);
    }

    public interface OfflineRegionObserver {

        void onStatusChanged(OfflineRegionStatus status);

        void onError(OfflineRegionError error);

        /**
         * Called when a region would hold more tiles than the Mapbox tile limit allows; the
         * stand-in sets no limit.
         */
        void mapboxTileCountLimitExceeded(long limit);
    }
}
