/*
 * Click listener that first calls access$302$53040d19 on the activity, then hides
 * flLiveshowSummary and clears liveshowEnd. It calls initLiveshow last, so the show starts with
 * the end flag already false.
 */
package com.calvavo;

import android.view.View;

final class GroupLiveshowChatActivity$5 implements View.OnClickListener {
    final GroupLiveshowChatActivity activity;

    GroupLiveshowChatActivity$5(GroupLiveshowChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        GroupLiveshowChatActivity.access$302$53040d19(this.activity);
        this.activity.flLiveshowSummary.setVisibility(8);
        this.activity.liveshowEnd = false;
        this.activity.initLiveshow();
    }
}
