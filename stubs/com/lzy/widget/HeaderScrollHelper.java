// Stand-in for the lzy widget library (com.lzy.widget.HeaderScrollHelper): knows the scrollable
// view of the page under a HeaderViewPager and whether it is scrolled to its top, which is when
// the header may come back down.
package com.lzy.widget;

import android.view.View;

public class HeaderScrollHelper {

    /** A page whose scrolling view the header must wait for before it comes back down. */
    public interface ScrollableContainer {
        View getScrollableView();
    }

    private ScrollableContainer container;

    public void setCurrentScrollableContainer(ScrollableContainer container) {
        this.container = container;
    }

    /** True when there is no scrollable view yet or it cannot scroll further up. */
    public boolean isTop() {
        View view = container == null ? null : container.getScrollableView();
        return view == null || !view.canScrollVertically(-1);
    }
}
