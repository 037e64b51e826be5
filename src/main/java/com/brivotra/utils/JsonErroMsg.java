package com.brivotra.utils;

import android.content.Context;
import android.view.View;

import com.brivotra.myhttp.MyHttpAbst;
import com.brivotra.myviews.ErroView;

/** Checks a request's answer and shows what went wrong in the screen's ErroView. */
public class JsonErroMsg {

	private Context context;
	private ErroView erroView;

	public JsonErroMsg(Context context, ErroView erroView) {
		this.context = context;
		this.erroView = erroView;
	}

	/** True for an answer with code 0; else the ErroView shows the message and its retry button. */
	public boolean checkJson_new(MyHttpAbst abst) {
		// Compared as a string, so a code sent as the number 0 or as "0" both pass.
		if (abst != null && abst.relust != null && "0".equals(abst.relust.optString("code"))) {
			return true;
		}
		String msg;
		if (abst == null || abst.relust == null) {
			msg = "网络链接不正常，请查看您的网络链接";
		} else {
			// A message set on the request takes the place of the server's message.
			msg = StringUtils.isEmpty(abst.errMsg) ? abst.relust.optString("msg") : abst.errMsg;
		}
		// Screens without an ErroView get a toast instead.
		if (erroView == null) {
			new Toast_Dialog_My(context).toshow(msg);
		} else {
			erroView.setVisibility(View.VISIBLE);
			// 1 for no answer at all, 4 for an answer with a nonzero code.
			erroView.showGif(abst == null || abst.relust == null ? 1 : 4);
			erroView.getText1().setText(msg);
		}
		return false;
	}
}
