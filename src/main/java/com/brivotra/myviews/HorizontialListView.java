/*
 * Each layout pass asks the adapter for every cell again and measures it, then adds only the cells
 * that overlap the window shifted left by scrollX. The gesture detector changes scrollX on drags
 * and triggers a new layout. Taps are mapped back to adapter positions through first, the position
 * of the leftmost cell on screen. The data observer lays the cells out again when the adapter's
 * data changes.
 */
package com.brivotra.myviews;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * A list laid out left to right that scrolls sideways. A tap on a cell reaches the item click
 * listener, also where the cell has a click listener of its own.
 */
public class HorizontialListView extends AdapterView<ListAdapter> {

	private ListAdapter adapter;
	private int scrollX;
	private int contentWidth;
	/**
	 * Adapter position of child 0, set in onLayout; -1 when no cell is on screen.
	 */
	private int first;
	private GestureDetector gesture;

	private DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			requestLayout();
		}

		@Override
		public void onInvalidated() {
			// Invalidated data sends the list back to its start, as setAdapter does.
			scrollX = 0;
			requestLayout();
		}
	};

	public HorizontialListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		gesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// Claiming the down event lets the detector go on to report scrolls and taps.
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
				// Keeps scrollX between 0 and contentWidth minus the view width: with 1000 of
				// content in a 400 wide view, 550 plus a drag of 100 clamps to 600. Content
				// narrower than the view pins scrollX to 0.
				scrollX = Math.max(0, Math.min(scrollX + (int) dx, contentWidth - getWidth()));
				requestLayout();
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				Rect r = new Rect();
				for (int i = 0; i < getChildCount(); i++) {
					View child = getChildAt(i);
					child.getHitRect(r);
					if (r.contains((int) e.getX(), (int) e.getY()) && getOnItemClickListener() != null) {
						// Children hold only the visible cells, in adapter order, so first plus
						// the child index gives the position.
						int position = first + i;
						getOnItemClickListener().onItemClick(HorizontialListView.this, child, position,
								adapter.getItemId(position));
						return true;
					}
				}
				return false;
			}
		});
	}

	@Override
	public ListAdapter getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(observer);
		}
		this.adapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(observer);
		}
		scrollX = 0;
		requestLayout();
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	@Override
	public void setSelection(int position) {
	}

	/** Lays out the cells in view, rebuilt from the adapter each time. */
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// Cells are never reused; each pass drops the old children and builds them all again.
		removeAllViewsInLayout();
		if (adapter == null) {
			return;
		}
		int height = bottom - top;
		int x = 0;
		first = -1;
		for (int i = 0; i < adapter.getCount(); i++) {
			View child = adapter.getView(i, null, this);
			child.measure(MeasureSpec.makeMeasureSpec(right - left, MeasureSpec.AT_MOST),
					MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
			int w = child.getMeasuredWidth();
			// A cell is added when any part of it is inside the window: x=300, w=100, scrollX=350
			// in a 400 wide view places it at -50, half visible.
			if (x + w > scrollX && x - scrollX < right - left) {
				if (first < 0) {
					first = i;
				}
				LayoutParams lp = child.getLayoutParams();
				addViewInLayout(child, -1, lp == null ? new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT) : lp, true);
				child.layout(x - scrollX, 0, x - scrollX + w, child.getMeasuredHeight());
			}
			x += w;
		}
		// Total width of all cells; the scroll clamp reads it, so it is 0 until the first layout.
		contentWidth = x;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean handled = gesture.onTouchEvent(ev);
		// super is still called for every event, so cells keep their own click handling, and the
		// event counts as handled if either side took it.
		return super.dispatchTouchEvent(ev) | handled;
	}
}
