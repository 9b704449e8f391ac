/*
 * Dismiss listener for a popup window whose onDismiss has an empty body.
 */
package com.calvavo;

import android.widget.PopupWindow;

final class GroupLiveshowChatActivity$34 implements PopupWindow.OnDismissListener {
	final GroupLiveshowChatActivity activity;

	GroupLiveshowChatActivity$34(GroupLiveshowChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onDismiss() {
	}
}
