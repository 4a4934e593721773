// Stand-in for xUtils3's org.xutils.image.ImageOptions (not served by Maven Central): the
// Builder setters the app calls, read by org.xutils.ImageManager.bind.
package org.xutils.image;

import android.widget.ImageView;

public class ImageOptions {

    private boolean ignoreGif = true;
    private boolean circular;
    private boolean useMemCache = true;
    private ImageView.ScaleType imageScaleType = ImageView.ScaleType.CENTER_CROP;
    private int failureDrawableId;

    private ImageOptions() {
    }

    /** GIFs are decoded as a still picture (their first frame) whatever this says. */
    public boolean isIgnoreGif() {
        return ignoreGif;
    }

    public boolean isCircular() {
        return circular;
    }

    public boolean isUseMemCache() {
        return useMemCache;
    }

    public ImageView.ScaleType getImageScaleType() {
        return imageScaleType;
    }

    public int getFailureDrawableId() {
        return failureDrawableId;
    }

    public static class Builder {

        private final ImageOptions options = new ImageOptions();

        public Builder setIgnoreGif(boolean ignoreGif) {
            options.ignoreGif = ignoreGif;
            return this;
        }

        public Builder setCircular(boolean circular) {
            options.circular = circular;
            return this;
        }

        public Builder setUseMemCache(boolean useMemCache) {
            options.useMemCache = useMemCache;
            return this;
        }

        public Builder setImageScaleType(ImageView.ScaleType imageScaleType) {
            options.imageScaleType = imageScaleType;
            return this;
        }

        public Builder setFailureDrawableId(int failureDrawableId) {
            options.failureDrawableId = failureDrawableId;
            return this;
        }

        public ImageOptions build() {
            return options;
        }
    }
}
