// Stand-in for the Mapbox Android SDK (its renderer is native and can't load here): the map's
// on-screen settings the code changes.
package com.mapbox.mapboxsdk.maps;

import android.view.View;
import android.widget.ImageView;

public final class UiSettings {

    private final ImageView logoView;
    private boolean rotateGesturesEnabled = true;

    UiSettings(ImageView logoView) {
        this.logoView = logoView;
    }

    public void setLogoEnabled(boolean enabled) {
        logoView.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    /**
     * The stand-in has no rotation gesture; the setting is kept for the map's state.
     */
    public void setRotateGesturesEnabled(boolean rotateGesturesEnabled) {
        this.rotateGesturesEnabled = rotateGesturesEnabled;
    }
}
