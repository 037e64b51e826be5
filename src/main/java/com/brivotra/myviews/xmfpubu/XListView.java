package com.brivotra.myviews.xmfpubu;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * The waterfall: its adapter's cells in two columns, each column stacking its cells by their own
 * heights (a cell goes under the shorter column); below them a footer that asks its listener to
 * load more when tapped (it shows while loading more is enabled). Pulled down from the top, it
 * asks its listener to refresh.
 */
public class XListView extends ScrollView {

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	private IXListViewListener listener;
	private ListAdapter adapter;
	private final LinearLayout[] columns = new LinearLayout[2];
	private final TextView footer;
	private float downY;
	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			fill();
		}
	};

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LinearLayout content = new LinearLayout(context);
		content.setOrientation(LinearLayout.VERTICAL);
		LinearLayout row = new LinearLayout(context);
		for (int i = 0; i < columns.length; i++) {
			columns[i] = new LinearLayout(context);
			columns[i].setOrientation(LinearLayout.VERTICAL);
			row.addView(columns[i], new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		}
		content.addView(row);
		footer = new TextView(context);
		footer.setGravity(Gravity.CENTER);
		footer.setPadding(0, 30, 0, 30);
		footer.setText("加载更多");
		footer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					// Taps do nothing without a listener. With one, the text stays at loading
					// until stopLoadMore.
					footer.setText("加载中…");
					listener.onLoadMore();
				}
			}
		});
		content.addView(footer);
		addView(content);
	}

	public void setXListViewListener(IXListViewListener listener) {
		this.listener = listener;
	}

	public void setAdapter(ListAdapter adapter) {
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(observer);
		}
		this.adapter = adapter;
		// The adapter must not be null.
		adapter.registerDataSetObserver(observer);
		fill();
	}

	/** Puts every cell, in order, under the column that is shorter so far. */
	private void fill() {
		int[] heights = new int[columns.length];
		// Cells may be at most half the screen width: 540 px on a 1080 px wide screen.
		int width = MeasureSpec.makeMeasureSpec(getResources().getDisplayMetrics().widthPixels / columns.length,
				MeasureSpec.AT_MOST);
		for (LinearLayout column : columns) {
			column.removeAllViews();
		}
		for (int i = 0; i < adapter.getCount(); i++) {
			// On a tie the cell goes to the left column, so the first cell is always on the left.
			int c = heights[1] < heights[0] ? 1 : 0;
			View cell = adapter.getView(i, null, columns[c]);
			// Measured without a height limit so the column's total counts each cell's full
			// height.
			cell.measure(width, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			heights[c] += cell.getMeasuredHeight();
			columns[c].addView(cell);
		}
	}

	public void setPullLoadEnable(boolean enable) {
		footer.setVisibility(enable ? VISIBLE : GONE);
	}

	public void stopLoadMore() {
		footer.setText("加载更多");
	}

	/** Nothing shows while refreshing, so there is nothing to stop. */
	public void stopRefresh() {
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downY = ev.getY();
		} else if (ev.getAction() == MotionEvent.ACTION_UP && listener != null
				&& getScrollY() == 0 && ev.getY() - downY > 150) {
			listener.onRefresh();
		}
		return super.dispatchTouchEvent(ev);
	}
}
