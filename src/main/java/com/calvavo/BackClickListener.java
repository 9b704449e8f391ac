/*
 * Forwards a click on the view it is attached to into the chat activity's back-press handling.
 */
package com.calvavo;

import android.view.View;

final class BackClickListener implements View.OnClickListener {
    final ChatActivity chatActivity;

    BackClickListener(ChatActivity a) {
        super();
        chatActivity = a;
    }

    @Override
    public final void onClick(View v) {
        chatActivity.onBackPressed();
    }
}
