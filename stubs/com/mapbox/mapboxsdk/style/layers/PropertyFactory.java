// Stand-in for the Mapbox Android SDK (its renderer is native and can't load here): the layer
// properties the code sets, named as in the style specification. Colours given as ints are kept
// as "rgba(r, g, b, a)" strings, the style's own colour form.
package com.mapbox.mapboxsdk.style.layers;

import android.graphics.Color;
import android.support.annotation.ColorInt;

import java.util.Locale;

public class PropertyFactory {

    private PropertyFactory() {
    }

    public static PropertyValue<String> fillColor(@ColorInt int value) {
        return new PropertyValue<>("fill-color", colorToRgbaString(value));
    }

    public static PropertyValue<String> fillColor(String value) {
        return new PropertyValue<>("fill-color", value);
    }

    public static PropertyValue<Float> fillOpacity(Float value) {
        return new PropertyValue<>("fill-opacity", value);
    }

    public static PropertyValue<String> lineColor(@ColorInt int value) {
        return new PropertyValue<>("line-color", colorToRgbaString(value));
    }

    public static PropertyValue<Float> lineOpacity(Float value) {
        return new PropertyValue<>("line-opacity", value);
    }

    public static PropertyValue<Float> lineWidth(Float value) {
        return new PropertyValue<>("line-width", value);
    }

    public static PropertyValue<String> lineJoin(String value) {
        return new PropertyValue<>("line-join", value);
    }

    public static PropertyValue<String> linePattern(String value) {
        return new PropertyValue<>("line-pattern", value);
    }

    public static PropertyValue<Float> textOpacity(Float value) {
        return new PropertyValue<>("text-opacity", value);
    }

    static String colorToRgbaString(@ColorInt int color) {
        return String.format(Locale.US, "rgba(%d, %d, %d, %.3f)",
                Color.red(color), Color.green(color), Color.blue(color), Color.alpha(color) / 255f);
    }
}
