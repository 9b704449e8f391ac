package com.calvavo;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The conversation list with only the friend and group chats (kFromContactChat), for
 * ConversationFragment. It shares ConversationLoader's loading and its two orderings.
 */
public class FriendConversationLoader extends ConversationLoader {

    public FriendConversationLoader(Context context) {
        super(context);
    }

    /**
     * null when there is no friend or group chat, as ConversationLoader does for an empty list.
     */
    @Override
    public Object loadInBackground() {
        List<ConversationEntry> all = (List<ConversationEntry>) super.loadInBackground();
        if (all == null) {
            return null;
        }
        List<ConversationEntry> entries = new ArrayList<ConversationEntry>();
        for (ConversationEntry entry : all) {
            if (entry.from == ConversationEntry.kFromContactChat) {
                entries.add(entry);
            }
        }
        return entries.isEmpty() ? null : entries;
    }
}
