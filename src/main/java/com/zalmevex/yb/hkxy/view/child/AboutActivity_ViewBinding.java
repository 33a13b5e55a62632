package com.zalmevex.yb.hkxy.view.child;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalmevex.yb.hkxy.R;

/**
 * Each field keeps a clicked view so unbind can detach its listener.
 */
public class AboutActivity_ViewBinding implements Unbinder {
  private AboutActivity target;

  private View view2131230810;

  private View view2131230809;

  @UiThread
  public AboutActivity_ViewBinding(AboutActivity target) {
    // Uses the window's decor view as the root, so ids anywhere in the activity layout are found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AboutActivity_ViewBinding(final AboutActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing from the layout; the string names the target for the error
    // message.
    view = Utils.findRequiredView(source, R.id.centerVersion, "method 'doClick'");
    view2131230810 = view;
    // The debouncing listener drops extra clicks that arrive in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.doClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.centerShare, "method 'doClick'");
    view2131230809 = view;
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
    // Only one unbind is allowed; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view2131230810.setOnClickListener(null);
    view2131230810 = null;
    view2131230809.setOnClickListener(null);
    view2131230809 = null;
  }
}
