// Stand-in for the Mapbox Android SDK (its renderer is native and can't load here): how far an
// offline region's download has got.
package com.mapbox.mapboxsdk.offline;

public class OfflineRegionStatus {

    private final long completedResourceCount;
    private final long requiredResourceCount;
    private final boolean requiredResourceCountIsPrecise;

    OfflineRegionStatus(long completedResourceCount, long requiredResourceCount, boolean requiredResourceCountIsPrecise) {
        this.completedResourceCount = completedResourceCount;
        this.requiredResourceCount = requiredResourceCount;
        this.requiredResourceCountIsPrecise = requiredResourceCountIsPrecise;
    }

    public long getCompletedResourceCount() {
        return completedResourceCount;
    }

    public long getRequiredResourceCount() {
        return requiredResourceCount;
    }

    /**
     * True once the style is read and so every resource of the region is counted.
     */
    public boolean isRequiredResourceCountPrecise() {
        return requiredResourceCountIsPrecise;
    }

    public boolean isComplete() {
        return requiredResourceCountIsPrecise && completedResourceCount >= requiredResourceCount;
    }
}
