/*
 * Holds IAdapterItem entries in insertion order and hands row building to the IAdapterChange
 * callback given at construction, passing it the position, the recycled view and the parent.
 */
package com.calrito.a8.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.calrito.a8.interfaces.IAdapterChange;
import com.calrito.a8.interfaces.IAdapterItem;

import java.util.LinkedList;

public class BallsAdapter extends BaseAdapter {
    private LinkedList<IAdapterItem> mDatas = null;
    private IAdapterChange mChange = null;

    public BallsAdapter(IAdapterChange onchanged) {
        mDatas = new LinkedList<IAdapterItem>();
        mChange = onchanged;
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
        // Row ids come from each item's own getItemId, not from its position.
        return mDatas.get(position).getItemId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return mChange.onItemChanged(position, convertView, parent);
    }

    /**
     * Appends without notifying the list, so callers must refresh the view themselves.
     */
    public void addItem(IAdapterItem data) {
        mDatas.add(data);
    }
}
