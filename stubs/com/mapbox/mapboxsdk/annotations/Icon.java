// Stand-in for the Mapbox Android SDK (its renderer is native and can't load here): a marker
// image with the id it is registered under.
package com.mapbox.mapboxsdk.annotations;

import android.graphics.Bitmap;

public class Icon {

    private final String id;
    private final Bitmap bitmap;

    Icon(String id, Bitmap bitmap) {
        this.id = id;
        this.bitmap = bitmap;
    }

    public String getId() {
        return id;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
