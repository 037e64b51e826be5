package com.Tools.errorViews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/** The view a screen shows when loading failed. */
public class LoadFailedView extends LinearLayout {

	/**
	 * Built only from a layout, which supplies the attributes.
	 */
	public LoadFailedView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
