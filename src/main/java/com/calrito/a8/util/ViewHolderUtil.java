/*
 * Caches child views per row in a SparseArray kept in the row's tag, so each id is looked up with
 * findViewById only once.
 */
package com.calrito.a8.util;

import android.util.SparseArray;
import android.view.View;

/**
 * Adapter中复用的ViewHolder：把子View按id缓存在行View的tag里，避免重复findViewById
 */
public class ViewHolderUtil {

	@SuppressWarnings("unchecked")
	public static <T extends View> T get(View view, int id) {
		// The row's tag must hold nothing else, or this cast fails.
		SparseArray<View> viewHolder = (SparseArray<View>) view.getTag();
		if (viewHolder == null) {
			viewHolder = new SparseArray<View>();
			view.setTag(viewHolder);
		}
		View childView = viewHolder.get(id);
		if (childView == null) {
			childView = view.findViewById(id);
			viewHolder.put(id, childView);
		}
		return (T) childView;
	}
}
