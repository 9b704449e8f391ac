package com.calvavo;

/**
 * Build flags. The Android build tools normally generate this class; this build has no such step,
 * so it is kept here. DEBUG marks a development build, as the host runs one.
 */
public final class BuildConfig {
	public static final boolean DEBUG = true;
}
