// Stand-in for the com.github.mvp library (no registry serves it): MvpInterface, what a presenter
// may ask of its view.
package com.github.mvp.mvpInterface;

import android.app.Activity;
import android.content.Context;

public interface MvpInterface {

    interface ViewInterface {
        Context getContext();

        Activity getActivity();
    }
}
