package com.calvavo;

/**
 * Base of the "burn after reading" peer chats (a puzzle's private chat, the anonymous common-beat
 * chat): what is sent is a snap, and messages already read are not shown again.
 */
public abstract class SnapChatActivity extends ChatActivity {
    private static final String Tag = SnapChatActivity.class.getName();

    @Override
    public boolean getIsSnap() {
        return true;
    }

    @Override
    public boolean isDelReadedMessage() {
        return true;
    }
}
