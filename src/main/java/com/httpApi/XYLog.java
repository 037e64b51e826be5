/*
 * Passes info-level messages straight to Android's Log under the caller's tag.
 */
package com.httpApi;

import android.util.Log;

public class XYLog {

	public static void i(String tag, String msg) {
		Log.i(tag, msg);
	}
}
