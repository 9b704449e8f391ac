/*
 * Toggles the new-member grid between VISIBLE and GONE on each tap.
 */
package com.calvavo;

import android.view.View;

final class GroupLiveshowChatActivity$13 implements View.OnClickListener {
    final GroupLiveshowChatActivity activity;

    GroupLiveshowChatActivity$13(GroupLiveshowChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // An INVISIBLE grid is treated as hidden and is made VISIBLE.
        if (this.activity.gvNewMember.getVisibility() == View.VISIBLE) {
            this.activity.gvNewMember.setVisibility(View.GONE);
            return;
        }
        this.activity.gvNewMember.setVisibility(View.VISIBLE);
    }
}
