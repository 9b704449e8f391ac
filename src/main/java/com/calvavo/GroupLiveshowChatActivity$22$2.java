/*
 * OK handler of the walter purchase dialog. It compares the bean balance with the price, then
 * either passes the balance to access$2600 or starts a walter reward, and hides the reward gift
 * panel in both cases.
 */
package com.calvavo;

import android.content.DialogInterface;
import android.view.View;

import com.calvavo.model.GiftType;

final class GroupLiveshowChatActivity$22$2 implements
        DialogInterface.OnClickListener {
    final GroupLiveshowChatActivity$22 listener;

    GroupLiveshowChatActivity$22$2(GroupLiveshowChatActivity$22 listener) {
        this.listener = listener;
    }

    public final void onClick(DialogInterface dialog,
                              int which) {
        // 10 beans are needed: with 9 the balance goes to access$2600, and with 10 a reward
        // starts.
        if (LoginSession.getInstance().getShowBeanNumber() < 10) {
            GroupLiveshowChatActivity.access$2600(this.listener.activity,
                    LoginSession.getInstance()
                            .getShowBeanNumber());
        } else {
            // The new task replaces any earlier one in asyncStartReward and is then executed.
            this.listener.activity.asyncStartReward = this.listener.activity.new AsyncStartReward(
                    GiftType.WALTER);
            this.listener.activity.asyncStartReward.execute();
        }
        this.listener.activity.flRewardGiftInfo
                .setVisibility(View.GONE);
    }
}
