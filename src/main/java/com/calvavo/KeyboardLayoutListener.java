/*
 * Watches layout passes of a content view and infers the soft keyboard from its height changes. A
 * shrink stores the drop in the activity's private preferences and calls onKeyboardShow. A growth
 * calls onKeyboardHide.
 */
package com.calvavo;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewTreeObserver;

final class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final ChatActivity chatActivity;
    final View contentView;

    private int mPreviousHeight;

    KeyboardLayoutListener(ChatActivity a, View v) {
        super();
        chatActivity = a;
        contentView = v;
    }

    @Override
    public final void onGlobalLayout() {
        int newHeight = contentView.getHeight();
        // mPreviousHeight starts at 0, so the first layout only records a baseline. Going from
        // 1800 to 1100 pixels stores a keyboard height of 700. An unchanged height triggers
        // neither callback.
        if (mPreviousHeight != 0) {
            if (mPreviousHeight > newHeight) {
                // Height decreased: keyboard shown
                float keyboardHeight = mPreviousHeight - newHeight;
                SharedPreferences.Editor ed = chatActivity.getPreferences(Context.MODE_PRIVATE).edit();
                ed.putFloat("ChatActivity::keyboardHeight", keyboardHeight);
                ed.commit();
                chatActivity.onKeyboardShow();

            } else if (mPreviousHeight < newHeight) {
                // Height increased: keyboard hidden
                chatActivity.onKeyboardHide();
            }
        }
        mPreviousHeight = newHeight;
    }
}
