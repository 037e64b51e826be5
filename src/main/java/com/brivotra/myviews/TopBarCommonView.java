/*
 * Builds a top bar in code and fills it with its own views: a back label that closes the hosting
 * activity, a centred title, and, aligned right, a text button and a share icon that start hidden.
 * These three are public fields, so screens set their text, visibility and clicks directly.
 */
package com.brivotra.myviews;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mocuz.shiyen.R;

/**
 * A screen's top bar: back on the left, the title in the middle, a text button and a share button
 * on the right (both hidden until a screen shows them).
 */
public class TopBarCommonView extends RelativeLayout {

	public TextView top_title;
	public TextView tv_submit;
	public ImageView tv_right_share;

	public TopBarCommonView(final Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundResource(R.color.top_bar_bg);
		TextView back = new TextView(context);
		back.setText("返回");
		back.setTextColor(Color.WHITE);
		back.setPadding(20, 0, 20, 0);
		// The context is cast to Activity, so the bar must be created inside an activity.
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((Activity) context).finish();
			}
		});
		// Every child is also centred vertically; see rule.
		addView(back, rule(ALIGN_PARENT_LEFT));

		top_title = new TextView(context);
		top_title.setTextColor(Color.WHITE);
		top_title.setTextSize(18);
		top_title.setGravity(Gravity.CENTER);
		addView(top_title, rule(CENTER_IN_PARENT));

		tv_submit = new TextView(context);
		tv_submit.setTextColor(Color.WHITE);
		tv_submit.setPadding(20, 0, 20, 0);
		// Gone until a screen makes it visible and gives it text and a click listener.
		tv_submit.setVisibility(GONE);
		addView(tv_submit, rule(ALIGN_PARENT_RIGHT));

		tv_right_share = new ImageView(context);
		tv_right_share.setImageResource(R.drawable.top_bar_share);
		tv_right_share.setVisibility(GONE);
		// Both right-side views are aligned to the same right edge, so they take the same spot and
		// a screen shows one of them.
		addView(tv_right_share, rule(ALIGN_PARENT_RIGHT));
	}

	private static LayoutParams rule(int verb) {
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.addRule(verb);
		lp.addRule(CENTER_VERTICAL);
		return lp;
	}
}
