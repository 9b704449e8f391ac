/*
 * Toggles the reward gift panel between VISIBLE and GONE, but only while the activity is in replay
 * mode; in any other mode the tap is ignored.
 */
package com.calvavo;

import android.view.View;

final class GroupLiveshowChatActivity$20 implements View.OnClickListener {
	final GroupLiveshowChatActivity activity;

	GroupLiveshowChatActivity$20(GroupLiveshowChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		if (this.activity.isReplayLiveshow) {
			if (this.activity.flRewardGiftInfo.getVisibility() != View.VISIBLE) {
				this.activity.flRewardGiftInfo.setVisibility(View.VISIBLE);
				return;
			}
			this.activity.flRewardGiftInfo.setVisibility(View.GONE);
			return;
		}
	}
}
