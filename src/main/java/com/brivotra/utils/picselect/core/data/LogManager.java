package com.brivotra.utils.picselect.core.data;

import android.content.Context;
import android.util.Log;

/** Logs under the caller's class name. */
public class LogManager {

	public static void e(Context context, String msg) {
		// The tag is the context's simple class name, so context must not be null.
		Log.e(context.getClass().getSimpleName(), msg);
	}
}
