/*
 * Handles the break gift button. Anonymous users get a purchase hint alert; logged-in users get a
 * confirm dialog whose OK and Cancel buttons use the two listeners built with this instance.
 */
package com.calvavo;

import android.app.AlertDialog;
import android.view.View;

final class GroupLiveshowChatActivity$23 implements View.OnClickListener {
    final GroupLiveshowChatActivity activity;

    GroupLiveshowChatActivity$23(GroupLiveshowChatActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        if (LoginSession.getInstance().getIsAnonymousLogin()) {
            this.activity.alertAnonymousLogin(this.activity
                    .getString(R.string.notify_buy_hint_message));
        } else {
            // Both dialog listeners keep this instance to reach the activity. setView(null) leaves
            // only the title and the buttons.
            new AlertDialog.Builder(this.activity)
                    .setTitle(this.activity.getString(R.string.message_to_buy_break))
                    .setView(null)
                    .setPositiveButton(R.string.ok,
                            new GroupLiveshowChatActivity$23$2(this))
                    .setNegativeButton(R.string.cancel,
                            new GroupLiveshowChatActivity$23$1(this)).show();
        }
    }
}
