/*
 * Zooms its picture with a pinch. It scales the current image matrix about the fingers' focus
 * point and keeps the total scale between 1 and 4.
 */
package com.iappa.view.imageshow;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/** A picture that two fingers zoom, between its fitted size and four times that. */
public class TouchImageView extends ImageView {

	private float scale = 1f;
	private ScaleGestureDetector detector;

	public TouchImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		detector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector d) {
				// The new total is clamped first, and the matrix is then scaled by the ratio.
				// Example: at scale 3 a factor of 1.5 asks for 4.5, which is clamped to 4, so the
				// matrix scales by 4/3.
				float to = Math.max(1f, Math.min(4f, scale * d.getScaleFactor()));
				Matrix m = new Matrix(getImageMatrix());
				m.postScale(to / scale, to / scale, d.getFocusX(), d.getFocusY());
				scale = to;
				setScaleType(ScaleType.MATRIX);
				setImageMatrix(m);
				return true;
			}
		});
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		detector.onTouchEvent(event);
		// While a pinch is running it takes the events; otherwise ImageView's own handling
		// applies.
		return detector.isInProgress() || super.onTouchEvent(event);
	}
}
