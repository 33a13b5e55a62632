// Stand-in for the lzy NineGridView library (com.lzy.ninegrid.ImageInfo): one picture's
// thumbnail and full-size addresses, passed to ImagePreviewActivity in a Bundle.
package com.lzy.ninegrid;

import java.io.Serializable;

public class ImageInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String thumbnailUrl;
    private String bigImageUrl;

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public String getBigImageUrl() {
        return bigImageUrl;
    }

    public void setBigImageUrl(String bigImageUrl) {
        this.bigImageUrl = bigImageUrl;
    }
}
