/*
 * Hides the lottery-satisfied panel on tap if it is visible. A tap while it is already hidden
 * changes nothing.
 */
package com.calvavo;

import android.view.View;

final class GroupLiveshowChatActivity$3 implements View.OnClickListener {
    final GroupLiveshowChatActivity activity;

    GroupLiveshowChatActivity$3(GroupLiveshowChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if (this.activity.rlLotterySatisfied.getVisibility() == View.VISIBLE) {
            this.activity.rlLotterySatisfied.setVisibility(View.GONE);
            return;
        }
    }
}
