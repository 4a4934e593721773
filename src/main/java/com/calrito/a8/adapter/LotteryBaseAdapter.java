/*
 * Thin BallsAdapter subclass whose only addition is addData, which forwards directly to the
 * inherited addItem.
 */
package com.calrito.a8.adapter;

import com.calrito.a8.interfaces.IAdapterChange;
import com.calrito.a8.interfaces.IAdapterItem;

/**
 * 足彩（胜负彩、任选九、六场半全场、四场进球）对阵列表的适配器：与BallsAdapter相同，
 * 每行的View由IAdapterChange回调创建。添加数据后由调用方notifyDataSetChanged。
 */
public class LotteryBaseAdapter extends BallsAdapter {

	public LotteryBaseAdapter(IAdapterChange change) {
		super(change);
	}

	public void addData(IAdapterItem item) {
		addItem(item);
	}
}
