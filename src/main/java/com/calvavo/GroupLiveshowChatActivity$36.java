/*
 * Handles a follow toggle for one user. The button's current text decides the direction, and
 * Background sends the follow or unfollow. The follower count view is then set from the count
 * Utility read at entry, not from the view's own text. Anonymous sessions get an alert and nothing
 * else runs.
 */
package com.calvavo;

import android.view.View;
import android.widget.TextView;

final class GroupLiveshowChatActivity$36 implements View.OnClickListener {
    final GroupLiveshowChatActivity activity;
    final String userId;
    final TextView tvFollowAction;
    final TextView tvFollowedNumber;
    final String nick;

    GroupLiveshowChatActivity$36(GroupLiveshowChatActivity activity, String userId, TextView tvFollowAction, TextView tvFollowedNumber, String nick) {
        this.activity = activity;
        this.userId = userId;
        this.tvFollowAction = tvFollowAction;
        this.tvFollowedNumber = tvFollowedNumber;
        this.nick = nick;
    }

    @Override
    public final void onClick(View v) {
        LoginSession.getInstance();
        if (LoginSession.getIsAnonymousLogin()) {
            this.activity.alertAnonymousLogin(this.activity.getString(2131230870));
            return;
        }
        // A value of -1 from Utility is mapped to 0, so after a follow an unknown count displays
        // 1.
        int curFollowedNumber = Utility.getFollowedCount$5ffc00f0(this.userId);
        if (curFollowedNumber == -1) {
            curFollowedNumber = 0;
        }
        // The following count is used only when the followed user is recorded in FollowUserTable.
        int curFollowNumber = Utility.getFollowCount$5ffc00f0(this.userId);
        if (curFollowNumber == -1) {
            curFollowNumber = 0;
        }
        // The button currently shows the "followed" label: toggle to unfollow.
        if (this.tvFollowAction.getText().toString().equals(this.activity.getString(2131231138))) {
            this.tvFollowAction.setBackground(this.activity.getResources().getDrawable(2130837660));
            this.tvFollowAction.setTextColor(this.activity.getResources().getColor(2131624058));
            this.tvFollowAction.setText("+ " + this.activity.getString(2131231137));
            Background.unfollowUser(this.activity, this.userId);
            // The count is lowered only while above 0; with 0 the shown text is left
            // unchanged.
            if (curFollowedNumber > 0) {
                TextView followedNumberView = this.tvFollowedNumber;
                followedNumberView.setText("" + (curFollowedNumber - 1));
            }
            return;
        }
        // Follow branch: the user is added to FollowUserTable with the counts from before this
        // click, and the table is closed right after.
        this.tvFollowAction.setBackground(this.activity.getResources().getDrawable(2130837672));
        this.tvFollowAction.setTextColor(this.activity.getResources().getColor(2131624058));
        FollowUserTable followUserTable = new FollowUserTable();
        followUserTable.initAddFollowUser(this.userId, this.nick, curFollowedNumber, curFollowNumber, 0);
        followUserTable.close();
        this.tvFollowAction.setText(this.activity.getString(2131231138));
        Background.followUser(this.activity, this.userId);
        TextView followedNumberView = this.tvFollowedNumber;
        // Example: if 5 was read at entry, the view shows 6, whatever text it held before.
        followedNumberView.setText("" + (curFollowedNumber + 1));
    }
}
