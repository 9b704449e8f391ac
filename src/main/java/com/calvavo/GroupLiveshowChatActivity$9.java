/*
 * Flips the activity's isMsgShow flag and picks one of two drawables for ivLiveshowMsgOff from the
 * new value before passing that value to access$801.
 */
package com.calvavo;

import android.view.View;

final class GroupLiveshowChatActivity$9 implements View.OnClickListener {
    final GroupLiveshowChatActivity activity;

    GroupLiveshowChatActivity$9(GroupLiveshowChatActivity activity) {
        this.activity = activity;
    }

    // Toggles whether chat messages are shown and updates the toggle icon.
    @Override
    public final void onClick(View v) {
        if (this.activity.isMsgShow) {
            this.activity.isMsgShow = false;
            this.activity.ivLiveshowMsgOff.setImageDrawable(this.activity.getResources().getDrawable(2130838922));
        } else {
            this.activity.isMsgShow = true;
            this.activity.ivLiveshowMsgOff.setImageDrawable(this.activity.getResources().getDrawable(2130838917));
        }
        // This runs after the flag is flipped, so access$801 receives the new state, not the old
        // one.
        GroupLiveshowChatActivity.access$801(this.activity, this.activity.isMsgShow);
    }
}
