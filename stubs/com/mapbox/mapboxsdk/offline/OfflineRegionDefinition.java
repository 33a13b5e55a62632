// Stand-in for the Mapbox Android SDK (its renderer is native and can't load here): what an
// offline region holds.
package com.mapbox.mapboxsdk.offline;

public interface OfflineRegionDefinition {
}
