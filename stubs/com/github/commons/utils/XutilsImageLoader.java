// Stand-in for the com.github.commons library (no registry serves it): XutilsImageLoader, loads an
// image URL into an ImageView through Glide 3.
package com.github.commons.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class XutilsImageLoader {

    private static XutilsImageLoader instance;

    public static synchronized XutilsImageLoader getInstance() {
        if (instance == null) {
            instance = new XutilsImageLoader();
        }
        return instance;
    }

    public void setIamageLoader(Context context, ImageView imageView, String url) {
        Glide.with(context).load(url).into(imageView);
    }
}
