/*
 * Drives a ViewPager from a list of fragments that stay added to the FragmentManager for the
 * adapter's whole life. instantiateItem and destroyItem only move a fragment's view into and out
 * of the pager, and isViewFromObject matches a page by that view. Page scroll and selection events
 * are passed on to an optional OnExtraPageChangeListener.
 */
package com.calrito.a8.viewpager;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 每页是一个Fragment的ViewPager适配器：构造时即设给ViewPager并监听翻页。
 * Fragment第一次显示时加到ViewPager里，之后只移出、放回它的View，Fragment本身一直保留。
 */
public class FragmentViewPagerAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener {

	private List<Fragment> fragments;
	private FragmentManager fragmentManager;
	private ViewPager viewPager;
	private OnExtraPageChangeListener onExtraPageChangeListener;

	public FragmentViewPagerAdapter(FragmentManager fragmentManager, ViewPager viewPager,
			List<Fragment> fragments) {
		this.fragments = fragments;
		this.fragmentManager = fragmentManager;
		this.viewPager = viewPager;
		// Installs itself as both adapter and page listener at once; any earlier
		// setOnPageChangeListener on this pager is replaced.
		this.viewPager.setAdapter(this);
		this.viewPager.setOnPageChangeListener(this);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object o) {
		return view == ((Fragment) o).getView();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		Fragment fragment = fragments.get(position);
		if (!fragment.isAdded()) {
			FragmentTransaction ft = fragmentManager.beginTransaction();
			// The fragment is added to the container's id, so its view is placed inside the
			// ViewPager itself.
			ft.add(container.getId(), fragment);
			ft.commit();
			// 立即执行，使Fragment的View马上加到ViewPager中
			fragmentManager.executePendingTransactions();
		} else if (fragment.getView() != null && fragment.getView().getParent() == null) {
			// Only a view with no parent is added back, since destroyItem removed it earlier; a
			// view that is already attached is left alone.
			container.addView(fragment.getView());
		}
		return fragment;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Removes only the view; the fragment stays added and keeps its state for the next
		// instantiateItem.
		container.removeView(fragments.get(position).getView());
	}

	public void setOnExtraPageChangeListener(OnExtraPageChangeListener onExtraPageChangeListener) {
		this.onExtraPageChangeListener = onExtraPageChangeListener;
	}

	@Override
	public void onPageScrolled(int i, float v, int i2) {
		if (onExtraPageChangeListener != null) {
			onExtraPageChangeListener.onExtraPageScrolled(i, v, i2);
		}
	}

	@Override
	public void onPageSelected(int i) {
		if (onExtraPageChangeListener != null) {
			onExtraPageChangeListener.onExtraPageSelected(i);
		}
	}

	@Override
	public void onPageScrollStateChanged(int i) {
	}

	/**
	 * 翻页时的额外回调
	 */
	public static class OnExtraPageChangeListener {
		public void onExtraPageScrolled(int i, float v, int i2) {
		}

		public void onExtraPageSelected(int i) {
		}
	}
}
