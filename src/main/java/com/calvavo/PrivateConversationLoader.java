package com.calvavo;

import android.content.Context;

/**
 * Remembers when the private chats were last cleared of old messages, so ConversationLoader
 * clears them at most once a week. The time is kept in shared preferences.
 */
public final class PrivateConversationLoader {
	private static final String kPreferences = "private_conversation_preferences";
	private static final String kLastLoaderTime = "last_loader_time";

	public static long getLastLoaderTime() {
		return CalvaVoApplication.getContext().getSharedPreferences(kPreferences, Context.MODE_PRIVATE)
				.getLong(kLastLoaderTime, 0);
	}

	public static void setLastLoaderTime() {
		CalvaVoApplication.getContext().getSharedPreferences(kPreferences, Context.MODE_PRIVATE).edit()
				.putLong(kLastLoaderTime, DateHelper.currentDateTimeLong()).commit();
	}
}
