/*
 * Builds a white vertical sheet of buttons docked at the bottom of the window. Each tap closes the
 * dialog first. A platform button then hands its platform to shareUtils, font size and collect
 * call shareUtils.backSon only when it is set, and cancel does nothing more.
 */
package com.brivotra.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.brivotra.utils.ShareUtils;
import com.umeng.socialize.bean.SHARE_MEDIA;

/** The share sheet: one entry per platform, font size and collect, and cancel. */
public class Share_Dialog extends Dialog {

	/**
	 * Public so callers can reach it; its backSon must be set for font size and collect to do
	 * anything.
	 */
	public ShareUtils shareUtils;
	private LinearLayout sheet;
	private Button fontSize;
	private Button collect;

	public Share_Dialog(Context context, int theme) {
		super(context, theme);
		shareUtils = new ShareUtils(context);
		sheet = new LinearLayout(context);
		sheet.setOrientation(LinearLayout.VERTICAL);
		sheet.setBackgroundColor(Color.WHITE);
		add("微信好友", SHARE_MEDIA.WEIXIN);
		add("微信朋友圈", SHARE_MEDIA.WEIXIN_CIRCLE);
		add("QQ好友", SHARE_MEDIA.QQ);
		add("QQ空间", SHARE_MEDIA.QZONE);
		add("新浪微博", SHARE_MEDIA.SINA);
		// The returned buttons are kept so the click listener can tell them apart by identity.
		// Both fields are assigned before any click can happen.
		fontSize = add("字体大小", null);
		collect = add("收藏", null);
		add("取消", null);
		setContentView(sheet);
		getWindow().setGravity(Gravity.BOTTOM);
	}

	private Button add(String text, final SHARE_MEDIA platform) {
		final Button b = new Button(getContext());
		b.setText(text);
		b.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				// The last three buttons have no platform. Cancel matches neither stored button,
				// so it only closes the sheet.
				if (platform != null) {
					shareUtils.share(platform);
				} else if (b == fontSize && shareUtils.backSon != null) {
					shareUtils.backSon.fonetSize();
				} else if (b == collect && shareUtils.backSon != null) {
					shareUtils.backSon.collect();
				}
			}
		});
		sheet.addView(b);
		return b;
	}

	/** Leaves only the platforms and cancel: no font size, no collect. */
	public void setClearData1() {
		// GONE rather than INVISIBLE, so the sheet closes up the gap.
		fontSize.setVisibility(View.GONE);
		collect.setVisibility(View.GONE);
	}
}
