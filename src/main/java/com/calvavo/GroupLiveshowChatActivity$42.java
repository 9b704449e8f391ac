/*
 * Keeps ivStar5 visible and animationStarting5 true only while its animation runs;
 * onAnimationRepeat leaves both as they are.
 */
package com.calvavo;

import android.view.animation.Animation;

final class GroupLiveshowChatActivity$42 implements Animation.AnimationListener {
    final GroupLiveshowChatActivity activity;

    GroupLiveshowChatActivity$42(GroupLiveshowChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        this.activity.animationStarting5 = false;
        // 8 is View.GONE, so the hidden star gives up its layout space; start sets 0,
        // View.VISIBLE.
        this.activity.ivStar5.setVisibility(8);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        this.activity.animationStarting5 = true;
        this.activity.ivStar5.setVisibility(0);
    }
}
