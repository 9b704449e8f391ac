package com.calvavo;

import android.os.SystemClock;
import android.util.Log;

/**
 * Measures how long a named piece of work takes. tag() logs the time since start at a midpoint,
 * stop() logs the total.
 */
public final class TimeWatcher {
	private static final String Tag = TimeWatcher.class.getName();

	private final String name;
	private final long startTime;

	private TimeWatcher(String name) {
		this.name = name;
		this.startTime = SystemClock.elapsedRealtime();
	}

	public static TimeWatcher start(String name) {
		return new TimeWatcher(name);
	}

	public final void tag(String point) {
		Log.v(Tag, name + ", " + point + ": " + (SystemClock.elapsedRealtime() - startTime) + " ms");
	}

	public final void stop() {
		Log.v(Tag, name + " took " + (SystemClock.elapsedRealtime() - startTime) + " ms");
	}
}
