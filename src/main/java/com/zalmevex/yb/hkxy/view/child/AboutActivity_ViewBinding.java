/*
 * Connects AboutActivity's version and share views to its doClick method and later removes those
 * links. The one-argument constructor searches the window's decor view. Each found view gets a
 * debouncing listener that forwards the click to the target. unbind clears the target and both
 * listeners and can succeed only once.
 */
package com.zalmevex.yb.hkxy.view.child;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalmevex.yb.hkxy.R;

public class AboutActivity_ViewBinding implements Unbinder {
  private AboutActivity target;

  private View centerVersionView;

  private View centerShareView;

  @UiThread
  public AboutActivity_ViewBinding(AboutActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AboutActivity_ViewBinding(final AboutActivity target, View source) {
    this.target = target;

    View view;
    // Looks up the required view; the description names the method that needs it.
    view = Utils.findRequiredView(source, R.id.centerVersion, "method 'doClick'");
    centerVersionView = view;
    // ButterKnife's debouncing listener ignores extra clicks that arrive before the view is
    // re-enabled, so a quick double tap calls doClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.doClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.centerShare, "method 'doClick'");
    centerShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.doClick(clickedView);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    // A second unbind throws because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    centerVersionView.setOnClickListener(null);
    centerVersionView = null;
    centerShareView.setOnClickListener(null);
    centerShareView = null;
  }
}
