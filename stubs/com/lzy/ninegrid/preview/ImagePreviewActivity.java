// Stand-in for the lzy NineGridView library (com.lzy.ninegrid.preview.ImagePreviewActivity):
// full-screen pager over the IMAGE_INFO list (ArrayList<ImageInfo>) opened at CURRENT_ITEM, with a
// "n/total" counter; pictures load through NineGridView's image loader; a tap closes the screen.
package com.lzy.ninegrid.preview;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lzy.ninegrid.ImageInfo;
import com.lzy.ninegrid.NineGridView;

import java.util.ArrayList;
import java.util.List;

public class ImagePreviewActivity extends Activity {

    private static final String IMAGE_INFO = "IMAGE_INFO";
    private static final String CURRENT_ITEM = "CURRENT_ITEM";

    private List<ImageInfo> imageInfo;
    private TextView counter;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        imageInfo = (List<ImageInfo>) getIntent().getSerializableExtra(IMAGE_INFO);
        if (imageInfo == null) {
            imageInfo = new ArrayList<>();
        }
        int current = getIntent().getIntExtra(CURRENT_ITEM, 0);

        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);

        ViewPager viewPager = new ViewPager(this);
        viewPager.setId(View.generateViewId());
        root.addView(viewPager, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        counter = new TextView(this);
        counter.setTextColor(Color.WHITE);
        counter.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                getResources().getDisplayMetrics());
        counter.setPadding(pad, pad, pad, pad);
        root.addView(counter, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL));

        setContentView(root);

        viewPager.setAdapter(new PreviewAdapter());
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showCounter(position);
            }
        });
        if (current >= 0 && current < imageInfo.size()) {
            viewPager.setCurrentItem(current, false);
        }
        showCounter(viewPager.getCurrentItem());
    }

    private void showCounter(int position) {
        counter.setText(imageInfo.isEmpty() ? "" : (position + 1) + "/" + imageInfo.size());
    }

    private class PreviewAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return imageInfo.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each page is a plain ImageView with no pinch zoom, while the library's preview pages
            // use a zoomable PhotoView.
            ImageView imageView = new ImageView(ImagePreviewActivity.this);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            NineGridView.ImageLoader loader = NineGridView.getImageLoader();
            if (loader != null) {
                loader.onDisplayImage(ImagePreviewActivity.this, imageView,
                        imageInfo.get(position).getBigImageUrl());
            }
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap closes the screen at once, without the library's exit animation that
                    // shrinks the picture back onto its thumbnail.
                    finish();
                }
            });
            container.addView(imageView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
