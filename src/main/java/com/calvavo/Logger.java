package com.calvavo;

import android.util.Log;

/**
 * Thin wrapper over android.util.Log. The static calls take the tag each time; in(tag) returns a
 * logger bound to one tag.
 */
public final class Logger {
	private final String tag;

	private Logger(String tag) {
		this.tag = tag;
	}

	public static Logger in(String tag) {
		return new Logger(tag);
	}

	public final void v(String msg) {
		Log.v(tag, msg);
	}

	public static void v(String tag, String msg) {
		Log.v(tag, msg);
	}

	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void i(String tag, String msg) {
		Log.i(tag, msg);
	}

	public static void w(String tag, String msg) {
		Log.w(tag, msg);
	}
}
