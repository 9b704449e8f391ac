/*
 * Mutable holder that pairs a stored Message with its display state, media type, voice wave
 * length, video length, an own-type tag and extra text; MessageLoader builds these for the chat
 * list.
 */
package com.calvavo;

import com.calvavo.model.Message;

public final class MessageEntry {
    public MessageEntry() {
        state = State.NONE;
        messageType = null;
        message = null;
        waveLength = null;
        ownType = OwnType.NONE;
        extraText = "";
    }

    public static enum State {
        NONE,
        BUILDING,
        UPLOADING,
        UPLOADFAILED,
        UPLOADSUCCEED,
        DOWNLOADING,
        DOWNLOADFAILED,
        DOWNLOADSUCCEED;
    }

    public static final class OwnType
    {
        public static final int NONE = 1;
        public static final int TIPS = 2;

        protected OwnType() {
        }
    }


    /**
     * Copies only message, state, messageType and waveLength from other and returns this for
     * chaining; videoLength, ownType and extraText keep their current values.
     */
    public final MessageEntry copy(MessageEntry other){
        message = other.message;
        state = other.state;
        messageType = other.messageType;
        waveLength = other.waveLength;
        return this;
    }

    public Integer videoLength;
    public State state;
    public Message.MediaType messageType;
    public Message message;
    public Integer waveLength;
    public int ownType;
    public String extraText;
}
