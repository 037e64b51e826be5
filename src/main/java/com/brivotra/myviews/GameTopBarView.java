/*
 * A LinearLayout that adds no behaviour; its look and children come from the layout.
 */
package com.brivotra.myviews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/** The game screens' top bar. */
public class GameTopBarView extends LinearLayout {

	public GameTopBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
