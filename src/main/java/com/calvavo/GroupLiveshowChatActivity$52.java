/*
 * Keeps ivStar15 shown and animationStarting15 set only between its animation's start and end
 * callbacks; repeats change nothing.
 */
package com.calvavo;

import android.view.animation.Animation;

final class GroupLiveshowChatActivity$52 implements Animation.AnimationListener {
    final GroupLiveshowChatActivity activity;

    GroupLiveshowChatActivity$52(GroupLiveshowChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        this.activity.animationStarting15 = false;
        // 8 is View.GONE, so the hidden star gives up its layout space; 0 at start is
        // View.VISIBLE.
        this.activity.ivStar15.setVisibility(8);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        this.activity.animationStarting15 = true;
        this.activity.ivStar15.setVisibility(0);
    }
}
