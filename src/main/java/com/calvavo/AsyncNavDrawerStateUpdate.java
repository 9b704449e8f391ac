package com.calvavo;

import android.content.Intent;
import android.os.AsyncTask;

import java.util.List;

/**
 * Refreshes the unread counters behind the tab badges and tells the open screens through the
 * com.calvavo.navdrawerupdate broadcast. With forceUpdate the counters are counted again from the
 * tables; without it the stored counters are only announced again.
 */
public class AsyncNavDrawerStateUpdate extends AsyncTask<Void, Void, Void> {
	private static final String Tag = AsyncNavDrawerStateUpdate.class.getName();

	boolean forceUpdate = false;

	@Override
	protected Void doInBackground(Void... params) {
		if (!forceUpdate) {
			return null;
		}
		try {
			// Chats: the conversation list's unread numbers by the list they belong to.
			int contact = 0, follow = 0, fans = 0, privateChat = 0;
			List<ConversationEntry> entries = (List<ConversationEntry>) new ConversationLoader(
					CalvaVoApplication.getContext()).loadInBackground();
			if (entries != null) {
				for (ConversationEntry entry : entries) {
					if (entry.from == ConversationEntry.kFromContactChat) {
						contact += entry.unreadMessageCount;
					} else if (entry.from == ConversationEntry.kFromFollowChat) {
						follow += entry.unreadMessageCount;
					} else if (entry.from == ConversationEntry.kFromFansChat) {
						fans += entry.unreadMessageCount;
					} else if (entry.from == ConversationEntry.kFromPrivateChat) {
						privateChat += entry.unreadMessageCount;
					}
				}
			}
			Utility.setNavDrawerConversationCounter(contact);
			Utility.setNavDrawerConversationFollowCounter(follow);
			Utility.setNavDrawerConversationFansCounter(fans);
			Utility.setNavDrawerConversationPrivateCounter(privateChat);

			// The user's own team chat, which the conversation tab's team entry opens.
			String systemChatId = LoginSession.getSystemChatId();
			Utility.setNavDrawerConversationSystemChatCounter(systemChatId == null ? 0
					: (int) UnreadNumber.getUnreadNumber(LoginSession.getUserId(), systemChatId));
			Utility.setNavDrawerConversationSystemInfoCounter(SystemMessageLoader.getUnReadSystemMessageCount());

			// Alerts: the unread story comments and replies the alert list shows.
			int alert = 0;
			List<AlertEntry> alerts = Utility.loadAlertEntry();
			if (alerts != null) {
				for (AlertEntry entry : alerts) {
					if (entry.alertType == 4L || entry.alertType == 5L || entry.alertType == 8L
							|| entry.alertType == 9L) {
						alert += entry.unReadCount;
					}
				}
			}
			Utility.setNavDrawerAlertCounter(alert);
			Utility.setNavDrawerFriendCounter(Utility.getNewFriendRequestNum());
			// New fans since the fan list was last shown.
			Utility.setNavDrawerFollowCounter(FollowedUserTable.getNewFollowedUserCount(Utility.getLatestFollowedTime()));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		CalvaVoApplication.getContext().sendBroadcast(new Intent("com.calvavo.navdrawerupdate"));
	}
}
