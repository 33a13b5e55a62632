// Stand-in for the com.github.commons library (no registry serves it): DensityUtils, dp to pixels
// by the screen density.
package com.github.commons.utils;

import android.content.Context;
import android.util.TypedValue;

public class DensityUtils {

    public static int dp2px(Context context, float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }
}
