/*
 * On any touch while the user-info popup is showing, dismisses it and then calls
 * access$4702$6d013c25 on the activity.
 */
package com.calvavo;

import android.view.MotionEvent;
import android.view.View;

final class GroupLiveshowChatActivity$32 implements View.OnTouchListener {
	final GroupLiveshowChatActivity activity;

	GroupLiveshowChatActivity$32(GroupLiveshowChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		if ((this.activity.mPopupUserInfo != null) && (this.activity.mPopupUserInfo.isShowing())) {
			this.activity.mPopupUserInfo.dismiss();
			GroupLiveshowChatActivity.access$4702$6d013c25(activity);
		}
		// Returning false leaves the touch unconsumed, so the view's own handling still runs.
		return false;
	}
}
