// Stand-in for the lzy widget library (com.lzy.widget.loop.LoopViewPager): a ViewPager whose
// pages wrap around, so swiping past the last page shows the first again and back. The adapter
// given to setAdapter is shown through a wrapper that repeats its pages; the pager starts on the
// adapter's first page in the middle of the repeats. Positions the pager reports are repeat
// positions: their remainder by getRealCount() is the adapter's page.
package com.lzy.widget.loop;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class LoopViewPager extends ViewPager {

    /** How many times the pages are repeated; swiping reaches an end only after this many rounds. */
    private static final int REPEATS = 1000;

    private PagerAdapter realAdapter;

    public LoopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        realAdapter = adapter;
        super.setAdapter(adapter == null ? null : new LoopAdapter(adapter));
        int count = getRealCount();
        if (count > 1) {
            setCurrentItem(count * (REPEATS / 2), false);
        }
    }

    /** Number of pages of the adapter given to setAdapter. */
    public int getRealCount() {
        return realAdapter == null ? 0 : realAdapter.getCount();
    }

    private static class LoopAdapter extends PagerAdapter {

        private final PagerAdapter real;

        LoopAdapter(PagerAdapter real) {
            this.real = real;
        }

        private int toReal(int position) {
            return position % real.getCount();
        }

        @Override
        public int getCount() {
            int count = real.getCount();
            return count > 1 ? count * REPEATS : count;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return real.instantiateItem(container, toReal(position));
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            real.destroyItem(container, toReal(position), object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return real.isViewFromObject(view, object);
        }
    }
}
