/*
 * Keeps an ordered list of IAdapterItem bets for a list view and delegates the view for each row
 * to the IAdapterChange callback. Items can be appended, inserted at an index, removed by index or
 * by object, or cleared all at once. None of these calls notifies the view.
 */
package com.calrito.a8.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.calrito.a8.entity.LotteryBettingItem;
import com.calrito.a8.interfaces.IAdapterChange;
import com.calrito.a8.interfaces.IAdapterItem;

import java.util.LinkedList;

/**
 *     投注项列表，视图由 IAdapterChange 提供
 *
 */
public class BetsAdapter extends BaseAdapter {
    private LinkedList<IAdapterItem> mDatas = null;
    private IAdapterChange mChange = null;

    public BetsAdapter(IAdapterChange onchanged) {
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
        return mDatas.get(position).getItemId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return mChange.onItemChanged(position, convertView, parent);
    }

    public void addItem(IAdapterItem data) {
        mDatas.add(data);
    }
    
    public void addItem(int mIndex , IAdapterItem data){
        mDatas.add(mIndex, data);
    }
    
    public void removeAll(){
        mDatas.clear();
    }

    public void removeItem(int mIndex){
        // An int argument binds to LinkedList.remove(int), which drops the entry at that index and
        // shifts later entries down.
        mDatas.remove(mIndex);
    }
    
    public void removeItem(LotteryBettingItem item){
        // Removes the first entry equal to item, and nothing happens if no entry matches.
        mDatas.remove(item);
    }
}
