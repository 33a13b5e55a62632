/*
 * Looks up the FrameLayout container and stores it in target.frameLayout, throwing if the id is
 * missing or the view is not a FrameLayout. unbind clears that field once and throws on a second
 * call.
 */
package com.zalmevex.yb.hkxy.view.map;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalmevex.yb.hkxy.R;

/**
 * Binds the container that holds VectorMapFragment.
 */
public class VectorMapActivity_ViewBinding implements Unbinder {
  private VectorMapActivity target;

  @UiThread
  public VectorMapActivity_ViewBinding(VectorMapActivity target, View source) {
    this.target = target;

    target.frameLayout = Utils.findRequiredViewAsType(source, R.id.frameLayout, "field 'frameLayout'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // This local copy lets the field be cleared after this.target is already null.
    VectorMapActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.frameLayout = null;
  }
}
