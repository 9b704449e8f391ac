/*
 * Positive-button handler for the confirmation dialog built in GroupLiveshowChatActivity$8; it
 * calls stopVideoShow on the activity, reached through that listener.
 */
package com.calvavo;

import android.content.DialogInterface;

final class GroupLiveshowChatActivity$8$2 implements DialogInterface.OnClickListener {
    final GroupLiveshowChatActivity$8 listener;

    GroupLiveshowChatActivity$8$2(GroupLiveshowChatActivity$8 listener) {
        this.listener = listener;
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        this.listener.activity.stopVideoShow();
    }
}
