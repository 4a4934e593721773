/*
 * Grid adapter for expert avatars: each cell shows the nickname, loads the avatar through xUtils
 * from a fixed base URL plus the bean's logo path, and on tap opens the activity class held in
 * home. The public constructor targets ExpertInfoActivity, and subclasses pass another activity
 * through the protected constructor.
 */
package com.calrito.a8.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrito.a8.R;
import com.calrito.a8.entity.ExpertBean;
import com.calrito.a8.ui.ExpertInfoActivity;
import com.calrito.a8.util.ViewHolderUtil;

import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * 名家专家宫格适配器：头像、昵称，点击进入专家主页（特约嘉宾见ExpertSpecialAdapter）
 */
public class ExpertMasterAdapter extends BaseAdapter {
	private Context context;
	private List<ExpertBean.AnlaystBean> list;
	private Class<?> home;
	/**
	 * Shared by every cell: circular crop, GIFs allowed, FIT_XY scaling, and the expert_head
	 * drawable whenever loading fails.
	 */
	private ImageOptions options = new ImageOptions.Builder()
			.setIgnoreGif(false)
			.setCircular(true)
			.setImageScaleType(ImageView.ScaleType.FIT_XY)
			.setFailureDrawableId(R.drawable.expert_head).build();

	public ExpertMasterAdapter(Context context, List<ExpertBean.AnlaystBean> list) {
		this(context, list, ExpertInfoActivity.class);
	}

	/** home：点击头像进入的主页 */
	protected ExpertMasterAdapter(Context context, List<ExpertBean.AnlaystBean> list, Class<?> home) {
		this.context = context;
		this.list = list;
		this.home = home;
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
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_expert_master, null);
		}
		ImageView logo = ViewHolderUtil.get(convertView, R.id.logo);
		TextView nickid = ViewHolderUtil.get(convertView, R.id.nickid);
		final ExpertBean.AnlaystBean bean = list.get(position);
		nickid.setText(bean.getNickid());
		// The logo value is appended to a fixed base URL, so it must be a relative path.
		x.image().bind(logo, "http://mapi.example/" + bean.getLogo(), options);
		// item选择事件
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, home);
				// The extra named uid carries the nickname, not a numeric id.
				intent.putExtra("uid", bean.getNickid());
				context.startActivity(intent);
			}
		});
		return convertView;
	}
}
