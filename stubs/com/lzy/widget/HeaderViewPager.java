// Stand-in for the lzy widget library (com.lzy.widget.HeaderViewPager): a vertical layout whose
// first child is a header and whose second child (a ViewPager) fills the layout's height. A
// vertical drag first scrolls the header away (up to its height minus its android:minHeight, so
// a title bar over the header can keep a strip of it), then goes on to the page; dragging down
// brings the header back once the current page's scrollable view is at its top. The scroll
// listener gets the current and the largest header scroll.
package com.lzy.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

public class HeaderViewPager extends LinearLayout {

    public interface OnScrollListener {
        void onScroll(int currentY, int maxY);
    }

    private final HeaderScrollHelper scrollHelper = new HeaderScrollHelper();
    private OnScrollListener onScrollListener;
    private final int touchSlop;
    private int maxY;
    private float downX;
    private float downY;
    private float lastY;
    private boolean verticalDrag;
    private boolean horizontalDrag;
    private boolean movingHeader;

    public HeaderViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setCurrentScrollableContainer(HeaderScrollHelper.ScrollableContainer container) {
        scrollHelper.setCurrentScrollableContainer(container);
    }

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View header = getChildAt(0);
        if (header == null || MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        measureChildWithMargins(header, widthMeasureSpec, 0, heightMeasureSpec, 0);
        maxY = Math.max(0, header.getMeasuredHeight() - header.getMinimumHeight());
        // Taller by the header's scroll range, so the page below fills the view once the header
        // has scrolled away.
        int height = MeasureSpec.getSize(heightMeasureSpec) + maxY;
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        if (getScrollY() > maxY) {
            scrollTo(0, maxY);
        }
    }

    @Override
    public void scrollTo(int x, int y) {
        int newY = Math.max(0, Math.min(y, maxY));
        int oldY = getScrollY();
        super.scrollTo(0, newY);
        if (newY != oldY && onScrollListener != null) {
            onScrollListener.onScroll(newY, maxY);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        float x = ev.getX();
        float y = ev.getY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = y;
                lastY = y;
                verticalDrag = false;
                horizontalDrag = false;
                movingHeader = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = lastY - y;
                lastY = y;
                if (!verticalDrag && !horizontalDrag) {
                    float dx = Math.abs(x - downX);
                    float dy = Math.abs(y - downY);
                    if (dy > touchSlop && dy > dx) {
                        verticalDrag = true;
                    } else if (dx > touchSlop) {
                        horizontalDrag = true;
                    }
                }
                if (verticalDrag) {
                    int currentY = getScrollY();
                    boolean header = (deltaY > 0 && currentY < maxY)
                            || (deltaY < 0 && currentY > 0 && scrollHelper.isTop());
                    if (header) {
                        if (!movingHeader) {
                            movingHeader = true;
                            // The page stops its own drag while the header moves.
                            sendToChildren(ev, MotionEvent.ACTION_CANCEL);
                        }
                        scrollBy(0, Math.round(deltaY));
                        return true;
                    } else if (movingHeader) {
                        movingHeader = false;
                        // The page takes the rest of the drag as a new touch from here.
                        sendToChildren(ev, MotionEvent.ACTION_DOWN);
                        return true;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (movingHeader) {
                    movingHeader = false;
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private void sendToChildren(MotionEvent ev, int action) {
        MotionEvent event = MotionEvent.obtain(ev);
        event.setAction(action);
        super.dispatchTouchEvent(event);
        event.recycle();
    }
}
