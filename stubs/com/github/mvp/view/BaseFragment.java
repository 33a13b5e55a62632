// Stand-in for the com.github.mvp library (no registry serves it): view.BaseFragment, a support
// Fragment that inflates getLayout() into mView and hands it to initView; the subclass calls
// initData itself when its views are ready.
package com.github.mvp.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.github.mvp.presenter.Presenter;

public abstract class BaseFragment extends Fragment {

    /** The fragment's layout, set before initView runs. */
    protected View mView;

    public abstract int getLayout();

    public abstract void initView(View mView);

    public abstract Presenter initData();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(getLayout(), container, false);
        initView(mView);
        return mView;
    }
}
