/*
 * Hosts the vector map fragment and adds a search icon to the toolbar. The icon opens
 * LibrayMapSearchActivity with request code 1. The result that comes back is forwarded to the
 * fragment, which moves the map to the chosen place.
 */
package com.zalmevex.yb.hkxy.view.map;

import android.content.Intent;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.commons.utils.DensityUtils;
import com.github.mvp.view.BaseActivity;
import com.github.mvp.presenter.Presenter;
import com.zalmevex.yb.hkxy.R;

public class VectorMapActivity extends BaseActivity {

    @BindView(R.id.frameLayout)
    FrameLayout frameLayout;
    private VectorMapFragment vectorMapFragment;

    @Override
    public int getLayout() {
        return R.layout.activity_vector_map;
    }

    @Override
    public void initView(View mView) {
        ButterKnife.bind(this);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        vectorMapFragment = VectorMapFragment.newInstance();
        ft.replace(R.id.frameLayout, vectorMapFragment);
        ft.commit();
        ImageView iconView = new ImageView(getContext());
        iconView.setBackgroundResource(R.drawable.ic_svg_search);
        // The icon is 30 dp square, converted to pixels for this screen's density. It sits at the
        // right, centred vertically, with 10 dp top and right margins.
        Toolbar.LayoutParams layoutParams = new Toolbar.LayoutParams(DensityUtils.dp2px(getContext(), 30), DensityUtils.dp2px(getContext(), 30));
        layoutParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        layoutParams.setMargins(0, DensityUtils.dp2px(getContext(), 10), DensityUtils.dp2px(getContext(), 10), 0);
        iconView.setLayoutParams(layoutParams);

        getToolbar().addView(iconView);

        iconView.setOnClickListener(view -> {
            Intent intent = new Intent(getContext(), LibrayMapSearchActivity.class);
            startActivityForResult(intent, 1);
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The search was started by the activity, not the fragment, so the fragment only receives
        // the result through this call.
        vectorMapFragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public Presenter initData() {
        // The title comes from the "title" extra of the starting intent.
        String title = getIntent().getStringExtra("title");
        setTitle(title);
        return null;
    }


}
