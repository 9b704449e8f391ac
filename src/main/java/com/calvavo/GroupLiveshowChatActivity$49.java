/*
 * Ties ivStar12 and animationStarting12 to one animation's lifetime: visible and flagged from its
 * start, hidden and cleared at its end.
 */
package com.calvavo;

import android.view.animation.Animation;

final class GroupLiveshowChatActivity$49 implements Animation.AnimationListener {
    final GroupLiveshowChatActivity activity;

    GroupLiveshowChatActivity$49(GroupLiveshowChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        this.activity.animationStarting12 = false;
        // 8 is View.GONE, so the star also leaves the layout; 0 at start is View.VISIBLE.
        this.activity.ivStar12.setVisibility(8);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        this.activity.animationStarting12 = true;
        this.activity.ivStar12.setVisibility(0);
    }
}
