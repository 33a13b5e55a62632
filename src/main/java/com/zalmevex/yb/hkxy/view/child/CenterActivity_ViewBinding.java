/*
 * Looks up six required views in source, keeps each in a field and gives it a debounced listener
 * that passes the clicked view to target.onClick, so the target has to tell the rows apart by view
 * id. Nothing is written into the target's fields. unbind undoes this once: it clears target, then
 * removes every listener and drops every view, and a second call throws.
 */
package com.zalmevex.yb.hkxy.view.child;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalmevex.yb.hkxy.R;

/**
 * Routes the six rows of the "me" page to onClick and detaches them in unbind.
 */
public class CenterActivity_ViewBinding implements Unbinder {
  /**
   * Doubles as the bound flag: it is non-null from the constructor until unbind, and null
   * afterwards.
   */
  private CenterActivity target;

  /**
   * The views are kept only so that unbind can take their listeners off again.
   */
  private View centerLoginView;

  private View centerRl1View;

  private View centerRl2View;

  private View centerRl3View;

  private View centerRl5View;

  private View centerRl6View;

  @UiThread
  public CenterActivity_ViewBinding(final CenterActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if source has no view with this id, and the string only describes
    // the binding in that error. The one local view is reused for every lookup, so each result is
    // stored before the next lookup.
    view = Utils.findRequiredView(source, R.id.center_login, "method 'onClick'");
    centerLoginView = view;
    // The anonymous listener captures target, so it keeps the target reachable until unbind
    // removes it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.center_rl1, "method 'onClick'");
    centerRl1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.center_rl2, "method 'onClick'");
    centerRl2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.center_rl3, "method 'onClick'");
    centerRl3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.center_rl5, "method 'onClick'");
    centerRl5View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.center_rl6, "method 'onClick'");
    centerRl6View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Without this guard a second unbind would call setOnClickListener on view fields that are
    // already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Removing the listener breaks the chain from view to listener to target.
    centerLoginView.setOnClickListener(null);
    centerLoginView = null;
    centerRl1View.setOnClickListener(null);
    centerRl1View = null;
    centerRl2View.setOnClickListener(null);
    centerRl2View = null;
    centerRl3View.setOnClickListener(null);
    centerRl3View = null;
    centerRl5View.setOnClickListener(null);
    centerRl5View = null;
    centerRl6View.setOnClickListener(null);
    centerRl6View = null;
  }
}
