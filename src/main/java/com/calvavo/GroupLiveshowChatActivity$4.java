/*
 * Click listener that passes the activity and its liveshowId, read at click time, to
 * Utility.snsShare.
 */
package com.calvavo;

import android.view.View;

final class GroupLiveshowChatActivity$4 implements View.OnClickListener {
    final GroupLiveshowChatActivity activity;

    GroupLiveshowChatActivity$4(GroupLiveshowChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Utility.snsShare(this.activity, this.activity.liveshowId);
    }
}
