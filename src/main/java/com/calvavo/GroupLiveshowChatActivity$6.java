/*
 * Click listener that calls Utility.snsShare with the activity and whatever liveshowId it holds
 * when the click happens.
 */
package com.calvavo;

import android.view.View;

final class GroupLiveshowChatActivity$6 implements View.OnClickListener {
    final GroupLiveshowChatActivity activity;

    GroupLiveshowChatActivity$6(GroupLiveshowChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Utility.snsShare(this.activity, this.activity.liveshowId);
    }
}
