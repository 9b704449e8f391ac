/*
 * Touch listener that, when the activity's mPopupUserInfo exists and is showing, dismisses it and
 * then calls access$4702$6d013c25 on the activity.
 */
package com.calvavo;

import android.view.MotionEvent;
import android.view.View;

final class GroupLiveshowChatActivity$35 implements View.OnTouchListener {
    final GroupLiveshowChatActivity activity;

    GroupLiveshowChatActivity$35(GroupLiveshowChatActivity activity) {
        this.activity = activity;
    }

    // Any touch closes the user info popup; the touch itself is not consumed.
    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // The null check covers touches that arrive before any popup has been created.
        if ((this.activity.mPopupUserInfo != null) && (this.activity.mPopupUserInfo.isShowing())) {
            this.activity.mPopupUserInfo.dismiss();
            GroupLiveshowChatActivity.access$4702$6d013c25(this.activity);
        }
        return false;
    }
}
