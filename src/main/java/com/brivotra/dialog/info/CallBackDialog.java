package com.brivotra.dialog.info;

/** The two buttons of a dialog; yes_btn gets "1" or "0" for the dialog's select box. */
public interface CallBackDialog {

	void yes_btn(String msg);

	/**
	 * Called for the other button.
	 */
	void no_btn(String msg);
}
