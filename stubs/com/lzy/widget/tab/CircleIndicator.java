// Stand-in for the lzy widget library (com.lzy.widget.tab.CircleIndicator): a row of dots, one per
// page of the ViewPager it is bound to (the real pages for a LoopViewPager), with the current
// page's dot filled white and the others half transparent. It follows page changes.
package com.lzy.widget.tab;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.lzy.widget.loop.LoopViewPager;

public class CircleIndicator extends View implements ViewPager.OnPageChangeListener {

    private static final int SELECTED_COLOR = 0xFFFFFFFF;
    private static final int NORMAL_COLOR = 0x88FFFFFF;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private final float gap;
    private ViewPager viewPager;
    private int count;
    private int selected;

    public CircleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        radius = dp(3);
        gap = dp(6);
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    /** Binds to viewPager, whose adapter must already be set; call again after a new adapter. */
    public void setViewPager(ViewPager viewPager) {
        if (this.viewPager != null) {
            this.viewPager.removeOnPageChangeListener(this);
        }
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(this);
        if (viewPager instanceof LoopViewPager) {
            count = ((LoopViewPager) viewPager).getRealCount();
        } else {
            count = viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
        }
        selected = count == 0 ? 0 : viewPager.getCurrentItem() % count;
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = (int) Math.ceil(count * 2 * radius + Math.max(0, count - 1) * gap)
                + getPaddingLeft() + getPaddingRight();
        int height = (int) Math.ceil(2 * radius) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (count == 0) {
            return;
        }
        float rowWidth = count * 2 * radius + (count - 1) * gap;
        float innerWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        float x = getPaddingLeft() + (innerWidth - rowWidth) / 2 + radius;
        float y = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == selected ? SELECTED_COLOR : NORMAL_COLOR);
            canvas.drawCircle(x, y, radius, paint);
            x += 2 * radius + gap;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        if (count > 0) {
            selected = position % count;
            invalidate();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
