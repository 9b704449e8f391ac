/*
 * Click listener that shows an AlertDialog. Its positive button runs GroupLiveshowChatActivity$8$2
 * and its negative button runs GroupLiveshowChatActivity$8$1.
 */
package com.calvavo;

import android.app.AlertDialog;
import android.view.View;

final class GroupLiveshowChatActivity$8 implements View.OnClickListener {
    final GroupLiveshowChatActivity activity;

    GroupLiveshowChatActivity$8(GroupLiveshowChatActivity activity) {
        this.activity = activity;
    }

    // Asks for confirmation before stopping the video show.
    @Override
    public final void onClick(View v) {
        // A new dialog is built on each click, and setView(null) leaves it with just the title and
        // the two buttons.
        new AlertDialog.Builder(this.activity).setTitle(this.activity.getString(2131231223)).setView(null).setPositiveButton(2131231550, new GroupLiveshowChatActivity$8$2(this)).setNegativeButton(2131230987, new GroupLiveshowChatActivity$8$1(this)).show();
    }
}
