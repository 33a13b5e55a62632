// Stand-in for the Mapbox Android SDK (its renderer is native and can't load here): why an
// offline region's download failed.
package com.mapbox.mapboxsdk.offline;

public class OfflineRegionError {

    public static final String REASON_NOT_FOUND = "REASON_NOT_FOUND";
    public static final String REASON_SERVER = "REASON_SERVER";
    public static final String REASON_CONNECTION = "REASON_CONNECTION";

    private final String reason;
    private final String message;

    OfflineRegionError(String reason, String message) {
        this.reason = reason;
        this.message = message;
    }

    public String getReason() {
        return reason;
    }

    public String getMessage() {
        return message;
    }
}
