// Stand-in for the lzy widget library (com.lzy.widget.AlphaIndicator): a tab bar bound to a
// ViewPager. Its children, in order, are the tabs of the pager's pages: a tap on child i shows
// page i; the current tab is selected (setSelected, so colour/drawable selectors apply) and fully
// opaque, the others dimmed, and the alpha follows the pager while it scrolls.
package com.lzy.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class AlphaIndicator extends LinearLayout implements ViewPager.OnPageChangeListener {

    /** Alpha of a tab that is not the current one. */
    private static final float UNSELECTED_ALPHA = 0.5f;

    private ViewPager viewPager;

    public AlphaIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewPager(ViewPager viewPager) {
        if (this.viewPager != null) {
            this.viewPager.removeOnPageChangeListener(this);
        }
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(this);
        for (int i = 0; i < getChildCount(); i++) {
            final int page = i;
            getChildAt(i).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (AlphaIndicator.this.viewPager != null) {
                        AlphaIndicator.this.viewPager.setCurrentItem(page, false);
                    }
                }
            });
        }
        onPageSelected(viewPager.getCurrentItem());
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        for (int i = 0; i < getChildCount(); i++) {
            float shown = i == position ? 1 - positionOffset : i == position + 1 ? positionOffset : 0;
            getChildAt(i).setAlpha(UNSELECTED_ALPHA + (1 - UNSELECTED_ALPHA) * shown);
        }
    }

    @Override
    public void onPageSelected(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setSelected(i == position);
            child.setAlpha(i == position ? 1f : UNSELECTED_ALPHA);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
