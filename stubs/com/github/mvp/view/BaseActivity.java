// Stand-in for the com.github.mvp library (no registry serves it): view.BaseActivity, an AppCompat
// activity with a Toolbar title bar (back arrow, title) over the subclass's layout. onCreate shows
// getLayout() under the tool bar, calls initView with that layout's view, then initData; a
// presenter that initData returns gets the intent through init.
package com.github.mvp.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.content.res.AppCompatResources;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.github.mvp.bean.Mvp;
import com.github.mvp.bean.MvpConfig;
import com.github.mvp.mvpInterface.MvpInterface;
import com.github.mvp.presenter.Presenter;

public abstract class BaseActivity extends AppCompatActivity implements MvpInterface.ViewInterface {

    private Toolbar toolbar;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Presenter presenter;

    /** The layout shown under the tool bar. */
    public abstract int getLayout();

    /** Finds and sets up the views; mView is the layout's root. */
    public abstract void initView(View mView);

    /** Loads the screen's data after initView; may return the screen's presenter. */
    public abstract Presenter initData();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        MvpConfig config = Mvp.getConfig();
        if (config.getmStyle() != 0) {
            setTheme(config.getmStyle());
        }
        super.onCreate(savedInstanceState);

        int baseColor = baseColor(config);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(baseColor);
        }

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);

        toolbar = new Toolbar(this);
        toolbar.setBackgroundColor(baseColor);
        toolbar.setTitleTextColor(Color.WHITE);
        toolbar.setTitle(getTitle());
        toolbar.setNavigationIcon(AppCompatResources.getDrawable(this, android.support.v7.appcompat.R.drawable.abc_ic_ab_back_material));
        if (toolbar.getNavigationIcon() != null) {
            toolbar.getNavigationIcon().mutate().setTint(Color.WHITE);
        }
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
        root.addView(toolbar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 56, getResources().getDisplayMetrics())));

        FrameLayout content = new FrameLayout(this);
        root.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        View mView = getLayoutInflater().inflate(getLayout(), content, false);
        content.addView(mView);
        setContentView(root);

        initView(mView);
        presenter = initData();
        if (presenter != null) {
            presenter.init(getIntent());
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        if (toolbar != null) {
            toolbar.setTitle(title);
        }
    }

    public void hideToolBar() {
        toolbar.setVisibility(View.GONE);
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    /** A handler on the main thread. */
    public Handler getHandler() {
        return handler;
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private int baseColor(MvpConfig config) {
        if (config.getBaseColor() != 0) {
            return getResources().getColor(config.getBaseColor());
        }
        TypedValue value = new TypedValue();
        getTheme().resolveAttribute(android.support.v7.appcompat.R.attr.colorPrimary, value, true);
        return value.data;
    }
}
