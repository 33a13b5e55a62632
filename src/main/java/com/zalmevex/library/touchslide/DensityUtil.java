package com.zalmevex.library.touchslide;

import android.content.Context;

/**
 * Converts between dp and pixels with the screen density of the given context.
 */
public class DensityUtil {

    /**
     * dp to px, rounded to the nearest pixel: 30dp at density 3 gives 90.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
