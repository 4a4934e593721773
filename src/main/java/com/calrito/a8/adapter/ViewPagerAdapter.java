/*
 * Supplies a ViewPager with one full-size ImageView page per HdIndexRecords entry, loading each
 * record's image through the supplied ImageLoader. The page count follows the record list. Each
 * page stores its record in its tag and sends clicks through this adapter to ImageViewListener, so
 * the receiver gets the clicked view and can recover the record from it. The page view itself
 * serves as the key object returned to the pager.
 */
package com.calrito.a8.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.ImageView;

import com.calrito.a8.entity.HdIndexRecords;
import com.calrito.a8.image.AnimateFirstDisplayListener;
import com.calrito.a8.image.ImageLoaderConfig;
import com.litesuits.android.log.Log;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.util.List;

public class ViewPagerAdapter extends PagerAdapter implements View.OnClickListener {

	private String[] images;
	private Context context;
	private ImageLoader imageLoader;
	private ImageViewListener listener;
	
	private List<HdIndexRecords> list;
	public ViewPagerAdapter(String[] images, Context context, ImageLoader imageLoader, List<HdIndexRecords> list, ImageViewListener listener){
		this.images = images;
		this.context = context;
		this.imageLoader = imageLoader;
		this.list = list;
		this.listener = listener;
	}
	
	@Override
	public int getCount() {
		// Page count comes from list alone; the images array plays no part in it.
		return list.size();
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		// instantiateItem returns the ImageView itself, so identity comparison matches a page to
		// its key.
		return arg0 == arg1;
	}
	
	@Override
	public int getItemPosition(Object object) {
		// The inherited PagerAdapter result is POSITION_UNCHANGED, so notifyDataSetChanged keeps
		// existing pages instead of rebuilding them.
		return super.getItemPosition(object);
	}
	
	
	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}
	
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView imageView = new ImageView(context);
		HdIndexRecords obj = list.get(position);
		imageView.setLayoutParams(new Gallery.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		// FIT_XY stretches the image to fill the page in both directions, ignoring its aspect
		// ratio.
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		imageView.setFocusable(false);
		imageView.setFocusableInTouchMode(false);
		imageView.setOnClickListener(this);
		// The record goes in the tag so the click listener can tell which banner was tapped.
		imageView.setTag(obj);
		Log.i("viewpager---------------", obj.getName());
		imageLoader.displayImage(obj.getImage(), imageView, 
				ImageLoaderConfig.initDisplayOptions(true), imageLoadingListener);
		((ViewPager) container).addView(imageView, 0);
		return imageView;
	}

	private ImageLoadingListener imageLoadingListener = new AnimateFirstDisplayListener();

	@Override
	public void onClick(View v) {
		// listener is set only by the constructor and is used on every tap, so it must be
		// non-null.
		listener.onImageClick(v);
	}
	
	
	public interface ImageViewListener {
		void onImageClick(View v);
	}
}
