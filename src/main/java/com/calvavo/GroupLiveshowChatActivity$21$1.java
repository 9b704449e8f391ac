/*
 * Cancel handler of the wine purchase dialog. It dismisses the dialog and hides the reward gift
 * panel, reaching the activity through the outer listener.
 */
package com.calvavo;

import android.content.DialogInterface;
import android.view.View;

final class GroupLiveshowChatActivity$21$1 implements DialogInterface.OnClickListener {
    final GroupLiveshowChatActivity$21 listener;

    GroupLiveshowChatActivity$21$1(GroupLiveshowChatActivity$21 listener) {
        this.listener = listener;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        listener.activity.flRewardGiftInfo.setVisibility(View.GONE);
    }
}
