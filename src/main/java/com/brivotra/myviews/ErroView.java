package com.brivotra.myviews;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mocuz.shiyen.R;

/**
 * What a screen shows in place of its content when a request failed or found nothing: a picture,
 * a message and a retry button.
 */
public class ErroView extends LinearLayout {

	private ImageView gif;
	private TextView text1;
	private Button myBtn;

	public ErroView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);
		gif = new ImageView(context);
		gif.setImageResource(R.drawable.erro_view_net);
		text1 = new TextView(context);
		text1.setGravity(Gravity.CENTER);
		myBtn = new Button(context);
		myBtn.setText("重新加载");
		addView(gif);
		addView(text1);
		addView(myBtn);
	}

	public Button getMyBtn() {
		return myBtn;
	}

	public TextView getText1() {
		return text1;
	}

	/** Shows the picture for the kind of failure: 4 for no data, any other for no answer. */
	public void showGif(int type) {
		// JsonErroMsg passes 4 when an answer came with a nonzero code and 1 when no answer came.
		gif.setImageResource(type == 4 ? R.drawable.erro_view_nodata : R.drawable.erro_view_net);
		Drawable d = gif.getDrawable();
		if (d instanceof AnimationDrawable) {
			((AnimationDrawable) d).start();
		}
	}

	public void pauGif() {
		Drawable d = gif.getDrawable();
		if (d instanceof AnimationDrawable) {
			((AnimationDrawable) d).stop();
		}
	}

	public void destroyGif() {
		// Stops the animation before dropping the drawable so no frames keep running.
		pauGif();
		gif.setImageDrawable(null);
	}
}
