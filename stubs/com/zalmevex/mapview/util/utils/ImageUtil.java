// Stand-in for the maker's 2D indoor map engine (com.zalmevex.mapview): its bitmap helper.
package com.zalmevex.mapview.util.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

public class ImageUtil {

    /**
     * Draws text centred on a filled rectangle of the given size in pixels; the text is 60% of the
     * height tall.
     */
    public static Bitmap createRectTextBitmap(String text, int backgroundColor, int textColor, float width, float height) {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, Math.round(width)), Math.max(1, Math.round(height)), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(backgroundColor);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(textColor);
        paint.setTextSize(height * 0.6f);
        paint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics fm = paint.getFontMetrics();
        float baseline = bitmap.getHeight() / 2f - (fm.ascent + fm.descent) / 2f;
        canvas.drawText(text, bitmap.getWidth() / 2f, baseline, paint);
        return bitmap;
    }
}
