package com.calvavo;

import android.util.Log;

/**
 * Log calls grouped by area. Callers ask whether an area is logged (common, liveshow) before they
 * build the message; both follow the build flag.
 */
public final class LogEx {

	public static boolean common() {
		return BuildConfig.DEBUG;
	}

	public static boolean liveshow() {
		return BuildConfig.DEBUG;
	}

	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void i(String tag, String msg) {
		Log.i(tag, msg);
	}

	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}
}
