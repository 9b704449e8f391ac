/*
 * Base for fragments that play video: subclasses handle mute and stopping, and Listener reports
 * readiness, clicks and completion.
 */
package com.calvavo;

import android.app.Fragment;

public abstract class ShowFragment extends Fragment {
	private final static String Tag = ShowFragment.class.getName();
	public static interface Listener {
		public void onVideoReady();
		public void onVideoClick();
		public void onVideoComplete();
	}

	public abstract void onMute();
	public abstract void offMute();
	public abstract boolean isMuteOn();
	public abstract void stopVideo();
	
}
