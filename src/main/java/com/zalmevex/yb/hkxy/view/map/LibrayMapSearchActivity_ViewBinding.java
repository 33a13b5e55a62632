/*
 * Looks up the search box, the clear icon, the result header and the result list, and stores them
 * directly in the target's fields. It throws if an id is missing or a view has the wrong type. The
 * clear icon is both a field and a click source, and the search button is only a click source.
 * Both clicks go to onViewClicked, which has to tell them apart by id. unbind runs once: it nulls
 * the four fields, then detaches both listeners.
 */
package com.zalmevex.yb.hkxy.view.map;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.commons.libs.IconView;
import com.zalmevex.yb.hkxy.R;

/**
 * Binds the search box, its clear icon, the result header and list, and routes the search button
 * and the clear icon to onViewClicked.
 */
public class LibrayMapSearchActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, so a second unbind throws instead of clearing twice.
   */
  private LibrayMapSearchActivity target;

  /**
   * This is the same view that is stored in target.iconView. It is kept here so that unbind can
   * detach its listener.
   */
  private View iconViewView;

  private View searchView;

  @UiThread
  public LibrayMapSearchActivity_ViewBinding(final LibrayMapSearchActivity target, View source) {
    this.target = target;

    View view;
    target.editText = Utils.findRequiredViewAsType(source, R.id.editText, "field 'editText'", EditText.class);
    // One lookup serves both roles: castView checks the type for the field, and the untyped view
    // gets the listener.
    view = Utils.findRequiredView(source, R.id.iconView, "field 'iconView' and method 'onViewClicked'");
    target.iconView = Utils.castView(view, R.id.iconView, "field 'iconView'", IconView.class);
    iconViewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.textView = Utils.findRequiredViewAsType(source, R.id.textView, "field 'textView'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    // The search button gets no field, so it is reachable only through its click.
    view = Utils.findRequiredView(source, R.id.search, "method 'onViewClicked'");
    searchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // This local copy is needed because this.target is nulled before the target's fields are
    // cleared.
    LibrayMapSearchActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editText = null;
    target.iconView = null;
    target.textView = null;
    target.recyclerView = null;

    iconViewView.setOnClickListener(null);
    iconViewView = null;
    searchView.setOnClickListener(null);
    searchView = null;
  }
}
