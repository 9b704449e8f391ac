package com.calvavo;

import com.calvavo.model.Message;

/**
 * One row of a conversation list: the newest message of a conversation with what the list shows
 * for it. Rows of ConversationListTable carry the id, the removed and pinned flags and the
 * minimum message sequence; the display fields are filled by the loaders. from tells which list
 * the row came from.
 */
public final class ConversationEntry {
	public static final int kFromContactChat = 1;
	public static final int kFromFollowChat = 2;
	public static final int kFromFansChat = 3;
	public static final int kFromPrivateChat = 4;
	public static final int kFromShowmeTeam = 5;
	public static final int kFromSystemMessage = 6;

	public String conversationId = "";
	public Message message = null;
	public Message.Type conversationType = null;
	public boolean isRemove = false;
	public boolean isPlaceTop = false;
	public String placeTime = "";
	public long minMessageSeq = 0;

	public String snippet = "";
	public String displayName = "";
	public String avatarUrl = "";
	public int unreadMessageCount = 0;
	public int from = 0;

	public ConversationEntry() {
	}

	public ConversationEntry(Message message, String conversationId) {
		this.message = message;
		this.conversationId = conversationId;
		this.conversationType = message.getType();
	}

	public final ConversationEntry setFromChatType(int from) {
		this.from = from;
		return this;
	}

	public final ConversationEntry setIsRemove() {
		this.isRemove = true;
		return this;
	}

	public final ConversationEntry setIsPlaceTop(String placeTime) {
		this.isPlaceTop = true;
		this.placeTime = placeTime;
		return this;
	}

	public final ConversationEntry clearPlaceTop() {
		this.isPlaceTop = false;
		this.placeTime = "";
		return this;
	}

	@Override
	public final String toString() {
		return "ConversationEntry: id=" + conversationId + ", from=" + from + ", displayName=" + displayName
				+ ", unread=" + unreadMessageCount + ", isRemove=" + isRemove + ", isPlaceTop=" + isPlaceTop
				+ ", placeTime=" + placeTime + ", minMessageSeq=" + minMessageSeq;
	}
}
