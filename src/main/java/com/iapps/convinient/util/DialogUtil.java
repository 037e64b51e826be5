package com.iapps.convinient.util;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;

/** The one waiting dialog shown while a request runs. */
public class DialogUtil {

	private static DialogUtil instance = new DialogUtil();
	private Dialog dialog;

	public static DialogUtil getInstance() {
		return instance;
	}

	/** Makes the waiting dialog for this screen; the caller shows it. */
	public Dialog getDialog(Context context) {
		// Only one waiting dialog at a time: a showing one is closed before the next is made.
		dismiss();
		ProgressDialog progress = new ProgressDialog(context);
		progress.setMessage("加载中…");
		progress.setCancelable(true);
		dialog = progress;
		return dialog;
	}

	public Dialog gameLoadDialog(Context context) {
		return getDialog(context);
	}

	public void dismiss() {
		if (dialog != null && dialog.isShowing()) {
			try {
				dialog.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
