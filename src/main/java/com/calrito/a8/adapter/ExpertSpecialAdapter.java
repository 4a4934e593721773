/*
 * The same avatar grid as ExpertMasterAdapter, except that tapping a cell opens
 * ExpertSpecialActivity.
 */
package com.calrito.a8.adapter;

import android.content.Context;

import com.calrito.a8.entity.ExpertBean;
import com.calrito.a8.ui.ExpertSpecialActivity;

import java.util.List;

/**
 * 特约嘉宾宫格适配器：头像、昵称，点击进入嘉宾主页
 */
public class ExpertSpecialAdapter extends ExpertMasterAdapter {

	public ExpertSpecialAdapter(Context context, List<ExpertBean.AnlaystBean> list) {
		super(context, list, ExpertSpecialActivity.class);
	}
}
