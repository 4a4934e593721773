/*
 * Sets up the Universal Image Loader singleton and builds display options. initImageLoader must
 * run before any display call uses ImageLoader.getInstance(), and initDisplayOptions supplies the
 * options passed with each display call.
 */
package com.calrito.a8.image;

import android.content.Context;
import android.graphics.Bitmap;

import com.calrito.a8.R;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

/**
 * 图片加载(Universal-Image-Loader)配置
 */
public class ImageLoaderConfig {

	/**
	 * 初始化ImageLoader，应用启动时调用一次
	 */
	public static void initImageLoader(Context context) {
		// Thread priority becomes 5 - 2 = 3, below normal work. LIFO serves the most recently
		// queued images first. MD5 file names keep URI characters out of disc cache paths.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.build();
		ImageLoader.getInstance().init(config);
	}

	/**
	 * 图片显示参数
	 * @param isShowDefault 加载中、地址为空或加载失败时是否显示默认图片
	 */
	public static DisplayImageOptions initDisplayOptions(boolean isShowDefault) {
		// RGB_565 stores 2 bytes per pixel instead of 4 and has no alpha channel. Without the
		// default flag, no placeholder images are set.
		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.bitmapConfig(Bitmap.Config.RGB_565);
		if (isShowDefault) {
			builder.showStubImage(R.drawable.no_image_for_discovery)
					.showImageForEmptyUri(R.drawable.no_image_for_discovery)
					.showImageOnFail(R.drawable.no_image_for_discovery);
		}
		return builder.build();
	}
}
