/*
 * Accepts listeners that take this subclass and wraps each one in the parent's listener type, so
 * callbacks receive a PullToRefreshView rather than the base type.
 */
package com.brivotra.myviews;

import android.content.Context;
import android.util.AttributeSet;

/** PullToRefreshView_SX under its other name, with listeners that are handed this view. */
public class PullToRefreshView extends PullToRefreshView_SX {

	public interface OnHeaderRefreshListener {
		void onHeaderRefresh(PullToRefreshView view);
	}

	public interface OnFooterRefreshListener {
		void onFooterRefresh(PullToRefreshView view);
	}

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Overloads the parent's setter by parameter type; the wrapper replaces any listener set
	 * before and forwards each refresh with this view.
	 */
	public void setOnHeaderRefreshListener(final OnHeaderRefreshListener listener) {
		setOnHeaderRefreshListener(new PullToRefreshView_SX.OnHeaderRefreshListener() {
			@Override
			public void onHeaderRefresh(PullToRefreshView_SX view) {
				listener.onHeaderRefresh(PullToRefreshView.this);
			}
		});
	}

	public void setOnFooterRefreshListener(final OnFooterRefreshListener listener) {
		setOnFooterRefreshListener(new PullToRefreshView_SX.OnFooterRefreshListener() {
			@Override
			public void onFooterRefresh(PullToRefreshView_SX view) {
				listener.onFooterRefresh(PullToRefreshView.this);
			}
		});
	}
}
