/*
 * Click listener that hands each click on its view to ChatActivity.onClickLiveshowList, ignoring
 * which view was clicked.
 */
package com.calvavo;

import android.view.View;

final class LiveshowListClickListener implements View.OnClickListener {
    final ChatActivity chatActivity;

    LiveshowListClickListener(ChatActivity a) {
        super();
        chatActivity = a;
    }

    @Override
    public final void onClick(View v) {
        chatActivity.onClickLiveshowList();
    }
}
