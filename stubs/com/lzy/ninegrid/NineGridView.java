// Stand-in for the lzy NineGridView library (com.lzy.ninegrid.NineGridView): the app uses only
// its process-wide image loader, which the application sets once and the picture screens
// (MyDormActivity, ImagePreviewActivity) load through.
package com.lzy.ninegrid;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

public class NineGridView {

    private static ImageLoader imageLoader;

    public static void setImageLoader(ImageLoader loader) {
        imageLoader = loader;
    }

    public static ImageLoader getImageLoader() {
        return imageLoader;
    }

    public interface ImageLoader {
        /** Shows the picture at url in imageView. */
        void onDisplayImage(Context context, ImageView imageView, String url);

        /** The cached bitmap for url, or null when there is none. */
        Bitmap getCacheImage(String url);
    }
}
