/*
 * Cancel handler of the break purchase dialog. It dismisses the dialog and hides the reward gift
 * panel, reaching the activity through the outer listener.
 */
package com.calvavo;

import android.content.DialogInterface;
import android.view.View;

final class GroupLiveshowChatActivity$23$1 implements
        DialogInterface.OnClickListener {
    final GroupLiveshowChatActivity$23 listener;

    GroupLiveshowChatActivity$23$1(GroupLiveshowChatActivity$23 listener) {
        this.listener = listener;
    }

    public final void onClick(DialogInterface dialog,
                              int which) {
        dialog.dismiss();
        this.listener.activity.flRewardGiftInfo.setVisibility(View.GONE);
    }
}
