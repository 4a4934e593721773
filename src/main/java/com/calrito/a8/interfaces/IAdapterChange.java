/*
 * Callback that returns the row View for a position, reusing the recycled convertView inside the
 * given parent.
 */
package com.calrito.a8.interfaces;

import android.view.View;
import android.view.ViewGroup;

public interface IAdapterChange {

    /**
     * Item View改变时，复用View效果 <br>
     * 返回Item View
     * @param position
     * @param convertView
     * @param parent
     * @return
     */
    public View onItemChanged(int position, View convertView, ViewGroup parent);

}
