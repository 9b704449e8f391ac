/*
 * Dismisses the wait hint on tap. It only hides the hint and never shows it again.
 */
package com.calvavo;

import android.view.View;

final class GroupLiveshowChatActivity$2 implements View.OnClickListener {
    final GroupLiveshowChatActivity activity;

    GroupLiveshowChatActivity$2(GroupLiveshowChatActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        if (this.activity.rlWaitHint.getVisibility() == View.VISIBLE) {
            this.activity.rlWaitHint.setVisibility(View.GONE);
        }
    }
}
