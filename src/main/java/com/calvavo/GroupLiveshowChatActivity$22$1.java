/*
 * Cancel handler of the walter purchase dialog. It dismisses the dialog and hides the reward gift
 * panel, reaching the activity through the outer listener.
 */
package com.calvavo;

import android.content.DialogInterface;
import android.view.View;

final class GroupLiveshowChatActivity$22$1 implements
        DialogInterface.OnClickListener {
    final GroupLiveshowChatActivity$22 listener;

    GroupLiveshowChatActivity$22$1(GroupLiveshowChatActivity$22 listener) {
        this.listener = listener;
    }

    public final void onClick(DialogInterface dialog,
                              int which) {
        dialog.dismiss();
        this.listener.activity.flRewardGiftInfo
                .setVisibility(View.GONE);
    }
}
