package com.brivotra.infoustils;

/** What a dialog reports back: its yes button (with what was filled in, where it asks for it) or its no button. */
public abstract class CallBackForDialog {

	/**
	 * Empty bodies let a dialog's callback override only the buttons that dialog has.
	 */
	public void yes_click() {
	}

	/**
	 * Called instead of the plain yes_click by dialogs that ask for these two values.
	 */
	public void yes_click(String telNum, String adress) {
	}

	public void no_click() {
	}
}
