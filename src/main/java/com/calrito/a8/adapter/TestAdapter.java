/*
 * Fills rows with a YingYongItemInfo's name, description and icon, loading the icon asynchronously
 * through the ImageLoader passed in by the caller. Row views are inflated once per slot and reused
 * through a ViewHolder kept in the view tag. Each bind restarts the icon load for the current
 * item, using display options from ImageLoaderConfig and a single AnimateFirstDisplayListener
 * shared by all rows.
 */
package com.calrito.a8.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrito.a8.R;
import com.calrito.a8.entity.YingYongItemInfo;
import com.calrito.a8.image.AnimateFirstDisplayListener;
import com.calrito.a8.image.ImageLoaderConfig;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.util.List;

public class TestAdapter extends BaseAdapter {
	
	public TestAdapter (Context ctx, List<YingYongItemInfo> list, ImageLoader imageLoader){
		ctxt = ctx;
		this.list = list;
		this.imageLoader = imageLoader;
	}
	
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			// Inflating with a null root means the item layout's own root layout attributes are
			// not resolved against the list.
			convertView = LayoutInflater.from(ctxt).inflate(R.layout.activitiy_yingyongtuijian_item, null);
			viewHolder.text_decs = (TextView) convertView.findViewById(R.id.text_decs);
			viewHolder.text_name = (TextView) convertView.findViewById(R.id.text_name);
			viewHolder.image_tubiao = (ImageView) convertView.findViewById(R.id.image_tubiao);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		YingYongItemInfo obj = list.get(position);
		// Runs on every bind, recycled rows included, so the icon always follows the item now at
		// this position.
		imageLoader.displayImage(obj.getImage(), viewHolder.image_tubiao, 
				ImageLoaderConfig.initDisplayOptions(true), imageLoadingListener);
		viewHolder.text_name.setText(obj.getName());
		// The name view's tag carries the item's apk link, so code holding only the view can read
		// it without the position.
		viewHolder.text_name.setTag(obj.getApkhttp());
		viewHolder.text_decs.setText(obj.getDesc());
		return convertView;
	}

	class ViewHolder{
		public TextView text_name;
		public TextView text_decs;
		public ImageView image_tubiao;
	}
	
	/**
	 * One listener instance serves every row this adapter binds.
	 */
	private ImageLoadingListener imageLoadingListener = new AnimateFirstDisplayListener();
	private ImageLoader imageLoader;
	private Context ctxt;
	private List<YingYongItemInfo> list;
}
