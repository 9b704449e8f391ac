/*
 * Click listener that passes each click on its view to ChatActivity.onClickSetting, without
 * looking at the view.
 */
package com.calvavo;

import android.view.View;

final class SettingClickListener implements View.OnClickListener {
    final ChatActivity chatActivity;

    SettingClickListener(ChatActivity a) {
        super();
        chatActivity = a;
    }

    @Override
    public final void onClick(View v) {
        chatActivity.onClickSetting();
    }
}
