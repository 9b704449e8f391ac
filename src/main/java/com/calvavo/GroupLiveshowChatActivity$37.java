/*
 * Runnable that increments receiveLiveshowCount on each run, calls access$4800$53040d1d, and
 * reposts itself on receiveLikeHandler while the counter stays below 16.
 */
package com.calvavo;

final class GroupLiveshowChatActivity$37 implements Runnable {
    final GroupLiveshowChatActivity activity;

    GroupLiveshowChatActivity$37(GroupLiveshowChatActivity activity) {
        this.activity = activity;
    }

    // Runs up to 16 steps, 200 ms apart, then marks the sequence as finished with -1.
    @Override
    public final void run() {
        try {
            this.activity.receiveLiveshowCount++;
            GroupLiveshowChatActivity.access$4800$53040d1d(this.activity);
            // Example: starting from 0, the counter goes from 1 to 16 over 16 runs; at 16 it is
            // set to -1 and no repost follows.
            if (this.activity.receiveLiveshowCount < 16) {
                this.activity.receiveLikeHandler.postDelayed(this, 200L);
                return;
            }
            this.activity.receiveLiveshowCount = -1;
            return;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
