/*
 * Dialog button listener that starts MoneyDepositActivity with an explicit Intent built on the
 * live show activity. The id of the clicked button is not checked.
 */
package com.calvavo;

import android.content.DialogInterface;
import android.content.Intent;

final class GroupLiveshowChatActivity$55 implements DialogInterface.OnClickListener {
    final GroupLiveshowChatActivity activity;

    GroupLiveshowChatActivity$55(GroupLiveshowChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        Intent intent = new Intent(this.activity, MoneyDepositActivity.class);
        this.activity.startActivity(intent);
    }
}
