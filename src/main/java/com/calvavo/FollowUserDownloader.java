package com.calvavo;

import android.content.Context;

import com.calvavo.model.ListFollowUserResponse;

/**
 * Fetches one page of the users the logged-in user follows and stores each in FollowUserTable.
 * download() never throws: every failure comes back as a response with flag false.
 */
public class FollowUserDownloader {
	private static final String Tag = FollowUserDownloader.class.getName();

	private final String endPoint;
	private final int maxDownloadNumber;
	private final int timeOutMs;
	private final String startFollowUserId;
	private final boolean scanForward;
	private final long startFollowTime;

	public FollowUserDownloader(int maxDownloadNumber, int timeOutMs, String startFollowUserId,
			boolean scanForward, long startFollowTime) {
		Context context = CalvaVoApplication.getContext();
		this.endPoint = Utility.getRootUrl() + context.getString(R.string.url_list_follow_user);
		this.maxDownloadNumber = maxDownloadNumber;
		this.timeOutMs = timeOutMs;
		this.startFollowUserId = startFollowUserId;
		this.scanForward = scanForward;
		this.startFollowTime = startFollowTime;
	}

	public final FollowUserDownloadResponse download() {
		try {
			FollowUserDownloadHelper helper = new FollowUserDownloadHelper(endPoint,
					LoginSession.getInstance().getUserId(), startFollowUserId, startFollowTime,
					maxDownloadNumber, scanForward, timeOutMs);
			ListFollowUserResponse response = helper.Download();
			if (response == null || response.getResult() != ListFollowUserResponse.Result.OK) {
				return new FollowUserDownloadResponse().createFailedResponse();
			}

			FollowUserDownloadResponse ret = new FollowUserDownloadResponse();
			ret.reqCount = maxDownloadNumber;
			FollowUserTable table = new FollowUserTable();
			for (int i = 0; i < response.getFollowUserCount(); i++) {
				ListFollowUserResponse.FollowUserInfo info = response.getFollowUser(i);
				table.addFollowUser(info);
				// The last user of the page is where the next page starts.
				ret.minUserId = info.getUserId();
				ret.resCount++;
			}
			table.close();
			ret.flag = true;
			return ret;
		} catch (Exception e) {
			e.printStackTrace();
			return new FollowUserDownloadResponse().createFailedResponse();
		}
	}

	public final class FollowUserDownloadResponse {
		public boolean flag = false;
		public int reqCount = 0;
		public int resCount = 0;
		/**
		 * The id of the last user in the page, "" for an empty page.
		 */
		public String minUserId = "";

		final FollowUserDownloadResponse createFailedResponse() {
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
