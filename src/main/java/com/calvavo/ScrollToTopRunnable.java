/*
 * Runnable that, when run, moves the chat activity's list view selection to its first row.
 */
package com.calvavo;

final class ScrollToTopRunnable implements Runnable {
    final ChatActivity chatActivity;

    ScrollToTopRunnable(ChatActivity a) {
        super();
        chatActivity = a;
    }

    @Override
    public final void run() {
        chatActivity.listView.setSelection(0);
    }
}
