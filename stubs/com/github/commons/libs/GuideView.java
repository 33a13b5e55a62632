// Stand-in for the com.github.commons library (no registry serves it): GuideView, a shaded overlay
// over the whole screen that leaves the target view clear and shows a guide view beside it. Once
// showOnce() has been called for a target, show() shows nothing for it again (kept in
// SharedPreferences).
package com.github.commons.libs;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

public class GuideView extends RelativeLayout {

    private static final String PREFS = "GuideView";

    /** Where the guide view sits relative to the target. */
    public enum Direction {
        /** To the right of the target and below it. */
        RIGHT_BOTTOM
    }

    /** The shape of the clear window cut around the target. */
    public enum MyShape {
        /** A rectangle with rounded corners of the given radius. */
        RECTANGULAR
    }

    public interface OnClickCallback {
        void onClickedGuideView();
    }

    private final Activity activity;
    private View targetView;
    private View customGuideView;
    private int offsetX, offsetY;
    private int guideWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int guideHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
    private Direction direction = Direction.RIGHT_BOTTOM;
    private MyShape shape = MyShape.RECTANGULAR;
    private int radius;
    private int bgColor = 0xCC000000;
    private OnClickCallback onClickCallback;
    private final RectF hole = new RectF();
    private final Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Bitmap shade;
    private boolean added;

    private GuideView(Activity activity) {
        super(activity);
        this.activity = activity;
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        setWillNotDraw(false);
        setClickable(true);
        setOnClickListener(v -> {
            if (onClickCallback != null) {
                onClickCallback.onClickedGuideView();
            } else {
                hide();
            }
        });
    }

    /** Adds the overlay to the screen, unless showOnce() was called for this target before. */
    public void show() {
        if (added || targetView == null || prefs().getBoolean(key(), false)) {
            return;
        }
        added = true;
        final ViewGroup content = activity.findViewById(android.R.id.content);
        content.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        if (targetView.getWidth() > 0) {
            placeGuide();
        } else {
            targetView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (targetView.getWidth() == 0) {
                        return;
                    }
                    targetView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    placeGuide();
                }
            });
        }
    }

    /** Takes the overlay off the screen. */
    public void hide() {
        if (added) {
            added = false;
            ((ViewGroup) getParent()).removeView(this);
            removeAllViews();
        }
    }

    /** Remembers that this target's guide has been seen, so show() does not show it again. */
    public void showOnce() {
        prefs().edit().putBoolean(key(), true).apply();
    }

    private SharedPreferences prefs() {
        return activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** One flag per screen and target. */
    private String key() {
        return activity.getClass().getName() + "#" + targetView.getId();
    }

    /** Cuts the window around the target and puts the guide view beside it, in overlay coordinates. */
    private void placeGuide() {
        int[] target = new int[2];
        int[] self = new int[2];
        targetView.getLocationInWindow(target);
        getLocationInWindow(self);
        float left = target[0] - self[0];
        float top = target[1] - self[1];
        hole.set(left, top, left + targetView.getWidth(), top + targetView.getHeight());

        if (customGuideView != null) {
            if (customGuideView.getParent() != null) {
                ((ViewGroup) customGuideView.getParent()).removeView(customGuideView);
            }
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(guideWidth, guideHeight);
            // RIGHT_BOTTOM: the guide starts at the target's right edge, below the target.
            params.leftMargin = (int) hole.right + offsetX;
            params.topMargin = (int) hole.bottom + offsetY;
            addView(customGuideView, params);
        }
        shade = null;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (getWidth() == 0 || getHeight() == 0) {
            return;
        }
        if (shade == null || shade.getWidth() != getWidth() || shade.getHeight() != getHeight()) {
            shade = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(shade);
            c.drawColor(bgColor);
            if (!hole.isEmpty()) {
                c.drawRoundRect(hole, radius, radius, clearPaint);
            }
        }
        canvas.drawBitmap(shade, 0, 0, null);
    }

    public static class Builder {
        private final GuideView guideView;

        private Builder(Activity activity) {
            guideView = new GuideView(activity);
        }

        /** The context must be the activity the guide is shown over. */
        public static Builder newInstance(Context context) {
            return new Builder((Activity) context);
        }

        public Builder setTargetView(View target) {
            guideView.targetView = target;
            return this;
        }

        /** Moves the guide view by this many pixels from its place beside the target. */
        public Builder setOffset(int x, int y) {
            guideView.offsetX = x;
            guideView.offsetY = y;
            return this;
        }

        /** The size of the guide view in pixels. */
        public Builder setWidthHight(int width, int height) {
            guideView.guideWidth = width;
            guideView.guideHeight = height;
            return this;
        }

        public Builder setCustomGuideView(View view) {
            guideView.customGuideView = view;
            return this;
        }

        public Builder setDirction(Direction direction) {
            guideView.direction = direction;
            return this;
        }

        public Builder setShape(MyShape shape) {
            guideView.shape = shape;
            return this;
        }

        /** The corner radius of the clear window, in pixels. */
        public Builder setRadius(int radius) {
            guideView.radius = radius;
            return this;
        }

        public Builder setBgColor(int color) {
            guideView.bgColor = color;
            return this;
        }

        /** Called when the overlay is tapped; without one a tap hides it. */
        public Builder setOnclickListener(OnClickCallback callback) {
            guideView.onClickCallback = callback;
            return this;
        }

        public GuideView build() {
            return guideView;
        }
    }
}
