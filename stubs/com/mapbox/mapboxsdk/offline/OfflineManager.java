// Stand-in for the Mapbox Android SDK (its renderer is native and can't load here): makes
// offline regions.
package com.mapbox.mapboxsdk.offline;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;

public class OfflineManager {

    private static OfflineManager instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private long nextRegionId = 1;

    private OfflineManager() {
    }

    public static synchronized OfflineManager getInstance(Context context) {
        if (instance == null) {
            instance = new OfflineManager();
        }
        return instance;
    }

    /**
     * Makes a region (inactive, nothing downloaded) and hands it to the callback on the main
     * thread.
     */
    public void createOfflineRegion(@NonNull OfflineRegionDefinition definition, @NonNull byte[] metadata,
                                    @NonNull final CreateOfflineRegionCallback callback) {
        final OfflineRegion region = new OfflineRegion(nextRegionId++, definition, metadata);
        mainHandler.post(() -> callback.onCreate(region));
    }

    public interface CreateOfflineRegionCallback {
        void onCreate(OfflineRegion offlineRegion);

        void onError(String error);
    }
}
