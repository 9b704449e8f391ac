/*
 * Dialog button listener that just dismisses the dialog it was pressed in, leaving the activity's
 * state as it was.
 */
package com.calvavo;

import android.content.DialogInterface;

final class GroupLiveshowChatActivity$54 implements DialogInterface.OnClickListener {
    final GroupLiveshowChatActivity activity;

    GroupLiveshowChatActivity$54(GroupLiveshowChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        dialog.dismiss();
    }
}
