// Stand-in for the maker's 2D indoor map engine (com.zalmevex.mapview): a text label on the map.
package com.zalmevex.mapview.cobject;

import android.graphics.Bitmap;
import android.graphics.RectF;

/**
 * A text bubble pointing at a world position, with an optional button on its right (a normal and
 * a pressed bitmap) whose listener runs when the button is tapped. Sizes are pixels.
 */
public class MapLabel {

    public interface OnLabelButtonClickListener {
        void onClick(MapLabel label);
    }

    private final String text;
    private final float[] world;
    private final float textSize;
    private final int textColor;
    private final int backgroundColor;
    private OnLabelButtonClickListener buttonListener;
    private Bitmap buttonBitmap;
    private Bitmap buttonPressedBitmap;

    /** Screen rectangle of the right button as last drawn, null when not drawn. */
    RectF buttonRect;
    boolean buttonPressed;

    public MapLabel(String text, float[] world, float textSize, int textColor, int backgroundColor) {
        this.text = text;
        this.world = world.clone();
        this.textSize = textSize;
        this.textColor = textColor;
        this.backgroundColor = backgroundColor;
    }

    public void setOnRightButtonClickListener(OnLabelButtonClickListener listener, Bitmap normal, Bitmap pressed) {
        this.buttonListener = listener;
        this.buttonBitmap = normal;
        this.buttonPressedBitmap = pressed;
    }

    public String getText() {
        return text;
    }

    float[] world() {
        return world;
    }

    float textSize() {
        return textSize;
    }

    int textColor() {
        return textColor;
    }

    int backgroundColor() {
        return backgroundColor;
    }

    OnLabelButtonClickListener buttonListener() {
        return buttonListener;
    }

    Bitmap buttonBitmap() {
        return buttonPressed && buttonPressedBitmap != null ? buttonPressedBitmap : buttonBitmap;
    }
}
