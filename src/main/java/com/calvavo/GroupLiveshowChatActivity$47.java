/*
 * Ties ivStar10 and animationStarting10 to one animation: both are switched on at start and off at
 * end, and repeats touch neither.
 */
package com.calvavo;

import android.view.animation.Animation;

final class GroupLiveshowChatActivity$47 implements Animation.AnimationListener {
    final GroupLiveshowChatActivity activity;

    GroupLiveshowChatActivity$47(GroupLiveshowChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        this.activity.animationStarting10 = false;
        // 8 is View.GONE, which removes the star from layout; 0 at start is View.VISIBLE.
        this.activity.ivStar10.setVisibility(8);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        this.activity.animationStarting10 = true;
        this.activity.ivStar10.setVisibility(0);
    }
}
