/*
 * OK handler of the break purchase dialog. It compares the bean balance with the price, then
 * either passes the balance to access$2600 or starts a break reward, and hides the reward gift
 * panel in both cases.
 */
package com.calvavo;

import android.content.DialogInterface;
import android.view.View;

import com.calvavo.model.GiftType;

final class GroupLiveshowChatActivity$23$2 implements
        DialogInterface.OnClickListener {
    final GroupLiveshowChatActivity$23 listener;

    GroupLiveshowChatActivity$23$2(GroupLiveshowChatActivity$23 listener) {
        this.listener = listener;
    }

    public final void onClick(DialogInterface dialog,
                              int which) {
        // 50 beans are needed: with 49 the balance goes to access$2600, and with 50 a reward
        // starts.
        if (LoginSession.getInstance().getShowBeanNumber() < 50) {
            GroupLiveshowChatActivity.access$2600(this.listener.activity,
                    LoginSession.getInstance()
                            .getShowBeanNumber());
        } else {
            // The new task replaces any earlier one in asyncStartReward and is then executed.
            this.listener.activity.asyncStartReward = this.listener.activity.new AsyncStartReward(
                    GiftType.BREAK);
            this.listener.activity.asyncStartReward.execute();
        }
        this.listener.activity.flRewardGiftInfo
                .setVisibility(View.GONE);
    }
}
