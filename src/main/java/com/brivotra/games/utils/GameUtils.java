package com.brivotra.games.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;

/** Sizes of the game pictures. */
public class GameUtils {

	private Context context;

	public GameUtils(Context context) {
		this.context = context;
	}

	/** Height of a game screenshot (3:5, upright) for a width. */
	public static int getGGame_Detail_HH(int width) {
		// E.g. 300 wide gives 500 high; integer division drops the rest, so 301 gives 501.
		return width * 5 / 3;
	}

	/** Height of a topic picture (2:1) for a width. */
	public static int getZTHH(int width) {
		return width / 2;
	}

	/** Sets a grid's height to that of all its rows, so it shows whole inside a scrolling parent. */
	public static void setListViewHeightBasedOnChildren(GridView gridView) {
		ListAdapter adapter = gridView.getAdapter();
		int cols = Math.max(1, gridView.getNumColumns());
		int height = 0;
		// Only the first cell of each row is measured: 7 items in 3 columns measure items 0, 3 and
		// 6.
		for (int i = 0; i < adapter.getCount(); i += cols) {
			View item = adapter.getView(i, null, gridView);
			item.measure(0, 0);
			height += item.getMeasuredHeight() + gridView.getVerticalSpacing();
		}
		ViewGroup.LayoutParams params = gridView.getLayoutParams();
		params.height = height;
		gridView.setLayoutParams(params);
	}
}
