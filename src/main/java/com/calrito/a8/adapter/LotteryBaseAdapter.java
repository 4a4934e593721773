package com.calrito.a8.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.calrito.a8.interfaces.IAdapterChange;
import com.calrito.a8.interfaces.IAdapterItem;

import java.util.LinkedList;

/**
 * 足彩（胜负彩、任选九、六场半全场、四场进球）对阵列表的适配器：只保存对阵项，
 * 每行的View由IAdapterChange回调创建。添加数据后由调用方notifyDataSetChanged。
 */
public class LotteryBaseAdapter extends BaseAdapter {

	private LinkedList<IAdapterItem> mDatas = null;
	private IAdapterChange mChange = null;

	public LotteryBaseAdapter(IAdapterChange change) {
		mDatas = new LinkedList<IAdapterItem>();
		mChange = change;
	}

	@Override
	public int getCount() {
		return mDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return mDatas.get(position).getItemId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return mChange.onItemChanged(position, convertView, parent);
	}

	public void addData(IAdapterItem item) {
		mDatas.add(item);
	}
}
