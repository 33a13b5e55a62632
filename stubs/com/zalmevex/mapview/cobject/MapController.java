// Stand-in for the maker's 2D indoor map engine (com.zalmevex.mapview): the map controller, which
// keeps the map's state (polygons, labels, centre, scale) and draws it plainly with Canvas.
package com.zalmevex.mapview.cobject;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The map of a FloorMapView2. The scale is a map scale denominator (1:scale on the screen at the
 * display's dpi). The map layer renders each frame into its surface (a bitmap behind a
 * {@link SurfaceHolder}) on the main thread and shows it. A tap on a label's right button runs
 * that label's listener; otherwise a tap inside a polygon that has a click listener (the topmost,
 * i.e. last in the list) selects it and runs its listener; otherwise the map click listener runs.
 * Dragging pans and pinching zooms. The "Async" methods may be called from any thread.
 */
public class MapController {

    public interface OnClickListener {
        void onClick(MapController mc, float[] screen, float[] world, double[] map);
    }

    private static final int BACKGROUND = Color.rgb(0xf2, 0xf2, 0xf2);
    private static final long ANIMATION_MS = 300;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final MapCalculator calculator = new MapCalculator(this);
    private final MapLayer mapLayer;
    private final MapSurfaceHolder holder = new MapSurfaceHolder();
    private final LinearLayout zoomView;
    private final TextView zoomInButton;
    private final TextView zoomOutButton;
    private final ProgressBar progressView;
    private final AtomicBoolean renderPosted = new AtomicBoolean();

    private volatile List<MapPolygon> polygons = Collections.emptyList();
    private volatile List<MapLabel> labels = Collections.emptyList();
    private volatile MapPolygon selectedPolygon;
    private volatile double scale = 5000;
    private volatile double centerX;
    private volatile double centerY;
    private OnClickListener mapClickListener;
    private SurfaceHolder.Callback surfaceCallback;
    private ValueAnimator scaleAnimator;
    private ValueAnimator centerAnimator;

    /** Builds the map layer, the zoom buttons and the progress indicator into the host. */
    public MapController(FrameLayout host) {
        Context context = host.getContext();
        mapLayer = new MapLayer(context);
        host.addView(mapLayer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        int margin = dp(12);
        zoomView = new LinearLayout(context);
        zoomView.setOrientation(LinearLayout.VERTICAL);
        zoomInButton = zoomButton(context, "+");
        zoomOutButton = zoomButton(context, "\u2212");
        zoomInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                animateZoomIn();
            }
        });
        zoomOutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                animateZoomOut();
            }
        });
        zoomView.addView(zoomInButton, new LinearLayout.LayoutParams(dp(40), dp(40)));
        LinearLayout.LayoutParams outParams = new LinearLayout.LayoutParams(dp(40), dp(40));
        outParams.topMargin = dp(1);
        zoomView.addView(zoomOutButton, outParams);
        FrameLayout.LayoutParams zoomParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.BOTTOM);
        zoomParams.setMargins(margin, margin, margin, margin);
        host.addView(zoomView, zoomParams);

        progressView = new ProgressBar(context);
        progressView.setVisibility(View.GONE);
        host.addView(progressView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public MapCalculator getMapCalculator() {
        return calculator;
    }

    /** Shows these polygons (a copy of the list), in order, the last on top. */
    public void refreshMapPolygonsAsync(List<MapPolygon> list) {
        List<MapPolygon> copy = Collections.unmodifiableList(new ArrayList<>(list));
        polygons = copy;
        if (!copy.contains(selectedPolygon))
            selectedPolygon = null;
        requestRender();
    }

    /** Shows these labels (a copy of the list), in order, the last on top. */
    public void refreshMapLabelsAsync(List<MapLabel> list) {
        labels = Collections.unmodifiableList(new ArrayList<>(list));
        requestRender();
    }

    public List<MapPolygon> getMapPolygons() {
        return polygons;
    }

    public List<MapLabel> getMapLabels() {
        return labels;
    }

    /** Sets the map scale denominator (1:scale). */
    public void setMapScale(double scale) {
        this.scale = scale;
        requestRender();
    }

    public double getMapScale() {
        return scale;
    }

    /** Zooms in one step: halves the scale denominator. */
    public void animateZoomIn() {
        animateScale(scale / 2);
    }

    /** Zooms out one step: doubles the scale denominator. */
    public void animateZoomOut() {
        animateScale(scale * 2);
    }

    /** Moves the centre of the view to lon/lat ({lon, lat}) at once. */
    public void moveToLonlat(double[] lonlat) {
        float[] world = calculator.mapToWorld(lonlat);
        centerX = world[0];
        centerY = world[1];
        requestRender();
    }

    /** Moves the centre of the view smoothly to lon/lat ({lon, lat}). */
    public void animateToLonlat(final double[] lonlat) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                final float[] target = calculator.mapToWorld(lonlat);
                final double fromX = centerX, fromY = centerY;
                if (centerAnimator != null)
                    centerAnimator.cancel();
                centerAnimator = ValueAnimator.ofFloat(0f, 1f);
                centerAnimator.setDuration(ANIMATION_MS);
                centerAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float f = animation.getAnimatedFraction();
                        centerX = fromX + (target[0] - fromX) * f;
                        centerY = fromY + (target[1] - fromY) * f;
                        requestRender();
                    }
                });
                centerAnimator.start();
            }
        });
    }

    /** The lon/lat ({lon, lat}) at the centre of the view. */
    public double[] getCenterLonlat() {
        return calculator.worldToMap(new float[]{(float) centerX, (float) centerY});
    }

    public void setOnMapClickListener(OnClickListener listener) {
        this.mapClickListener = listener;
    }

    /** Sets the callback told when the map's drawing surface is created, changed and destroyed. */
    public void setMapSurfaceHolderCallback(SurfaceHolder.Callback callback) {
        if (surfaceCallback != null)
            holder.removeCallback(surfaceCallback);
        surfaceCallback = callback;
        if (callback != null)
            holder.addCallback(callback);
    }

    /**
     * Shows or hides the built-in zoom buttons; non-null bitmaps replace their "+" and "-" faces
     * (normal and pressed).
     */
    public void showZoomView(final boolean show, final Bitmap zoomInNormal, final Bitmap zoomInPressed,
                             final Bitmap zoomOutNormal, final Bitmap zoomOutPressed) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                zoomView.setVisibility(show ? View.VISIBLE : View.GONE);
                setButtonFace(zoomInButton, zoomInNormal, zoomInPressed);
                setButtonFace(zoomOutButton, zoomOutNormal, zoomOutPressed);
            }
        });
    }

    /** Shows or hides the progress indicator in the middle of the map. */
    public void showProgressAsync(final boolean show) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                progressView.setVisibility(show ? View.VISIBLE : View.GONE);
            }
        });
    }

    double getMetresPerPixel() {
        return scale * 0.0254 / mapLayer.getResources().getDisplayMetrics().densityDpi;
    }

    double[] getCenterWorld() {
        return new double[]{centerX, centerY};
    }

    int getViewWidth() {
        return mapLayer.getWidth();
    }

    int getViewHeight() {
        return mapLayer.getHeight();
    }

    private void animateScale(final double target) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                final double from = scale;
                if (scaleAnimator != null)
                    scaleAnimator.cancel();
                scaleAnimator = ValueAnimator.ofFloat(0f, 1f);
                scaleAnimator.setDuration(ANIMATION_MS);
                scaleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        scale = from + (target - from) * animation.getAnimatedFraction();
                        requestRender();
                    }
                });
                scaleAnimator.start();
            }
        });
    }

    private void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper())
            runnable.run();
        else
            mainHandler.post(runnable);
    }

    /** Renders one frame into the surface soon, on the main thread; requests made meanwhile merge. */
    private void requestRender() {
        if (renderPosted.compareAndSet(false, true))
            mainHandler.post(renderFrame);
    }

    private final Runnable renderFrame = new Runnable() {
        @Override
        public void run() {
            renderPosted.set(false);
            Canvas canvas = holder.lockCanvas();
            if (canvas == null)
                return;
            try {
                draw(canvas);
            } finally {
                holder.unlockCanvasAndPost(canvas);
            }
        }
    };

    private void draw(Canvas canvas) {
        canvas.drawColor(BACKGROUND);
        Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
        fill.setStyle(Paint.Style.FILL);
        Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);
        border.setStyle(Paint.Style.STROKE);
        border.setStrokeWidth(dp(1));
        MapPolygon selected = selectedPolygon;
        for (MapPolygon polygon : polygons) {
            float[] points = polygon.worldPoints();
            if (points.length < 6)
                continue;
            Path path = new Path();
            for (int i = 0; i < points.length; i += 2) {
                float[] p = calculator.worldToScreen(new float[]{points[i], points[i + 1]});
                if (i == 0)
                    path.moveTo(p[0], p[1]);
                else
                    path.lineTo(p[0], p[1]);
            }
            path.close();
            boolean clicked = polygon == selected;
            fill.setColor(polygon.fillColor(clicked));
            canvas.drawPath(path, fill);
            border.setColor(polygon.borderColor(clicked));
            canvas.drawPath(path, border);
        }
        for (MapLabel label : labels)
            drawLabel(canvas, label);
    }

    private void drawLabel(Canvas canvas, MapLabel label) {
        Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
        text.setTextSize(label.textSize());
        text.setColor(label.textColor());
        Paint.FontMetrics fm = text.getFontMetrics();
        float textWidth = text.measureText(label.getText());
        float textHeight = fm.descent - fm.ascent;
        float pad = label.textSize() * 0.4f;
        Bitmap button = label.buttonBitmap();
        float contentHeight = Math.max(textHeight, button != null ? button.getHeight() : 0);
        float width = pad + textWidth + (button != null ? pad + button.getWidth() : 0) + pad;
        float height = contentHeight + 2 * pad;

        float[] p = calculator.worldToScreen(label.world());
        RectF bubble = new RectF(p[0] - width / 2, p[1] - pad - height, p[0] + width / 2, p[1] - pad);
        Path pointer = new Path();
        pointer.moveTo(p[0] - pad, bubble.bottom - 1);
        pointer.lineTo(p[0] + pad, bubble.bottom - 1);
        pointer.lineTo(p[0], p[1]);
        pointer.close();

        Paint background = new Paint(Paint.ANTI_ALIAS_FLAG);
        background.setColor(label.backgroundColor());
        canvas.drawRoundRect(bubble, pad / 2, pad / 2, background);
        canvas.drawPath(pointer, background);
        Paint outline = new Paint(Paint.ANTI_ALIAS_FLAG);
        outline.setStyle(Paint.Style.STROKE);
        outline.setColor(0x33000000);
        canvas.drawRoundRect(bubble, pad / 2, pad / 2, outline);

        canvas.drawText(label.getText(), bubble.left + pad, bubble.centerY() - (fm.ascent + fm.descent) / 2, text);
        if (button != null) {
            float left = bubble.right - pad - button.getWidth();
            float top = bubble.centerY() - button.getHeight() / 2f;
            canvas.drawBitmap(button, left, top, null);
            label.buttonRect = new RectF(left, top, left + button.getWidth(), top + button.getHeight());
        } else {
            label.buttonRect = null;
        }
    }

    private MapLabel labelButtonAt(float x, float y) {
        List<MapLabel> shown = labels;
        for (int i = shown.size() - 1; i >= 0; i--) {
            MapLabel label = shown.get(i);
            if (label.buttonListener() != null && label.buttonRect != null && label.buttonRect.contains(x, y))
                return label;
        }
        return null;
    }

    private void onTap(float x, float y) {
        MapLabel label = labelButtonAt(x, y);
        if (label != null) {
            label.buttonListener().onClick(label);
            return;
        }
        float[] screen = {x, y};
        float[] world = calculator.screenToWorld(screen);
        double[] map = calculator.worldToMap(world);
        List<MapPolygon> shown = polygons;
        for (int i = shown.size() - 1; i >= 0; i--) {
            MapPolygon polygon = shown.get(i);
            if (polygon.listener() != null && polygon.contains(world[0], world[1])) {
                selectedPolygon = polygon;
                requestRender();
                polygon.listener().onClick(polygon, screen, world, map);
                return;
            }
        }
        if (mapClickListener != null)
            mapClickListener.onClick(this, screen, world, map);
    }

    private TextView zoomButton(Context context, String text) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
        button.setTextColor(Color.DKGRAY);
        button.setGravity(Gravity.CENTER);
        button.setBackgroundColor(Color.WHITE);
        return button;
    }

    private void setButtonFace(TextView button, Bitmap normal, Bitmap pressed) {
        if (normal == null)
            return;
        StateListDrawable face = new StateListDrawable();
        if (pressed != null)
            face.addState(new int[]{android.R.attr.state_pressed}, new BitmapDrawable(button.getResources(), pressed));
        face.addState(new int[]{}, new BitmapDrawable(button.getResources(), normal));
        button.setText("");
        button.setBackground(face);
    }

    private int dp(float value) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                mapLayer.getResources().getDisplayMetrics()));
    }

    /** The view that shows the map surface and takes the touches. */
    private class MapLayer extends View {
        private final GestureDetector gestures;
        private final ScaleGestureDetector scaler;
        private final Rect destination = new Rect();

        MapLayer(Context context) {
            super(context);
            scaler = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                @Override
                public boolean onScale(ScaleGestureDetector detector) {
                    scale = scale / detector.getScaleFactor();
                    requestRender();
                    return true;
                }
            });
            gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onDown(MotionEvent e) {
                    MapLabel label = labelButtonAt(e.getX(), e.getY());
                    if (label != null) {
                        label.buttonPressed = true;
                        requestRender();
                    }
                    return true;
                }

                @Override
                public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                    double mpp = getMetresPerPixel();
                    centerX += distanceX * mpp;
                    centerY -= distanceY * mpp;
                    requestRender();
                    return true;
                }

                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    onTap(e.getX(), e.getY());
                    return true;
                }
            });
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);
            holder.updateSurface(w, h);
        }

        @Override
        protected void onAttachedToWindow() {
            super.onAttachedToWindow();
            holder.updateSurface(getWidth(), getHeight());
        }

        @Override
        protected void onDetachedFromWindow() {
            holder.destroySurface();
            super.onDetachedFromWindow();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            Bitmap surface = holder.surface;
            if (surface != null) {
                destination.set(0, 0, getWidth(), getHeight());
                canvas.drawBitmap(surface, null, destination, null);
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            scaler.onTouchEvent(event);
            gestures.onTouchEvent(event);
            int action = event.getActionMasked();
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                for (MapLabel label : labels)
                    label.buttonPressed = false;
                requestRender();
            }
            return true;
        }
    }

    /**
     * The map layer's drawing surface: a bitmap of the layer's size. There is no native
     * {@link Surface} behind it, so {@link #getSurface()} is null; its size and format are fixed.
     */
    private class MapSurfaceHolder implements SurfaceHolder {
        private final List<Callback> callbacks = new CopyOnWriteArrayList<>();
        volatile Bitmap surface;
        private boolean creating;

        /** Creates the surface, or resizes it, for a layer of w x h pixels. */
        void updateSurface(int width, int height) {
            if (width <= 0 || height <= 0)
                return;
            Bitmap old = surface;
            if (old != null && old.getWidth() == width && old.getHeight() == height)
                return;
            surface = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            creating = true;
            if (old == null)
                for (Callback callback : callbacks)
                    callback.surfaceCreated(this);
            for (Callback callback : callbacks)
                callback.surfaceChanged(this, PixelFormat.RGBA_8888, width, height);
            creating = false;
            requestRender();
        }

        void destroySurface() {
            if (surface == null)
                return;
            for (Callback callback : callbacks)
                callback.surfaceDestroyed(this);
            surface = null;
        }

        @Override
        public void addCallback(Callback callback) {
            if (!callbacks.contains(callback))
                callbacks.add(callback);
        }

        @Override
        public void removeCallback(Callback callback) {
            callbacks.remove(callback);
        }

        @Override
        public boolean isCreating() {
            return creating;
        }

        @Override
        @SuppressWarnings("deprecation")
        public void setType(int type) {
            // Ignored, as on Android since API 11: the type is set automatically.
        }

        @Override
        public void setFixedSize(int width, int height) {
            // SurfaceView's holder resizes its surface to the given width and height and keeps
            // that size apart from the view's layout; this stub throws
            // UnsupportedOperationException instead, so the surface always takes the map layer's
            // size.
            throw new UnsupportedOperationException();
        }

        @Override
        public void setSizeFromLayout() {
            // SurfaceView's holder lets the surface follow the view's layout size again after
            // setFixedSize; this stub throws UnsupportedOperationException instead, although its
            // surface already follows the layer's size through updateSurface.
            throw new UnsupportedOperationException();
        }

        @Override
        public void setFormat(int format) {
            // SurfaceView's holder accepts a PixelFormat constant and recreates the surface in
            // that format; this stub throws UnsupportedOperationException, and the bitmap stays
            // ARGB_8888, reported to callbacks as RGBA_8888.
            throw new UnsupportedOperationException();
        }

        @Override
        public void setKeepScreenOn(boolean screenOn) {
            mapLayer.setKeepScreenOn(screenOn);
        }

        @Override
        public Canvas lockCanvas() {
            Bitmap bitmap = surface;
            // In SurfaceView's holder, lockCanvas holds a lock on the surface until
            // unlockCanvasAndPost, so a second locker waits; this stub takes no lock and hands out
            // a new Canvas on the current bitmap on every call.
            return bitmap == null ? null : new Canvas(bitmap);
        }

        @Override
        public Canvas lockCanvas(Rect dirty) {
            Canvas canvas = lockCanvas();
            if (canvas != null && dirty != null)
                canvas.clipRect(dirty);
            return canvas;
        }

        @Override
        public void unlockCanvasAndPost(Canvas canvas) {
            // SurfaceView's holder requires the canvas returned by lockCanvas and throws for any
            // other; this stub ignores the argument and only asks the layer to redraw, which
            // copies the bitmap to the screen in onDraw.
            mapLayer.postInvalidate();
        }

        @Override
        public Rect getSurfaceFrame() {
            Bitmap bitmap = surface;
            return bitmap == null ? new Rect() : new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        }

        @Override
        public Surface getSurface() {
            // SurfaceView's holder returns its Surface object here; this stub always returns null,
            // so code that draws through a Surface gets nothing to draw on.
            return null;
        }
    }
}
