// Stand-in for the com.github.mvp library (no registry serves it): Presenter, the logic half of a
// screen, bound to its view; the base activity hands it the starting intent through init.
package com.github.mvp.presenter;

import android.content.Intent;

public abstract class Presenter<V> {

    private final V mView;

    public Presenter(V mView) {
        this.mView = mView;
    }

    public V getView() {
        return mView;
    }

    /** Called by the base activity with the activity's intent, once initData returned this presenter. */
    public abstract void init(Intent intent);
}
