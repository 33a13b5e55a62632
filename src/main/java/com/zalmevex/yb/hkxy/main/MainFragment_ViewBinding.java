/*
 * Looks up the home fragment's views in source and stores them in its fields, and unbind clears
 * them again. The constructor does every lookup at once. unbind may be called only once, because a
 * second call finds target null and throws.
 */
package com.zalmevex.yb.hkxy.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lzy.widget.HeaderViewPager;
import com.lzy.widget.loop.LoopViewPager;
import com.lzy.widget.tab.CircleIndicator;
import com.zalmevex.yb.hkxy.R;

/**
 * Binds the title bar, the looping header and the grid pager of the home screen.
 */
public class MainFragment_ViewBinding implements Unbinder {
  private MainFragment target;

  @UiThread
  public MainFragment_ViewBinding(MainFragment target, View source) {
    this.target = target;

    // findRequiredView fails when the id is absent from source, and the quoted field name goes
    // into that error.
    target.statusBarFix = Utils.findRequiredView(source, R.id.status_bar_fix, "field 'statusBarFix'");
    // The typed lookup also checks that the view is of the given class before storing it.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.titleBar_Bg = Utils.findRequiredView(source, R.id.bg, "field 'titleBar_Bg'");
    target.titleBar = Utils.findRequiredView(source, R.id.titleBar, "field 'titleBar'");
    target.pagerHeader = Utils.findRequiredViewAsType(source, R.id.pagerHeader, "field 'pagerHeader'", LoopViewPager.class);
    target.ci = Utils.findRequiredViewAsType(source, R.id.ci, "field 'ci'", CircleIndicator.class);
    target.scrollableLayout = Utils.findRequiredViewAsType(source, R.id.scrollableLayout, "field 'scrollableLayout'", HeaderViewPager.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Target is cleared before the fields, so the binding no longer holds the fragment.
    this.target = null;

    // Nulling each field drops the fragment's references to the views, so they can be released
    // while the fragment itself lives on.
    target.statusBarFix = null;
    target.title = null;
    target.titleBar_Bg = null;
    target.titleBar = null;
    target.pagerHeader = null;
    target.ci = null;
    target.scrollableLayout = null;
    target.viewPager = null;
  }
}
