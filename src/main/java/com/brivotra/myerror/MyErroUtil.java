/*
 * Installs, once per process, a default handler for uncaught exceptions that logs the thread name
 * and stack trace and then passes the error on to whichever handler was set before.
 */
package com.brivotra.myerror;

import android.content.Context;

import com.brivotra.utils.LogTools;

/** Logs an uncaught error before the default handler takes it. */
public class MyErroUtil {

	/**
	 * Guarded by the class lock through the synchronized method, so repeated calls cannot wrap the
	 * handler twice.
	 */
	private static boolean set = false;

	public static synchronized void setMyError(Context context) {
		if (set) {
			return;
		}
		set = true;
		final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
			@Override
			public void uncaughtException(Thread thread, Throwable ex) {
				LogTools.printLog("uncaught in " + thread.getName() + ": " + android.util.Log.getStackTraceString(ex));
				// With no earlier handler, the error is only logged.
				if (previous != null) {
					previous.uncaughtException(thread, ex);
				}
			}
		});
	}
}
