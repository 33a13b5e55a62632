/*
 * Loads image URLs into ImageViews with Glide, using one drawable as both placeholder and error
 * image, with disk caching on.
 */
package com.zalmevex.yb.hkxy.model.utils;

import android.content.Context;
import android.widget.ImageView;
import android.widget.ListView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

/**
 * 基于Glide的图片加载类
 */
public class xUtilsImageLoader {

	private static xUtilsImageLoader instance;

	private Context mContext;

	/**
	 * Drawable resource shown while loading and when loading fails.
	 */
	private int failPic;
	
	public xUtilsImageLoader(Context context,int failPic,ListView mListView) {
		mContext = context;
		this.failPic=failPic;
	}

	/**
	 * 正常holder使用
	 * @param container
	 * @param url
	 */
	public void display(ImageView container, String url){
		// DiskCacheStrategy.ALL keeps both the original and the transformed image on disk.
		Glide
				.with(mContext)
				.load(url)
				.error(failPic)
				.placeholder(failPic)
				.diskCacheStrategy(DiskCacheStrategy.ALL)//开启磁盘缓存
				.into(container);
	}
}
