/*
 * Shows or hides the author popup on each tap, but only for viewers who are not the liveshow's
 * launcher. When the launcher taps, nothing happens.
 */
package com.calvavo;

import android.view.View;

final class GroupLiveshowChatActivity$12 implements View.OnClickListener {
    final GroupLiveshowChatActivity activity;

    GroupLiveshowChatActivity$12(GroupLiveshowChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // getLauncherId() must be non-null, since equals is called on it.
        if (!this.activity.liveshowEntry.liveshow.getLauncherId().equals(
                LoginSession.getInstance().getUserId())) {
            // Any state other than VISIBLE, INVISIBLE included, counts as hidden, so the popup is
            // shown.
            if (this.activity.rlAuthorPopup.getVisibility() != View.VISIBLE) {
                this.activity.rlAuthorPopup.setVisibility(View.VISIBLE);
                return;
            }
            this.activity.rlAuthorPopup.setVisibility(View.GONE);
        }
    }
}
