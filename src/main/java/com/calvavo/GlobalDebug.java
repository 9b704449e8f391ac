package com.calvavo;

/**
 * Switches the optional debug log lines on or off, following the build flag.
 */
public final class GlobalDebug {
	public static final boolean ON = BuildConfig.DEBUG;
}
