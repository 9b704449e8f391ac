/*
 * Forwards a tap to the activity's capture fragment, which switches the liveshow flash mode and is
 * handed the flash icon view.
 */
package com.calvavo;

import android.view.View;

final class GroupLiveshowChatActivity$10 implements View.OnClickListener {
	final GroupLiveshowChatActivity activity;

	GroupLiveshowChatActivity$10(GroupLiveshowChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		this.activity.getCaptureFragment().switchLiveshowFlashMode(
				this.activity.ivLiveshowFlash);
	}
}
