/*
 * Keeps a mutable list of IAdapterItem entries and leaves building each row to the IAdapterChange
 * callback, which gets only the position and must fetch the item itself. The add and remove
 * methods change the list without notifying observers, so callers must call notifyDataSetChanged
 * afterwards for the view to refresh.
 */
package com.calrito.a8.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.calrito.a8.interfaces.IAdapterChange;
import com.calrito.a8.interfaces.IAdapterItem;

import java.util.LinkedList;

public class TypesAdapter extends BaseAdapter {

	private LinkedList<IAdapterItem> mDatas = null;
	private IAdapterChange mChange = null;

	public TypesAdapter(IAdapterChange change) {
		mDatas = new LinkedList<IAdapterItem>();
		mChange = change;
	}

	@Override
	public int getCount() {
		return mDatas.size();
	}

	@Override
	public Object getItem(int position) {
		// LinkedList.get walks the nodes, so each lookup costs time in proportion to the position.
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids come from the items themselves and therefore stay with an item when its position
		// shifts.
		return mDatas.get(position).getItemId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return mChange.onItemChanged(position, convertView, parent);
	}

	public void addItem(IAdapterItem item) {
		mDatas.add(item);
	}

	/**
	 * mIndex must lie between 0 and the current size, or LinkedList throws
	 * IndexOutOfBoundsException.
	 */
	public void addItem(int mIndex, IAdapterItem item) {
		mDatas.add(mIndex, item);
	}

	public void removeAll(){
		mDatas.clear();
	}
	
	public void removeItem(int mIndex) {
		mDatas.remove(mIndex);
	}
}
