/*
 * Mutable record for one follow-list row: server data in userInfo, plus local counters, follow
 * state and extraType, where NO_MORE_DATA marks the adapter's footer. toString shows
 * "FollowUserInfo:null" when userInfo is null.
 */
package com.calvavo;

import com.calvavo.model.ListFollowUserResponse;

public final class FollowUserEntry {
	boolean isLast;
	public long newPuzzleCount;
	public long newStoryCount;
	public long followTime;
	boolean isFollowed;
	public String userId;
	public ListFollowUserResponse.FollowUserInfo userInfo;
    public int extraType;
	public static final int NO_MORE_DATA = 2;

	public final String toString() {
		String ret = "FollowUserInfo:";

		if (userInfo == null) {
			ret += "null";
		} else {
			ret += "id=" + userId;
			ret += ",followTime=" + followTime;
			ret += ",targetNickName=" + userInfo.getNickname();
			ret += ",targetFollowNumber=" + userInfo.getFollowUserCount();
			ret += ",targetFollowedNumber=" + userInfo.getFollowedUserCount();
		}
		return ret;
	}
}
