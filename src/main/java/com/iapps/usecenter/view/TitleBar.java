/*
 * Builds its parts in code, not from XML. On the left is a back area of a picture and two texts,
 * which finishes the host Activity when tapped. The title sits in the middle at 18, and a picture
 * button on the right has a fixed id. rule places each part and centres it vertically in the bar.
 */
package com.iapps.usecenter.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mocuz.shiyen.R;

/**
 * A screen's title bar: on the left a back area (picture, "返回", text), the title in the middle,
 * a picture button (id tb_im_right) on the right.
 */
public class TitleBar extends RelativeLayout {

	public TextView titleTV;
	public TextView backTV;
	public TextView leftTV;
	public LinearLayout back_layout;
	public ImageView leftIM;
	public ImageView rightIM;

	public TitleBar(final Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundResource(R.color.top_bar_bg);
		setMinimumHeight(96);
		back_layout = new LinearLayout(context);
		back_layout.setGravity(Gravity.CENTER_VERTICAL);
		leftIM = new ImageView(context);
		backTV = text(context);
		backTV.setText("返回");
		leftTV = text(context);
		back_layout.addView(leftIM);
		back_layout.addView(backTV);
		back_layout.addView(leftTV);
		// Tapping finishes the screen, so the context passed in must be an Activity; any other
		// context makes the cast throw ClassCastException.
		back_layout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				((Activity) context).finish();
			}
		});
		addView(back_layout, rule(ALIGN_PARENT_LEFT));
		titleTV = text(context);
		titleTV.setTextSize(18);
		addView(titleTV, rule(CENTER_IN_PARENT));
		rightIM = new ImageView(context);
		// The fixed id lets screens find this button with findViewById and attach their own
		// listener.
		rightIM.setId(R.id.tb_im_right);
		rightIM.setPadding(20, 0, 20, 0);
		addView(rightIM, rule(ALIGN_PARENT_RIGHT));
	}

	public void setRightIM(int resId) {
		rightIM.setImageResource(resId);
	}

	private static TextView text(Context context) {
		TextView tv = new TextView(context);
		tv.setTextColor(Color.WHITE);
		tv.setPadding(20, 0, 20, 0);
		return tv;
	}

	/**
	 * Each part is wrap-sized, placed by the given rule and also centred vertically.
	 */
	private static LayoutParams rule(int verb) {
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.addRule(verb);
		lp.addRule(CENTER_VERTICAL);
		return lp;
	}
}
