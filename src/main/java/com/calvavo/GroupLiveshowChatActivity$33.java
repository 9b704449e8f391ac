/*
 * Follow toggle inside a user-info popup, working like the launcher's follow button. It reads
 * counts through Utility and falls back to the message's numbers, switches the button between its
 * followed and follow looks, records or sends the change through FollowUserTable and Background,
 * and updates the shown count. The button and count views are passed in, so each listener acts
 * only on the views it was built with.
 */
package com.calvavo;

import android.view.View;
import android.widget.TextView;

import com.calvavo.model.Message;

final class GroupLiveshowChatActivity$33 implements View.OnClickListener {
    final GroupLiveshowChatActivity activity;
    /**
     * Captured at construction; message supplies the fallback counts when Utility has none.
     */
    final String userId;
    final Message message;
    final TextView tvFollowAction;
    final TextView tvFollowedNumber;
    final String nick;
    GroupLiveshowChatActivity$33(GroupLiveshowChatActivity activity,
                                 String userId,
                                 Message message,
                                 TextView tvFollowAction,
                                 TextView tvFollowedNumber,
                                 String nick) {
        this.activity = activity;
        this.userId = userId;
        this.message = message;
        this.tvFollowAction = tvFollowAction;
        this.tvFollowedNumber = tvFollowedNumber;
        this.nick = nick;
    }

    @Override
    public final void onClick(View view) {
        if (LoginSession.getInstance().getIsAnonymousLogin()) {
            // Anonymous users only see an alert; no count is read and no view changes.
            this.activity.alertAnonymousLogin(this.activity.getString(R.string.liveshow_msg_anonymous_user_follow));
        } else {
            int curFollowedNumber = Utility.getFollowedCount$5ffc00f0(this.userId);
            // -1 means there is no local count. For example, if the message reports 7 followers, 7
            // is used and a follow shows 8; the long is narrowed to int.
            if (curFollowedNumber == -1) {
                curFollowedNumber = (int) this.message.getUserFollowedUserNumber();
            }

            int curFollowNumber = Utility.getFollowCount$5ffc00f0(this.userId);
            if (curFollowNumber == -1) {
                curFollowNumber = (int) this.message.getUserFollowUserNumber();
            }

            // The button text is the follow state: it must equal the is_followed string for a tap
            // to unfollow.
            if (this.tvFollowAction.getText().toString()
                    .equals(activity.getString(R.string.is_followed))) {
                this.tvFollowAction.setBackground(this.activity.getResources().getDrawable(R.drawable.follow_dark_bg));
                this.tvFollowAction.setTextColor(this.activity.getResources().getColor(R.color.white));
                this.tvFollowAction.setText("+ " + activity.getString(R.string.follow));
                Background.unfollowUser(this.activity, this.userId);
                // The shown count is never lowered below 0: 3 becomes 2, and 1 becomes 0.
                if (curFollowedNumber > 0) this.tvFollowedNumber.setText(curFollowedNumber-1 + "");
            }
            else {
                this.tvFollowAction.setBackground(this.activity.getResources().getDrawable(R.drawable.follow_light_bg));
                this.tvFollowAction.setTextColor(this.activity.getResources().getColor(R.color.white));
                // The local record stores counts read before the increment. The table is closed
                // before the text changes and the follow request goes out.
                FollowUserTable followUserTable = new FollowUserTable();
                followUserTable.initAddFollowUser(this.userId, nick, curFollowedNumber,
                        curFollowNumber, 0);
                followUserTable.close();
                this.tvFollowAction.setText(activity.getString(R.string.is_followed));
                Background.followUser(this.activity, this.userId);
                // Shows the pre-follow count plus one as text, for example "8".
                this.tvFollowedNumber.setText(curFollowedNumber+1 + "");
            }
        }
    }
}
