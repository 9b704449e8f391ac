package com.calvavo;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import com.calvavo.model.Friend;
import com.calvavo.model.UserUpdateContactsRequest;
import com.calvavo.model.UserUpdateContactsResponse;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Sends the phone numbers in kFriendTable that still need a sync to the server, as the contact
 * sync screen does, in batches of 200. Numbers the server knows come back as users and are stored
 * as friends from the server, which puts them in the friend list; the friend list is told to
 * reload.
 */
public class ContactService extends IntentService {
	private static final String Tag = ContactService.class.getName();

	public ContactService() {
		super("ContactService");
	}

	public static void forceRefresh(String userId, String sessionId) {
		Context context = CalvaVoApplication.getContext();
		Intent intent = new Intent(context, ContactService.class);
		intent.putExtra("userId", userId);
		intent.putExtra("sessionId", sessionId);
		context.startService(intent);
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		String userId = intent.getStringExtra("userId");
		String sessionId = intent.getStringExtra("sessionId");
		if (userId == null || userId.equals("")) {
			return;
		}
		String endPoint = Utility.getRootUrl() + getString(R.string.user_sync_contacts);

		List<Friend> toSync = new ArrayList<Friend>();
		FriendTable table = new FriendTable();
		Cursor cursor = table.getNeedToSyncFriend();
		if (cursor != null) {
			// One upload per number, however many contacts share it.
			Set<String> phoneSet = new HashSet<String>();
			while (cursor.moveToNext()) {
				Friend f = FriendTable.getFriendFromCursor(cursor);
				if (f != null && phoneSet.add(f.getPhoneNumber().getRegionCode() + f.getPhoneNumber().getPhoneNumber())) {
					toSync.add(f);
				}
			}
			cursor.close();
		}

		int found = 0;
		for (int start = 0; start < toSync.size(); start += 200) {
			List<Friend> batch = toSync.subList(start, Math.min(start + 200, toSync.size()));
			UserUpdateContactsRequest.Builder builder = UserUpdateContactsRequest.newBuilder();
			builder.setUserId(userId);
			for (Friend f : batch) {
				builder.addFriendPhone(f.getPhoneNumber());
			}
			UserUpdateContactsResponse res = new UserUpdateContactsHelper(endPoint, userId, sessionId,
					builder.build()).upload();
			if (res == null || res.getResult() != UserUpdateContactsResponse.Result.OK) {
				continue;
			}
			for (Friend f : batch) {
				table.addFriend(Friend.newBuilder(f).setNeedToSync(0).build());
			}
			for (int i = 0; i < res.getContactCount(); i++) {
				UserUpdateContactsResponse.Contact contact = res.getContact(i);
				Friend.Builder friendBuilder = Friend.newBuilder();
				friendBuilder.setUserId(contact.getUserId());
				friendBuilder.setPhoneNumber(contact.getPhoneNumber());
				friendBuilder.setNickName(contact.getNickName());
				friendBuilder.setDescription(contact.getDescription());
				friendBuilder.setNeedToSync(0);
				friendBuilder.setDownloadFromServer(1);
				table.addFriend(friendBuilder.build());
				found++;
			}
		}
		table.close();
		Logger.v(Tag, "forceRefresh, synced " + toSync.size() + " numbers, " + found + " friends found");

		if (found > 0 && CalvaVoApplication.isCurActivityFriendList()) {
			Intent update = new Intent("broadcast_firiend_fragment");
			update.putExtra("friend_data_reload_broadcast_key", new String[] { "doUpdate" });
			sendBroadcast(update);
		}
	}
}
