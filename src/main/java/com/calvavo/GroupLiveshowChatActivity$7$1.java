/*
 * Runnable, posted by GroupLiveshowChatActivity$7, that calls switchCamera on the activity's
 * capture fragment when it runs.
 */
package com.calvavo;

final class GroupLiveshowChatActivity$7$1 implements Runnable {
    final GroupLiveshowChatActivity$7 listener;

    GroupLiveshowChatActivity$7$1(GroupLiveshowChatActivity$7 listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        this.listener.activity.getCaptureFragment().switchCamera();
    }
}
