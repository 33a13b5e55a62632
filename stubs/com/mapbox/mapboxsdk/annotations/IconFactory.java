// Stand-in for the Mapbox Android SDK (its renderer is native and can't load here): makes marker
// icons from bitmaps and drawable resources.
package com.mapbox.mapboxsdk.annotations;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

public final class IconFactory {

    /**
     * A 1x1 transparent bitmap: an icon that shows nothing of its own.
     */
    public static final Bitmap ICON_MARKERVIEW_BITMAP = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);

    private static final String ICON_ID_PREFIX = "com.mapbox.icons.icon_";

    private static IconFactory instance;

    private final Context context;
    private int nextId = 0;

    private IconFactory(Context context) {
        this.context = context;
    }

    public static synchronized IconFactory getInstance(Context context) {
        if (instance == null) {
            instance = new IconFactory(context.getApplicationContext());
        }
        return instance;
    }

    public Icon fromBitmap(Bitmap bitmap) {
        return new Icon(ICON_ID_PREFIX + (++nextId), bitmap);
    }

    /**
     * Draws the resource (a bitmap, vector or shape drawable) into a bitmap of its intrinsic size.
     */
    public Icon fromResource(int resourceId) {
        Drawable drawable = ContextCompat.getDrawable(context, resourceId);
        int width = Math.max(1, drawable.getIntrinsicWidth());
        int height = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return fromBitmap(bitmap);
    }
}
