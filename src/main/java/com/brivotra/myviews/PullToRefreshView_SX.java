/*
 * In onFinishInflate, the layout's first child becomes the list, taking all the height between a
 * header bar added above it and a footer bar added below. Touch handling records where a gesture
 * starts and, once a vertical drag passes PULL while the list sits at its top or end, takes the
 * gesture from the list. When the finger is released, the matching bar is shown and the listener
 * is called. The screen hides the bar again with the complete methods.
 */
package com.brivotra.myviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Wraps a list given in the layout: pulling down while the list is at its top refreshes, pulling up
 * while it is at its end loads more. The screen ends each with onHeaderRefreshComplete /
 * onFooterRefreshComplete.
 */
public class PullToRefreshView_SX extends LinearLayout {

	public interface OnHeaderRefreshListener {
		void onHeaderRefresh(PullToRefreshView_SX view);
	}

	public interface OnFooterRefreshListener {
		void onFooterRefresh(PullToRefreshView_SX view);
	}

	/**
	 * Distance in pixels a drag must go past, in either direction, before it counts as a pull.
	 */
	private static final int PULL = 40;
	private TextView header;
	private TextView footer;
	private View list;
	private OnHeaderRefreshListener headerListener;
	private OnFooterRefreshListener footerListener;
	private boolean enableHeader = true;
	private boolean enableFooter = true;
	private boolean footerVisable = true;
	private float downY;
	/** 1 pulling down, -1 pulling up, 0 neither. */
	private int pull;

	public PullToRefreshView_SX(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		header = bar(context, "正在刷新…");
		footer = bar(context, "正在加载…");
	}

	private TextView bar(Context context, String text) {
		TextView bar = new TextView(context);
		bar.setText(text);
		bar.setGravity(Gravity.CENTER);
		bar.setPadding(0, 20, 0, 20);
		bar.setVisibility(GONE);
		return bar;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Read before the header is inserted at index 0, so this is the first child from the
		// layout.
		list = getChildAt(0);
		if (list != null) {
			// Zero height with weight 1 lets the list fill whatever space the two bars leave.
			list.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		}
		addView(header, 0);
		addView(footer);
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
		headerListener = listener;
	}

	public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
		footerListener = listener;
	}

	/** Switches pulling down to refresh on or off. */
	public void setEnablePullTorefresh(boolean enable) {
		enableHeader = enable;
	}

	/** Switches pulling up to load more on or off. */
	public void setEnablePullLoadMoreDataStatus(boolean enable) {
		enableFooter = enable;
	}

	/** Whether the footer shows while loading more. */
	public void setFooterViewVisable(boolean visable) {
		footerVisable = visable;
		if (!visable) {
			footer.setVisibility(GONE);
		}
	}

	/** Shows or hides the header. */
	public void setHeaderView(boolean show) {
		header.setVisibility(show ? VISIBLE : GONE);
	}

	public void onHeaderRefreshComplete() {
		header.setVisibility(GONE);
	}

	public void onFooterRefreshComplete() {
		footer.setVisibility(GONE);
	}

	private boolean atTop() {
		if (!(list instanceof AbsListView)) {
			// A child that is not a list counts as at its top when it is not scrolled; with no
			// child at all, both ends count as reached.
			return list == null || list.getScrollY() == 0;
		}
		AbsListView l = (AbsListView) list;
		// An empty list is at its top; otherwise the first item must be showing with its top not
		// above the top padding.
		return l.getChildCount() == 0 || (l.getFirstVisiblePosition() == 0 && l.getChildAt(0).getTop() >= l.getPaddingTop());
	}

	private boolean atEnd() {
		if (!(list instanceof AbsListView)) {
			return list == null || !list.canScrollVertically(1);
		}
		AbsListView l = (AbsListView) list;
		int n = l.getChildCount();
		// Either the list is empty, or the last item is showing with its bottom inside the bottom
		// padding.
		return n == 0 || (l.getLastVisiblePosition() == l.getCount() - 1
				&& l.getChildAt(n - 1).getBottom() <= l.getHeight() - l.getPaddingBottom());
	}

	private int pulling(float y) {
		float dy = y - downY;
		// With the finger put down at y=100 and moved to y=150, dy is 50, over 40, so this is a
		// pull down. It is taken only if refreshing is enabled, a listener is set and the list is
		// at its top.
		if (dy > PULL && enableHeader && headerListener != null && atTop()) {
			return 1;
		}
		if (dy < -PULL && enableFooter && footerListener != null && atEnd()) {
			return -1;
		}
		return 0;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downY = ev.getY();
			pull = 0;
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
			pull = pulling(ev.getY());
		}
		// Returning true takes the rest of the gesture away from the list, so onTouchEvent sees
		// it.
		return pull != 0;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			return true;
		case MotionEvent.ACTION_MOVE:
			// Reached when nothing inside took the gesture; once a direction is chosen it is kept
			// until the finger lifts.
			if (pull == 0) {
				pull = pulling(ev.getY());
			}
			return true;
		case MotionEvent.ACTION_UP:
			if (pull == 1) {
				header.setVisibility(VISIBLE);
				// The header stays visible until onHeaderRefreshComplete is called.
				headerListener.onHeaderRefresh(this);
			} else if (pull == -1) {
				if (footerVisable) {
					footer.setVisibility(VISIBLE);
				}
				footerListener.onFooterRefresh(this);
			}
			pull = 0;
			return true;
		// Cancel and other actions drop a pending pull without calling any listener.
		default:
			pull = 0;
			return true;
		}
	}
}
