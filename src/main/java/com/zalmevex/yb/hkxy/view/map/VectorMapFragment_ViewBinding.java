/*
 * Binds VectorMapFragment's map view field. The constructor finds R.id.vectorMap in the given view
 * and fails if it is missing or of the wrong type. unbind clears the field.
 */
package com.zalmevex.yb.hkxy.view.map;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalmevex.mapbox.view.VectorMapView;
import com.zalmevex.yb.hkxy.R;

public class VectorMapFragment_ViewBinding implements Unbinder {
  private VectorMapFragment target;

  @UiThread
  public VectorMapFragment_ViewBinding(VectorMapFragment target, View source) {
    this.target = target;

    target.vectorMapView = Utils.findRequiredViewAsType(source, R.id.vectorMap, "field 'vectorMapView'", VectorMapView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VectorMapFragment target = this.target;
    // A second unbind throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vectorMapView = null;
  }
}
