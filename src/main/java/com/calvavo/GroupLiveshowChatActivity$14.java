/*
 * Handles the like button. Anonymous users get an alert with the dislike message string and
 * nothing else happens; logged-in users go on to the activity's onLikeLiveshow.
 */
package com.calvavo;

import android.view.View;

final class GroupLiveshowChatActivity$14 implements View.OnClickListener {
    final GroupLiveshowChatActivity activity;

    GroupLiveshowChatActivity$14(GroupLiveshowChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if (LoginSession.getInstance().getIsAnonymousLogin()) {
            this.activity.alertAnonymousLogin(this.activity
                    .getString(R.string.liveshow_msg_anonymous_user_dislike));
            return;
        }
        this.activity.onLikeLiveshow();
    }
}
