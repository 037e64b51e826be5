package com.Tools.errorViews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/** The view a screen shows when there is no data. */
public class LoadNODataView extends LinearLayout {

	/**
	 * Built only from a layout, which supplies the attributes.
	 */
	public LoadNODataView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
