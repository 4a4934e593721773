/*
 * Binds EuroNewsItem objects to two row layouts: items with several images get a title, date and
 * three images, and the rest get a title, content, date and one image. getItemViewType picks the
 * layout from hasMultiImages, and getViewTypeCount tells the list there are two kinds. A recycled
 * convertView handed to getView therefore comes from the same kind, and its tag can be cast to the
 * matching holder. getView inflates and caches a holder only for new rows, then binds every field
 * and loads images through ImageLoadUtils on each call.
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
import com.calrito.a8.entity.EuroNewsItem;
import com.calrito.a8.util.ImageLoadUtils;

import java.util.List;

public class EuroJdNewsAdapter extends BaseAdapter {
	private Context ctxt;
	private List<EuroNewsItem> list;

	/**
	 * The type constants must stay between 0 and getViewTypeCount() - 1, which is 0 and 1 here.
	 */
	public static final int VIEW_TYPE_MULTI_IMAGE = 0;
	public static final int VIEW_TYPE_ONE_IMAGE = 1;

	public EuroJdNewsAdapter(Context ctxt, List<EuroNewsItem> list) {
		this.ctxt = ctxt;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public EuroNewsItem getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// This must match the number of distinct values getItemViewType can return; a smaller
		// count would let a row of one layout be recycled for the other.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// The choice is made per item on each call, so an item whose image set changes switches
		// layout once the list redraws.
		return list.get(position).hasMultiImages() ? VIEW_TYPE_MULTI_IMAGE
				: VIEW_TYPE_ONE_IMAGE;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolderMultiImages viewHolder = null;
		ViewHolderOneImage viewHolder2 = null;
		// The type and the item are read once, so the three switches below agree on the layout.
		int viewType = getItemViewType(position);
		EuroNewsItem info = list.get(position);
		if (convertView == null) {
			switch (viewType) {
			case VIEW_TYPE_MULTI_IMAGE:
				convertView = LayoutInflater.from(ctxt).inflate(
						R.layout.activity_euro_news_item, parent, false);
				viewHolder = new ViewHolderMultiImages();
				viewHolder.tvTitle = (TextView) convertView
						.findViewById(R.id.tv_euro_news_title);
				viewHolder.tvDate = (TextView) convertView
						.findViewById(R.id.tv_euro_news_pubdate);
				viewHolder.ivImage = (ImageView) convertView
						.findViewById(R.id.iv_euro_news_image);
				viewHolder.ivImage2 = (ImageView) convertView
						.findViewById(R.id.iv_euro_news_image2);
				viewHolder.ivImage3 = (ImageView) convertView
						.findViewById(R.id.iv_euro_news_image3);
				// Each branch tags the view with its own holder class, which the else branch later
				// casts back by type.
				convertView.setTag(viewHolder);
				break;

			case VIEW_TYPE_ONE_IMAGE:
				convertView = LayoutInflater.from(ctxt).inflate(
						R.layout.activity_euro_news_item2, parent, false);
				viewHolder2 = new ViewHolderOneImage();
				viewHolder2.ivImage = (ImageView) convertView
						.findViewById(R.id.iv_euro_news_image);
				viewHolder2.tvTitle = (TextView) convertView
						.findViewById(R.id.tv_euro_news_title);
				viewHolder2.tvContent = (TextView) convertView
						.findViewById(R.id.tv_euro_news_content);
				viewHolder2.tvDate = (TextView) convertView
						.findViewById(R.id.tv_euro_news_pubdate);
				convertView.setTag(viewHolder2);
				break;
			// getItemViewType returns only the two constants, so the default branches are not
			// reached.
			default:
				break;
			}
		} else {
			switch (viewType) {
			case VIEW_TYPE_MULTI_IMAGE:
				// This cast matches because the list recycles only views of the same type for this
				// position.
				viewHolder = (ViewHolderMultiImages) convertView.getTag();
				break;
			case VIEW_TYPE_ONE_IMAGE:
				viewHolder2 = (ViewHolderOneImage) convertView.getTag();
				break;
			default:
				break;
			}

		}
		switch (viewType) {
		case VIEW_TYPE_MULTI_IMAGE:
			viewHolder.tvTitle.setText(info.getTitle());
			viewHolder.tvDate.setText(info.getPubdate());
			// Each of the three image slots is loaded separately from its own image field into its
			// own view.
			ImageLoadUtils.loadImage(ctxt, info.getImage(), viewHolder.ivImage);
			ImageLoadUtils.loadImage(ctxt, info.getImage2(), viewHolder.ivImage2);
			ImageLoadUtils.loadImage(ctxt, info.getImage3(), viewHolder.ivImage3);
			break;
		case VIEW_TYPE_ONE_IMAGE:
			viewHolder2.tvTitle.setText(info.getTitle());
			// Only the one-image layout shows the contents text.
			viewHolder2.tvContent.setText(info.getContents());
			viewHolder2.tvDate.setText(info.getPubdate());
			ImageLoadUtils.loadImage(ctxt, info.getImage(), viewHolder2.ivImage);
			break;
		default:
			break;
		}

		return convertView;
	}

	class ViewHolderMultiImages {
		private TextView tvDate;
		private TextView tvTitle;
		private ImageView ivImage;
		private ImageView ivImage2;
		private ImageView ivImage3;
	}

	class ViewHolderOneImage {
		private TextView tvContent;
		private TextView tvTitle;
		private TextView tvDate;
		private ImageView ivImage;
	}
}
