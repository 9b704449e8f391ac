package com.calvavo;

import android.content.Context;
import android.content.SharedPreferences;

import com.calvavo.model.Message;

/**
 * Unread counts per conversation. markRead stores the newest message sequence of a conversation
 * (kept per user in shared preferences); the unread number is the count of received messages
 * after it, as MessageTable counts them.
 */
public final class UnreadNumber {
	private static final String kPreferences = "unread_number_preferences";
	private static final UnreadNumber instance = new UnreadNumber();

	public static UnreadNumber getInstance() {
		return instance;
	}

	private static SharedPreferences preferences() {
		return CalvaVoApplication.getContext().getSharedPreferences(kPreferences, Context.MODE_PRIVATE);
	}

	private static long getReadSequence(String selfUserId, String id) {
		return preferences().getLong(selfUserId + "_" + id, 0);
	}

	/**
	 * @param id the peer user id, or the group id when isGroup is set
	 */
	public static void markRead(String selfUserId, String id, boolean isGroup) {
		long maxSequence = isGroup ? MessageTable.getSessionMaxSequenceNumber(id)
				: MessageTable.getSessionMaxSequenceNumber(selfUserId, id);
		preferences().edit().putLong(selfUserId + "_" + id, maxSequence).commit();
	}

	/**
	 * Messages of type t (snap or not) that peerUserId sent to selfUserId since the last markRead.
	 */
	public static long getUnreadNumber(String selfUserId, String peerUserId, Message.Type t, boolean isSnap) {
		return MessageTable.findReceiveMessageCountAfter(peerUserId, selfUserId,
				getReadSequence(selfUserId, peerUserId), t, isSnap);
	}

	/**
	 * Messages others sent to the group since the last markRead.
	 */
	public static long getUnreadNumber(String selfUserId, String groupId) {
		return MessageTable.findReceiveMessageCountAfter(groupId, getReadSequence(selfUserId, groupId), selfUserId);
	}
}
