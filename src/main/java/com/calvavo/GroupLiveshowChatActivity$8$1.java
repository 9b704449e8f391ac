/*
 * Negative-button handler for the confirmation dialog built in GroupLiveshowChatActivity$8; it
 * only dismisses the dialog, so stopVideoShow is not called.
 */
package com.calvavo;

import android.content.DialogInterface;

final class GroupLiveshowChatActivity$8$1 implements DialogInterface.OnClickListener {
    final GroupLiveshowChatActivity$8 listener;

    GroupLiveshowChatActivity$8$1(GroupLiveshowChatActivity$8 listener) {
        this.listener = listener;
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        dialog.dismiss();
    }
}
