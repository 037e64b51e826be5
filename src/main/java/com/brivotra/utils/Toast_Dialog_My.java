package com.brivotra.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.Toast;

/** A message as a toast or as a dialog with an OK button. */
public class Toast_Dialog_My {

	private Context context;

	public Toast_Dialog_My(Context context) {
		this.context = context;
	}

	public void toshow(String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	public void toDialog(String msg) {
		// The null listener still lets the button close the dialog; the dialog needs an activity
		// as its context.
		new AlertDialog.Builder(context).setMessage(msg).setPositiveButton("确定", null).show();
	}
}
