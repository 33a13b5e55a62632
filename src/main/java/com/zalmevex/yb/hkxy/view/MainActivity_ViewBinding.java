/*
 * Finds the main screen's tab bar and page container in source, stores them on the activity, and
 * clears them in unbind.
 */
package com.zalmevex.yb.hkxy.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.commons.libs.CustomViewPager;
import com.lzy.widget.AlphaIndicator;
import com.zalmevex.yb.hkxy.R;

/**
 * Binds the tab bar and the page container of the main screen.
 */
public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    target.alphaIndicator = Utils.findRequiredViewAsType(source, R.id.alphaIndicator, "field 'alphaIndicator'", AlphaIndicator.class);
    // The view must be a CustomViewPager, as the typed lookup checks its class.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", CustomViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind throws, since the first set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.alphaIndicator = null;
    target.viewPager = null;
  }
}
