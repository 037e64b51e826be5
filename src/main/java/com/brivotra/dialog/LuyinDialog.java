/*
 * A recording dialog that spins an image while it is shown and offers end and cancel buttons. Each
 * button dismisses, stops the spin and then calls yes_click or no_click on the registered
 * callback, with errors from the callback caught and printed.
 */
package com.brivotra.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivotra.infoustils.CallBackForDialog;
import com.mocuz.shiyen.R;

public class LuyinDialog extends Dialog{

	private Context context;
	private TextView sayEnd,sayCancle;
	private ImageView runView;
	private CallBackForDialog myCallBack;
	private RotateAnimation animation;
	public LuyinDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
		show();
	}
	/**
	 * Read only when a button is clicked, so it can be set after the constructor has already shown
	 * the dialog.
	 */
	public void setCallBackForDialog(CallBackForDialog myCallBack) {
		this.myCallBack = myCallBack;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View dialogView = getLayoutInflater().inflate(R.layout.luyin_dialog,null);
		setContentView(dialogView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		sayEnd =(TextView) dialogView.findViewById(R.id.sayEnd);
		sayCancle =(TextView) dialogView.findViewById(R.id.sayCancle);
		runView =(ImageView)  dialogView.findViewById(R.id.runView);
		// Rotates from 0 to 360 degrees about the image's centre, at 0.5 of its width and height.
		animation = new RotateAnimation(0f,360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		animation.setInterpolator(new LinearInterpolator());//匀速运动
		animation.setRepeatCount(Animation.INFINITE);//0是一次，其他是其他次数，负数是无限次
		animation.setFillAfter(true);//控件停留在终点位置
		// One full turn per 1000 ms, repeated without end.
		animation.setDuration(1000);
		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				//动画结束时重新开始这个动画（对话框关闭后不再开始）
				if (isShowing()) {
					runView.startAnimation(animation);
				}
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}
		});
		// setAnimation attaches the animation to the view rather than starting it on the spot; it
		// begins when the view is drawn.
		runView.setAnimation(animation);
		sayEnd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// dismiss() runs before clearAnimation(), so isShowing() is already false if the
				// end listener fires, and the spin is not restarted.
				dismiss();
				runView.clearAnimation();
				try {
					if(myCallBack != null) {
						myCallBack.yes_click();
					}
				}catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		sayCancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismiss();
				runView.clearAnimation();
				try {
					if(myCallBack != null) {
						myCallBack.no_click();
					}
				}catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
}
