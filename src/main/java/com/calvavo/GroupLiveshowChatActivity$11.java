/*
 * Toggles mute on the video show fragment and swaps the mute icon to match. The current state is
 * read from the fragment, not from the icon.
 */
package com.calvavo;

import android.view.View;

final class GroupLiveshowChatActivity$11 implements View.OnClickListener {
	final GroupLiveshowChatActivity activity;

	GroupLiveshowChatActivity$11(GroupLiveshowChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		if (this.activity.getVideoShowFragment().isMuteOn()) {
			this.activity.getVideoShowFragment().offMute();
			this.activity.ivLiveshowMute.setImageDrawable(activity
					.getResources().getDrawable(
							R.drawable.liveshow_unmute));
			// The return keeps the unmute branch from falling through into onMute.
			return;
		}
		this.activity.getVideoShowFragment().onMute();
		this.activity.ivLiveshowMute.setImageDrawable(activity
				.getResources().getDrawable(R.drawable.liveshow_mute));
	}
}
