/*
 * Click listener that posts a GroupLiveshowChatActivity$7$1 to the clicked view, so the camera
 * switch runs after onClick returns.
 */
package com.calvavo;

import android.view.View;

final class GroupLiveshowChatActivity$7 implements View.OnClickListener {
    final GroupLiveshowChatActivity activity;

    GroupLiveshowChatActivity$7(GroupLiveshowChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        v.post(new GroupLiveshowChatActivity$7$1(this));
    }
}
