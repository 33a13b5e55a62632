/*
 * Builds the main page: a looping picture header above a view pager that holds one
 * GridViewFragment, inside a layout whose scroll moves the header and fades in the title bar.
 * initView binds the views, initData wires the pager and the scroll listener, and getData fetches
 * the header pictures. imageList is shared between getData, which fills it, and HeaderAdapter,
 * which reads it by position, so the header adapter is installed only after the list is filled.
 */
package com.zalmevex.yb.hkxy.main;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.github.commons.http.HttpCacheFeature;
import com.github.commons.http.HttpCallBack;
import com.github.commons.http.HttpUtils;
import com.github.commons.utils.XutilsImageLoader;
import com.github.mvp.presenter.Presenter;
import com.github.mvp.view.BaseFragment;
import com.zalmevex.school.map.bean.BaseStateBean;
import com.zalmevex.yb.hkxy.R;
import com.zalmevex.yb.hkxy.model.entity.PicEntity;
import com.lzy.widget.HeaderViewPager;
import com.lzy.widget.loop.LoopViewPager;
import com.lzy.widget.tab.CircleIndicator;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class MainFragment extends BaseFragment {

    private Unbinder unbinder;
    public List<GridViewFragment> fragments;
    private FragmentPagerAdapter pageAdapter;

    @BindView(R.id.status_bar_fix)
    View statusBarFix;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.bg)
    View titleBar_Bg;
    @BindView(R.id.titleBar)
    View titleBar;
    @BindView(R.id.pagerHeader)
    LoopViewPager pagerHeader;
    @BindView(R.id.ci)
    CircleIndicator ci;
    @BindView(R.id.scrollableLayout)
    HeaderViewPager scrollableLayout;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    private List<PicEntity> imageList = new ArrayList<>();


    /**
     * Each page is a new ImageView showing the picture at that position, center-cropped;
     * instantiateItem returns the view itself, which is why isViewFromObject can compare by
     * identity.
     */
    private class HeaderAdapter extends PagerAdapter {

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            XutilsImageLoader.getInstance().setIamageLoader(getContext(), imageView, imageList.get(position).getImg());
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removing the view keeps pages the pager discards from piling up in the container.
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return imageList.size();
        }
    }

    /**
     * Serves the fragments list; initData puts one grid fragment in it, so the pager has a single
     * page.
     */
    private class FragmentAdapter extends FragmentPagerAdapter {

        public FragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

    public static MainFragment newInstance() {
        return new MainFragment();
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_main;
    }

    @Override
    public void initView(View mView) {
        // Views must be bound before initData uses viewPager, scrollableLayout and the title bar.
        unbinder = ButterKnife.bind(this, mView);
        initData();
        getData();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public Presenter initData() {
        fragments = new ArrayList<>();
        // A recreated view finds the grid fragment that the child fragment manager kept (under the
        // pager's tag), and the header follows that one.
        GridViewFragment kept = (GridViewFragment) getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":0");
        fragments.add(kept != null ? kept : GridViewFragment.newInstance());
        viewPager.setAdapter(new MainFragment.FragmentAdapter(getChildFragmentManager()));
        // The header layout asks this fragment's grid for its scroll state when deciding how to
        // scroll.
        scrollableLayout.setCurrentScrollableContainer(fragments.get(0));
        // The title bar background starts fully transparent and is faded in by the scroll
        // listener.
        titleBar_Bg.setAlpha(0);
        scrollableLayout.setOnScrollListener((currentY, maxY) -> {
            // The header moves at half the scroll distance, e.g. a scroll of 200 moves it by 100.
            pagerHeader.setTranslationY(currentY / 2);
            // The 1f forces float division, e.g. currentY 150 with maxY 300 gives alpha 0.5.
            float f = 1f * currentY / maxY; //0-1
            titleBar_Bg.setAlpha(f);
        });
        return null;
    }

    /**
     * Loads the header pictures through HttpUtils with the HttpCacheFeature.hasCache option.
     */
    public void getData() {
        String urlPic = getContext().getString(R.string.LBS_URL) + "service/info!imgpics";
        HttpUtils.getInstance().get(urlPic, new HttpCallBack() {
            @Override
            public void onError(Call call, IOException e) {
            }

            @Override
            public void onSuccess(Call call, String s) {
                // A parse failure or a missing state lands in the catch and is only logged.
                try {
                    BaseStateBean<PicEntity> baseStateBean = JSON.parseObject(s, new TypeReference<BaseStateBean<PicEntity>>() {
                    }.getType());
                    if (baseStateBean.getState().equals("true")) {
                        // Replaces the pictures of an earlier load, and the adapter is created only
                        // after the list is filled.
                        imageList.clear();
                        imageList.addAll(baseStateBean.getData());
                        setHeaderAdapter();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, HttpCacheFeature.hasCache);
    }



    private void setHeaderAdapter() {
        // A new adapter is set for each load, and the indicator is attached afterwards so it
        // follows the new page count.
        pagerHeader.setAdapter(new HeaderAdapter());
        ci.setViewPager(pagerHeader);
    }

}
