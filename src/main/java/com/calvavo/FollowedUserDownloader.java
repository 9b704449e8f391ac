package com.calvavo;

import android.content.Context;

import com.calvavo.model.ListFollowedUserResponse;

/**
 * Fetches one page of the users who follow the logged-in user (the fans) and stores each in
 * FollowedUserTable.
 * download() never throws: every failure comes back as a response with flag false.
 */
public class FollowedUserDownloader {
	private static final String Tag = FollowedUserDownloader.class.getName();

	private final String endPoint;
	private final int maxDownloadNumber;
	private final int timeOutMs;
	private final String startFollowedUserId;
	private final boolean scanForward;
	private final long startFollowedTime;

	public FollowedUserDownloader(int maxDownloadNumber, int timeOutMs, String startFollowedUserId,
			boolean scanForward, long startFollowedTime) {
		Context context = CalvaVoApplication.getContext();
		this.endPoint = Utility.getRootUrl() + context.getString(R.string.url_list_followed_user);
		this.maxDownloadNumber = maxDownloadNumber;
		this.timeOutMs = timeOutMs;
		this.startFollowedUserId = startFollowedUserId;
		this.scanForward = scanForward;
		this.startFollowedTime = startFollowedTime;
	}

	public final FollowedUserDownloadResponse download() {
		try {
			FollowedUserDownloadHelper helper = new FollowedUserDownloadHelper(endPoint,
					LoginSession.getInstance().getUserId(), startFollowedUserId, startFollowedTime,
					maxDownloadNumber, scanForward, timeOutMs);
			ListFollowedUserResponse response = helper.Download();
			if (response == null || response.getResult() != ListFollowedUserResponse.Result.OK) {
				return new FollowedUserDownloadResponse().createFailedResponse();
			}

			FollowedUserDownloadResponse ret = new FollowedUserDownloadResponse();
			ret.reqCount = maxDownloadNumber;
			FollowedUserTable table = new FollowedUserTable();
			for (int i = 0; i < response.getFollowedUserCount(); i++) {
				ListFollowedUserResponse.FollowedUserInfo info = response.getFollowedUser(i);
				table.addFollowedUser(info);
				// The last user of the page is where the next page starts.
				ret.minUserId = info.getUserId();
				ret.resCount++;
			}
			table.close();
			ret.flag = true;
			return ret;
		} catch (Exception e) {
			e.printStackTrace();
			return new FollowedUserDownloadResponse().createFailedResponse();
		}
	}

	public final class FollowedUserDownloadResponse {
		public boolean flag = false;
		public int reqCount = 0;
		public int resCount = 0;
		/**
		 * The id of the last user in the page, "" for an empty page.
		 */
		public String minUserId = "";

		final FollowedUserDownloadResponse createFailedResponse() {
			flag = false;
			reqCount = 0;
			resCount = 0;
			minUserId = "";
			return this;
		}

		@Override
		public final String toString() {
			return "flag=" + flag + ",reqCount=" + reqCount + ",resCount=" + resCount + ",minUserId=" + minUserId;
		}
	}
}
