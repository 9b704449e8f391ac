/*
 * Handles taps on the lottery member grid. When the tapped winner is the logged-in user, a centred
 * toast names the prize and adds its description only for system prizes. For any other winner, the
 * tapped view and winner id go to the activity's access$2100.
 */
package com.calvavo;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

final class GroupLiveshowChatActivity$17 implements
        AdapterView.OnItemClickListener {
    final GroupLiveshowChatActivity activity;

    GroupLiveshowChatActivity$17(GroupLiveshowChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent,
                                  View view, int position, long id) {
        GroupLiveshowChatActivity.LotteryMemberInfo memberInfo = (GroupLiveshowChatActivity.LotteryMemberInfo) this.activity.mLotteryMemberGridAdapter
                .getItem(position);
        Object toast;
        // winnerId must be non-null, since equals is called on it.
        if (memberInfo.winnerId.equals(LoginSession
                .getInstance().getUserId())) {
            if (memberInfo.lotteryPrize.getIsSystemPrize()) {
                // Duration 0 is Toast.LENGTH_SHORT, gravity 17 is Gravity.CENTER, and the offsets
                // are half the toast's defaults. For a system prize the text is the prize message,
                // the prize name, a space and the description.
                toast = Toast.makeText(
                        activity,
                        activity.getResources().getString(
                                R.string.lottery_prize_msg)
                                + memberInfo.lotteryPrize
                                .getPrizeName()
                                + " "
                                + memberInfo.lotteryPrize
                                .getPrizeDescription(), 0);
                ((Toast) toast).setGravity(17, ((Toast) toast)
                        .getXOffset() / 2, ((Toast) toast).getYOffset() / 2);
                ((Toast) toast).show();
                return;
            }
            // Non-system prizes show only the prize message and the prize name.
            toast = Toast.makeText(
                    activity,
                    activity.getResources().getString(
                            R.string.lottery_prize_msg)
                            + memberInfo.lotteryPrize.getPrizeName(),
                    0);
            ((Toast) toast).setGravity(17, ((Toast) toast)
                    .getXOffset() / 2, ((Toast) toast).getYOffset() / 2);
            ((Toast) toast).show();
            return;
        }
        GroupLiveshowChatActivity.access$2100(activity, view,
                memberInfo.winnerId);
    }
}
