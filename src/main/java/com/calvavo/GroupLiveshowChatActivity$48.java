/*
 * Keeps ivStar11 shown and animationStarting11 set only between its animation's start and end
 * callbacks; repeats change nothing.
 */
package com.calvavo;

import android.view.animation.Animation;

final class GroupLiveshowChatActivity$48 implements Animation.AnimationListener {
    final GroupLiveshowChatActivity activity;

    GroupLiveshowChatActivity$48(GroupLiveshowChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        this.activity.animationStarting11 = false;
        // 8 is View.GONE, so the hidden star gives up its layout space; the start callback uses 0,
        // View.VISIBLE.
        this.activity.ivStar11.setVisibility(8);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        this.activity.animationStarting11 = true;
        this.activity.ivStar11.setVisibility(0);
    }
}
