/*
 * setViewPager builds the tabs once, from the adapter's count and titles, and gives each tab an
 * equal share of the row. A tap on a tab moves the pager, and the pager's onPageSelected marks the
 * tabs again. The indicator takes the pager's single page listener, so other code gets page events
 * by calling setOnPageChangeListener here rather than on the pager.
 */
package com.eldero.android.platform.thirdgit.viewPagerIndicator;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One tab a page of the pager, titled by the adapter's page titles; the current page's tab is
 * marked. The indicator is the pager's page listener and hands every page event on.
 */
public class TabPageIndicator extends LinearLayout implements ViewPager.OnPageChangeListener {

	private static final int SELECTED_COLOR = 0xFFB3D4FC;
	private static final int UNSELECTED_COLOR = 0xFFEEEEEE;

	private ViewPager viewPager;
	/**
	 * Gets every page event after this view has handled it; may be null.
	 */
	private ViewPager.OnPageChangeListener listener;

	public TabPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setViewPager(ViewPager pager) {
		viewPager = pager;
		// Replaces any listener that was set on the pager before.
		pager.setOnPageChangeListener(this);
		// Calling this again rebuilds the tabs from scratch.
		removeAllViews();
		PagerAdapter adapter = pager.getAdapter();
		int padding = (int) (12 * getResources().getDisplayMetrics().density);
		for (int i = 0; i < adapter.getCount(); i++) {
			// Final copy of i for the click listener to capture.
			final int page = i;
			TextView tab = new TextView(getContext());
			tab.setText(adapter.getPageTitle(i));
			tab.setGravity(Gravity.CENTER);
			tab.setPadding(0, padding, 0, padding);
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					viewPager.setCurrentItem(page);
				}
			});
			// Width 0 with weight 1 splits the row evenly; with 4 tabs, each gets a quarter.
			addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		}
		// Marks the starting page, because no onPageSelected arrives for it.
		markTab(pager.getCurrentItem());
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		this.listener = listener;
	}

	private void markTab(int page) {
		for (int i = 0; i < getChildCount(); i++) {
			View tab = getChildAt(i);
			// Tab index equals page index, because the tabs were added in page order.
			tab.setSelected(i == page);
			tab.setBackgroundColor(i == page ? SELECTED_COLOR : UNSELECTED_COLOR);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (listener != null) {
			listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
		markTab(position);
		if (listener != null) {
			listener.onPageSelected(position);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (listener != null) {
			listener.onPageScrollStateChanged(state);
		}
	}
}
