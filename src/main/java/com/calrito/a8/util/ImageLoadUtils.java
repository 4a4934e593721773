/*
 * Loads server images into views with Glide, resolving each path through HttpUrlService.serverUrl
 * and showing a local placeholder until the image arrives. loadImage disables animation while
 * loadLogoImage cross-fades, and both return the Glide target bound to the view.
 */
package com.calrito.a8.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.target.Target;
import com.calrito.a8.R;
import com.calrito.a8.interfaces.impl.HttpUrlService;

public class ImageLoadUtils {
    public static Target<GlideDrawable> loadImage(Context context, String imagePath, ImageView imgView) {
        return Glide.with(context).load(HttpUrlService.serverUrl(imagePath)).placeholder(R.drawable.no_image_for_discovery).dontAnimate().into(imgView);
    }

    public static Target<GlideDrawable> loadLogoImage(Context context, String imagePath, ImageView imgView) {
        return Glide.with(context).load(HttpUrlService.serverUrl(imagePath)).placeholder(R.drawable.no_image_for_live_score).crossFade().into(imgView);
    }
}
