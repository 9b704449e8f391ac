/*
 * OK handler of the wine purchase dialog. It checks the bean balance against the price, then
 * either passes the balance to access$2600 or starts a wine reward, and hides the reward gift
 * panel either way.
 */
package com.calvavo;

import android.content.DialogInterface;
import android.view.View;

import com.calvavo.model.GiftType;

final class GroupLiveshowChatActivity$21$2 implements DialogInterface.OnClickListener {
    final GroupLiveshowChatActivity$21 listener;

    GroupLiveshowChatActivity$21$2(GroupLiveshowChatActivity$21 listener) {
        this.listener = listener;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // 100 beans are needed: with 99 the balance goes to access$2600, and with 100 a reward
        // starts.
        if (LoginSession.getInstance().getShowBeanNumber() < 100) {
            GroupLiveshowChatActivity.access$2600(this.listener.activity, LoginSession.getInstance().getShowBeanNumber());
        } else {
            // The new task replaces any earlier one in asyncStartReward before execute is called.
            this.listener.activity.asyncStartReward = this.listener.activity.new AsyncStartReward(GiftType.WINE);
            this.listener.activity.asyncStartReward.execute();
        }
        listener.activity.flRewardGiftInfo.setVisibility(View.GONE);
    }
}
