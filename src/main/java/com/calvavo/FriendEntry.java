package com.calvavo;

import com.calvavo.model.Friend;

/**
 * One friend as kFriendTable holds it.
 */
public final class FriendEntry {
	/**
	 * Row kind in the friend list: 1 a friend, 3 the new-friend-request row, 4 a label.
	 */
	public int type;
	public Friend friend = null;

	@Override
	public final String toString() {
		if (friend == null) {
			return "FriendEntry: null";
		}
		return "FriendEntry: userId=" + friend.getUserId() + ", nickName=" + friend.getNickName()
				+ ", displayName=" + friend.getDisplayName() + ", phone="
				+ friend.getPhoneNumber().getRegionCode() + friend.getPhoneNumber().getPhoneNumber();
	}
}
