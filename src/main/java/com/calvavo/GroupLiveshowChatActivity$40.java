/*
 * Keeps ivStar3 shown and animationStarting3 set only between the start and end callbacks of the
 * animation it listens to; repeats change nothing.
 */
package com.calvavo;

import android.view.animation.Animation;

final class GroupLiveshowChatActivity$40 implements Animation.AnimationListener {
    final GroupLiveshowChatActivity activity;

    GroupLiveshowChatActivity$40(GroupLiveshowChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        this.activity.animationStarting3 = false;
        // 8 is View.GONE, so the hidden star takes no layout space; the start callback uses 0,
        // View.VISIBLE.
        this.activity.ivStar3.setVisibility(8);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        this.activity.animationStarting3 = true;
        this.activity.ivStar3.setVisibility(0);
    }
}
