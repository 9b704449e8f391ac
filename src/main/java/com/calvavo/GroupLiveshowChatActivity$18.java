/*
 * Starts a lottery from a button. It first hides the lottery-satisfied panel if shown, then stops
 * anonymous users with an alert; otherwise it calls access$2200 on the activity.
 */
package com.calvavo;

import android.view.View;

final class GroupLiveshowChatActivity$18 implements View.OnClickListener {
    final GroupLiveshowChatActivity activity;

    GroupLiveshowChatActivity$18(GroupLiveshowChatActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        // The panel is hidden even for anonymous users, because this runs before the login check.
        if (this.activity.rlLotterySatisfied.getVisibility() == View.VISIBLE) {
            this.activity.rlLotterySatisfied.setVisibility(View.GONE);
        }
        if (LoginSession.getInstance().getIsAnonymousLogin()) {
            this.activity.alertAnonymousLogin(this
                    .activity.getString(R.string.liveshow_msg_anonymous_user_start_lottery));
            return;
        }
        GroupLiveshowChatActivity.access$2200(activity);
    }
}
