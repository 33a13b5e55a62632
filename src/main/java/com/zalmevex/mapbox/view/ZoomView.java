/*
 * Draws a two-part zoom control on a shadowed rounded card: a plus sign in the top half and a
 * minus sign in the bottom half, split by a grey line. onSizeChanged rebuilds the background
 * bitmap and both shape paths for the new size, and onDraw paints them. A touch that lands in
 * either half calls the listener's onZoomIn or onZoomOut at once, on ACTION_DOWN. The touched half
 * stays blue until the finger lifts or the gesture is cancelled.
 */
package com.zalmevex.mapbox.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class ZoomView extends View {
    private Paint paint;
    private Bitmap backGroundBitmap;
    private int width, height;
    private Path zoomInPath, zoomOutPath;
    /**
     * Grey is used for the divider, the shadow and the idle icons; blue marks the pressed icon.
     */
    private final int gray_color = Color.parseColor("#9e9e9e"), blue_color = Color.parseColor("#2e77e5");
    /**
     * 0 means nothing is pressed, 1 means the top zoom-in half, 2 means the bottom zoom-out half.
     */
    private int selectZoom;
    private OnZoomClickListener zoomClickListener;

    public ZoomView(Context context) {
        super(context);
        init();
    }

    public ZoomView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ZoomView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = w;
        height = h;
        // onDraw uses both the bitmap and the paths, so it needs a size change to have happened
        // first; Bitmap.createBitmap also needs both sizes above zero.
        createBackGround();
        createZoomPath();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setColor(Color.WHITE);
        canvas.drawBitmap(backGroundBitmap, 0, 0, paint);
        paint.setColor(gray_color);
        paint.setStrokeWidth(3);
        // The divider spans the middle three fifths of the width; at 84 px, integer division gives
        // x from 16 to 68 at half height.
        canvas.drawLine(width / 5, height / 2, width - width / 5, height / 2, paint);
        paint.setStyle(Paint.Style.FILL);
        if (selectZoom == 1)
            paint.setColor(blue_color);
        else
            paint.setColor(gray_color);
        canvas.drawPath(zoomInPath, paint);
        if (selectZoom == 2)
            paint.setColor(blue_color);
        else
            paint.setColor(gray_color);
        canvas.drawPath(zoomOutPath, paint);
    }

    private void createBackGround() {
        backGroundBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        int padding = 5;
        Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
        paint.setShadowLayer(5, 2, 2, gray_color);
        Canvas canvas = new Canvas(backGroundBitmap);
        // The 5 px inset leaves room inside the bitmap for the shadow's 5 px blur and 2 px offset.
        canvas.drawRoundRect(new RectF(padding, padding, width - padding, height - padding), 5, 5, paint);
    }


    private void createZoomPath() {
        if (zoomInPath == null)
            zoomInPath = new Path();
        else
            zoomInPath.reset();
        if (zoomOutPath == null)
            zoomOutPath = new Path();
        else
            zoomOutPath.reset();
        float zoomWidth = 10;
        // padding is width/4, so each arm of the plus and the minus extends width/4 from the
        // centre. At 84 by 180 px, the plus covers x 21 to 63 and y 24 to 66 around y 45, with
        // bars about 6.7 px thick. The minus sits at y 135.
        float padding = width / 4;
        zoomInPath.moveTo(padding, height / 4 + zoomWidth / 3);
        zoomInPath.lineTo(width / 2 - zoomWidth / 3, height / 4 + zoomWidth / 3);
        zoomInPath.lineTo(width / 2 - zoomWidth / 3, height / 4 + width / 2 - padding);
        zoomInPath.lineTo(width / 2 + zoomWidth / 3, height / 4 + width / 2 - padding);
        zoomInPath.lineTo(width / 2 + zoomWidth / 3, height / 4 + zoomWidth / 3);
        zoomInPath.lineTo(width - padding, height / 4 + zoomWidth / 3);
        zoomInPath.lineTo(width - padding, height / 4 - zoomWidth / 3);
        zoomInPath.lineTo(width / 2 + zoomWidth / 3, height / 4 - zoomWidth / 3);
        zoomInPath.lineTo(width / 2 + zoomWidth / 3, height / 4 - width / 2 + padding);
        zoomInPath.lineTo(width / 2 - zoomWidth / 3, height / 4 - width / 2 + padding);
        zoomInPath.lineTo(width / 2 - zoomWidth / 3, height / 4 - zoomWidth / 3);
        zoomInPath.lineTo(padding, height / 4 - zoomWidth / 3);
        zoomInPath.close();

        zoomOutPath.moveTo(padding, height - height / 4 + zoomWidth / 3);
        zoomOutPath.lineTo(width - padding, height - height / 4 + zoomWidth / 3);
        zoomOutPath.lineTo(width - padding, height - height / 4 - zoomWidth / 3);
        zoomOutPath.lineTo(padding, height - height / 4 - zoomWidth / 3);
        zoomOutPath.close();
    }

    private void init() {
        paint = new Paint();
        paint.setAntiAlias(true);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int y = (int) (event.getY());
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The split is at half height: at 180 px, y 89 zooms in and y 90 zooms out.
                if (y < height / 2) {
                    selectZoom = 1;
                    if (zoomClickListener != null)
                        zoomClickListener.onZoomIn();
                } else {
                    selectZoom = 2;
                    if (zoomClickListener != null)
                        zoomClickListener.onZoomOut();
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                selectZoom = 0;
                invalidate();
                break;
        }
        // Always consumes the event, so the view keeps receiving the gesture's later events,
        // including the UP or CANCEL that clears the highlight.
        return true;
    }

    public OnZoomClickListener getZoomClickListener() {
        return zoomClickListener;
    }

    public void setZoomClickListener(OnZoomClickListener zoomClickListener) {
        this.zoomClickListener = zoomClickListener;
    }

    public interface OnZoomClickListener {
        void onZoomIn();

        void onZoomOut();
    }
}
