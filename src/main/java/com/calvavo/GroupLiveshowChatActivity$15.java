/*
 * Toggles following of the liveshow launcher from the follow button, updating the button's look,
 * the shown follower count and the request sent through Background. Both counts come from Utility
 * first and fall back to the liveshow record when Utility returns -1. The button's text is the
 * only follow state here: if it matches the is_followed string, the user already follows.
 */
package com.calvavo;

import android.view.View;

final class GroupLiveshowChatActivity$15 implements View.OnClickListener {
    final GroupLiveshowChatActivity activity;
    /**
     * Id and nick of the launcher, captured when the listener is built and used on every tap.
     */
    final String launcherId;
    final String nick;
    GroupLiveshowChatActivity$15(GroupLiveshowChatActivity activity,
                                 String launcherId,
                                 String nick) {
        this.activity = activity;
        this.launcherId = launcherId;
        this.nick = nick;
    }

    @Override
    public final void onClick(View view) {
        // Anonymous users only see an alert; no count is read and nothing changes.
        if (LoginSession.getInstance().getIsAnonymousLogin()) {
            this.activity.alertAnonymousLogin(this.activity
                    .getString(R.string.liveshow_msg_anonymous_user_follow));
            return;
        }

        int curFollowedNumber = Utility.getFollowedCount$5ffc00f0(this.launcherId);
        // -1 means there is no local count. For example, if the liveshow reports 12 followers, 12
        // is used and a follow shows 13; the long is narrowed to int.
        if (curFollowedNumber == -1) {
            curFollowedNumber = (int) this.activity.liveshowEntry.liveshow.getLauncherFollowedUserNumber();
        }

        int curFollowNumber = Utility.getFollowCount$5ffc00f0(this.launcherId);
        if (curFollowNumber == -1) {
            curFollowNumber = (int) this.activity.liveshowEntry.liveshow.getLauncherFollowUserNumber();
        }

        // This text comparison picks the branch, so after a follow the text must equal is_followed
        // exactly for the next tap to unfollow.
        if (this.activity.tvFollowAction.getText().toString()
                .equals(activity.getString(R.string.is_followed))) {
            this.activity.tvFollowAction.setBackground(this.activity.getResources().getDrawable(R.drawable.follow_dark_bg));
            this.activity.tvFollowAction.setTextColor(this.activity.getResources().getColor(R.color.white));
            this.activity.tvFollowAction.setText("+ " + activity.getString(R.string.follow));
            Background.unfollowUser(this.activity, this.launcherId);
            // The shown count is never lowered below 0: 5 becomes 4, but 0 stays 0.
            if (curFollowedNumber > 0) this.activity.tvFollowedNumber.setText(curFollowedNumber-1 + "");
        }
        else {
            this.activity.tvFollowAction.setBackground(this.activity.getResources().getDrawable(R.drawable.follow_light_bg));
            this.activity.tvFollowAction.setTextColor(this.activity.getResources().getColor(R.color.white));
            this.activity.tvFollowAction.setText(activity.getString(R.string.is_followed));
            // Records the followed user locally with the counts read before the increment. The
            // table is closed before the follow request is sent.
            FollowUserTable followUserTable = new FollowUserTable();
            followUserTable.initAddFollowUser(this.launcherId, nick, curFollowedNumber,
                    curFollowNumber, 0);
            followUserTable.close();
            Background.followUser(this.activity, this.launcherId);
            // Shows the pre-follow count plus one, turned into text such as "13".
            this.activity.tvFollowedNumber.setText(curFollowedNumber+1 + "");
        }
    }
}
