/*
 * Adapts a fixed List of page Views. Each page's key object is the View itself, so
 * isViewFromObject compares by identity, instantiateItem attaches the view and destroyItem
 * detaches it. The list is held, not copied, so changes to it need notifyDataSetChanged.
 */
package com.mivotro.shaoxing.view;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 显示一组页面View的ViewPager适配器
 */
public class ViewPagerAdapter extends PagerAdapter {
	private List<View> pages;

	public ViewPagerAdapter(List<View> pages) {
		this.pages = pages;
	}

	@Override
	public int getCount() {
		return pages.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView(pages.get(position));
		return pages.get(position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
