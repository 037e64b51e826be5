/*
 * Clips the drawing of an ImageView to a rounded rectangle, with corner radius set to one sixth of
 * the view's width.
 */
package com.brivotra.myviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/** An ImageView with rounded corners. */
public class RoundImageView extends ImageView {

	private Path path = new Path();

	public RoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// A view 120 wide gets corners of 20; the path is rebuilt on every draw so it follows size
		// changes.
		float r = getWidth() / 6f;
		path.reset();
		path.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), r, r, Path.Direction.CW);
		canvas.clipPath(path);
		super.onDraw(canvas);
	}
}
