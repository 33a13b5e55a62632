/*
 * Pages through a list of image paths. It creates a fresh ImageView when the pager asks for a page
 * and removes it again in destroyItem. The view itself is returned as the page key, which is why
 * isViewFromObject only compares identity. The list is kept by reference, so changes to it show
 * only after the pager is told that the data changed.
 */
package com.zalmevex.yb.hkxy.view.dormitory.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.github.commons.utils.XutilsImageLoader;
import com.zalmevex.yb.hkxy.R;

import java.util.List;

/**
 * 房间照片翻页: 每页一张图, 地址为 XY_URL 加图片的相对路径
 */
public class ImagePageAdapter extends PagerAdapter {

    private Context context;
    private List<String> imageList;

    public ImagePageAdapter(Context context, List<String> imageList) {
        this.context = context;
        this.imageList = imageList;
    }

    @Override
    public int getCount() {
        // A null list yields zero pages, so instantiateItem is never asked for a position.
        return imageList == null ? 0 : imageList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // The address is the XY_URL string resource followed directly by the list entry, with no
        // separator added.
        XutilsImageLoader.getInstance().setIamageLoader(context, imageView,
                context.getString(R.string.XY_URL) + imageList.get(position));
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // object is the ImageView that instantiateItem returned for this position.
        container.removeView((View) object);
    }
}
