/*
 * Compound view that shows one expert's avatar, name, description and hit-rate text from the
 * expert_benqi_desc layout; callers fill it through the setters after construction, and the avatar
 * is loaded through the xUtils image loader.
 */
package com.calrito.a8.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrito.a8.R;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class ExpertDescView extends RelativeLayout {

	private TextView mingzhonglv;
	private TextView desc;
	private TextView name;
	private ImageView head;

	public ExpertDescView(Context context) {
		super(context);
		initView(context);
	}

	public ExpertDescView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public ExpertDescView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	/**
	 * All three constructors end here, so the child references are set whether the view is built
	 * in code or from XML; every setter relies on them being non-null.
	 */
	private void initView(Context context) {
		View view = View.inflate(context, R.layout.expert_benqi_desc, this);
		head = (ImageView) view.findViewById(R.id.head);
		name = (TextView) view.findViewById(R.id.name);
		desc = (TextView) view.findViewById(R.id.desc);
		mingzhonglv = (TextView) view.findViewById(R.id.mingzhonglv);
	}

	public void setName(String str) {
		name.setText(str);
	}

	public void setDesc(String str) {
		desc.setText(str);
	}

	public void setLasthit7(String str) {
		mingzhonglv.setText(str);
	}

	/**
	 * As a field initializer this runs before any constructor body, so it exists before setHead
	 * can be called; a failed load shows the expert_head drawable, and GIFs are not ignored.
	 */
	ImageOptions options = new ImageOptions.Builder().setIgnoreGif(false).setImageScaleType(ImageView.ScaleType.FIT_XY)
			.setFailureDrawableId(R.drawable.expert_head).build();

	/**
	 * str is a relative path joined to a fixed server base address.
	 */
	public void setHead(String str) {
		x.image().bind(head, "http://mapi.lottery-app.example/" + str, options);
	}

}
