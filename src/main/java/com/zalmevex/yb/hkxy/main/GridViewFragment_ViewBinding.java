/*
 * Connects GridViewFragment's view fields and handlers to the inflated layout and later
 * disconnects them. The constructor looks up the grid, retry button and progress bar by id,
 * assigns them to the fragment's fields, and forwards grid item clicks to onItemClick and
 * debounced retry clicks to onClick. unbind clears those fields and listeners, which is what lets
 * the fragment's null checks on gridView detect a destroyed view.
 */
package com.zalmevex.yb.hkxy.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalmevex.yb.hkxy.R;

public class GridViewFragment_ViewBinding implements Unbinder {
  private GridViewFragment target;

  /**
   * Kept so unbind can still remove the listener after the fragment's own field is cleared.
   */
  private View gridViewView;

  private View retryBtnView;

  @UiThread
  public GridViewFragment_ViewBinding(final GridViewFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.gridView, "field 'gridView' and method 'onItemClick'");
    target.gridView = Utils.castView(view, R.id.gridView, "field 'gridView'", GridView.class);
    gridViewView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        target.onItemClick(p0, p1, p2, p3);
      }
    });
    view = Utils.findRequiredView(source, R.id.retryBtn, "field 'retryBtn' and method 'onClick'");
    target.retryBtn = Utils.castView(view, R.id.retryBtn, "field 'retryBtn'", Button.class);
    retryBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    // The progress bar gets no listener, so no reference to it is kept here.
    target.gridBar = Utils.findRequiredViewAsType(source, R.id.gridBar, "field 'gridBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GridViewFragment target = this.target;
    // target is cleared on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gridView = null;
    target.retryBtn = null;
    target.gridBar = null;

    ((AdapterView<?>) gridViewView).setOnItemClickListener(null);
    gridViewView = null;
    retryBtnView.setOnClickListener(null);
    retryBtnView = null;
  }
}
