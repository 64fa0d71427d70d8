/*
 * Three entry points start the two actions: the touch handler measures a pull at the top, the
 * footer click or the idle scroll state starts a load, and a size change can start a refresh. The
 * refreshing and loadingMore flags block a second start until the caller reports completion
 * through onRefreshComplete or onLoadMoreComplete, which also reset the row texts. Each action
 * stays off until its setter enables it and its listener is set.
 */
package com.eldero.android.platform.thirdgit.pullToRefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A ListView with a header row (row 0) for pull-to-refresh and a footer row for loading more.
 * A pull down past the threshold at the top starts a refresh when released; reaching the last row
 * (auto) or tapping the footer starts a load. Each runs once until its complete call.
 */
public class SingleLayoutListView extends ListView implements AbsListView.OnScrollListener {

	public interface OnRefreshListener {
		void onRefresh();
	}

	public interface OnLoadMoreListener {
		void onLoadMore();
	}

	/**
	 * Pull distance in dp; at density 3.0 a pull must go past 180 pixels.
	 */
	private static final int PULL_THRESHOLD_DP = 60;

	private final TextView headerView;
	private final TextView footerView;
	private OnRefreshListener refreshListener;
	private OnLoadMoreListener loadMoreListener;
	private boolean canRefresh;
	private boolean canLoadMore;
	private boolean autoLoadMore;
	private boolean moveToFirstItemAfterRefresh;
	private boolean doRefreshOnUIChanged;
	private boolean refreshing;
	private boolean loadingMore;
	/**
	 * True while the latest move is past the threshold; it is read and cleared on up or cancel.
	 */
	private boolean pulledPastThreshold;
	/**
	 * Y of the last down event, which is the base for the pull distance.
	 */
	private float downY;

	public SingleLayoutListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		headerView = createRow(context, "下拉刷新");
		footerView = createRow(context, "加载更多");
		// Both rows are added as not selectable, and the header is position 0, so
		// getFirstVisiblePosition() == 0 means the header row is in view.
		addHeaderView(headerView, null, false);
		addFooterView(footerView, null, false);
		footerView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		setOnScrollListener(this);
	}

	private TextView createRow(Context context, String text) {
		TextView row = new TextView(context);
		int padding = (int) (12 * getResources().getDisplayMetrics().density);
		row.setPadding(0, padding, 0, padding);
		row.setGravity(Gravity.CENTER);
		row.setText(text);
		return row;
	}

	public void setCanRefresh(boolean canRefresh) {
		this.canRefresh = canRefresh;
	}

	public void setCanLoadMore(boolean canLoadMore) {
		this.canLoadMore = canLoadMore;
	}

	public void setAutoLoadMore(boolean autoLoadMore) {
		this.autoLoadMore = autoLoadMore;
	}

	public void setMoveToFirstItemAfterRefresh(boolean moveToFirstItemAfterRefresh) {
		this.moveToFirstItemAfterRefresh = moveToFirstItemAfterRefresh;
	}

	public void setDoRefreshOnUIChanged(boolean doRefreshOnUIChanged) {
		this.doRefreshOnUIChanged = doRefreshOnUIChanged;
	}

	public void setOnRefreshListener(OnRefreshListener refreshListener) {
		this.refreshListener = refreshListener;
	}

	public void setOnLoadListener(OnLoadMoreListener loadMoreListener) {
		this.loadMoreListener = loadMoreListener;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// When enabled, this runs on every size change, including the first layout; startRefresh
		// still ignores it while a refresh is running.
		if (doRefreshOnUIChanged) {
			startRefresh();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				downY = event.getY();
				break;
			case MotionEvent.ACTION_MOVE:
				// The pull is measured only while the header is the first visible row and no
				// refresh is running; other moves leave the flag as it was.
				if (canRefresh && !refreshing && getFirstVisiblePosition() == 0) {
					float threshold = PULL_THRESHOLD_DP * getResources().getDisplayMetrics().density;
					// The flag follows each move, so pulling back under the threshold before
					// release cancels the refresh.
					pulledPastThreshold = event.getY() - downY > threshold;
					headerView.setText(pulledPastThreshold ? "松开刷新" : "下拉刷新");
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// Cancel only clears the flag; a refresh starts only on a real release past the
				// threshold.
				if (pulledPastThreshold && event.getAction() == MotionEvent.ACTION_UP) {
					startRefresh();
				}
				pulledPastThreshold = false;
				break;
			default:
				break;
		}
		// The event always reaches ListView, so normal scrolling continues during a pull.
		return super.onTouchEvent(event);
	}

	private void startRefresh() {
		// Blocks a second refresh and any start without a listener.
		if (canRefresh && !refreshing && refreshListener != null) {
			refreshing = true;
			headerView.setText("正在刷新...");
			refreshListener.onRefresh();
		}
	}

	public void onRefreshComplete() {
		refreshing = false;
		headerView.setText("下拉刷新");
		if (moveToFirstItemAfterRefresh) {
			// Position 0 is the header row, so this scrolls to the very top.
			setSelection(0);
		}
	}

	private void startLoadMore() {
		if (canLoadMore && !loadingMore && loadMoreListener != null) {
			loadingMore = true;
			footerView.setText("正在加载...");
			loadMoreListener.onLoadMore();
		}
	}

	public void onLoadMoreComplete() {
		loadingMore = false;
		footerView.setText("加载更多");
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Fires only when the last row, the footer, is visible at rest. getCount includes the
		// header and the footer, so with 10 items the count is 12 and the last position is 11.
		if (scrollState == SCROLL_STATE_IDLE && autoLoadMore && getLastVisiblePosition() == getCount() - 1) {
			startLoadMore();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
