/*
 * Writes messages to the Android log at info level under one fixed tag.
 */
package com.brivotra.utils;

import android.util.Log;

public class LogTools {

	public static void printLog(String msg) {
		Log.i("brivotra", msg);
	}
}
