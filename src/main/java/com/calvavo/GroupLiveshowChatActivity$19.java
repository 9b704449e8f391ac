/*
 * Routes a tap by the activity's liveshow mode, checked in order. Replay does nothing, start runs
 * the same lottery path as the lottery button, and receive toggles the reward gift panel.
 */
package com.calvavo;

import android.view.View;

final class GroupLiveshowChatActivity$19 implements View.OnClickListener {
    final GroupLiveshowChatActivity activity;

    GroupLiveshowChatActivity$19(GroupLiveshowChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if (this.activity.isReplayLiveshow) {
            return;
        }
        // If more than one flag is set, the first match wins; with no flag set, the tap is
        // ignored.
        if (this.activity.isStartLiveshow) {
            if (LoginSession.getInstance().getIsAnonymousLogin()) {
                this.activity.alertAnonymousLogin(this
                        .activity.getString(R.string.liveshow_msg_anonymous_user_start_lottery));
                return;
            }
            GroupLiveshowChatActivity.access$2200(activity);
            return;
        }
        if (this.activity.isReceiveLiveshow) {
            // INVISIBLE counts as hidden, so the panel becomes VISIBLE.
            if (this.activity.flRewardGiftInfo.getVisibility() != View.VISIBLE) {
                this.activity.flRewardGiftInfo.setVisibility(View.VISIBLE);
                return;
            }
            this.activity.flRewardGiftInfo.setVisibility(View.GONE);
            return;
        }
    }
}
