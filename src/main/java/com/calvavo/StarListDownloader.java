package com.calvavo;

import android.content.Context;

import com.calvavo.model.UserListStarResponse;

/**
 * Fetches one page of the star list (featured users, by rank) and stores each star in
 * StarListTable. download() never throws: every failure comes back as a response with flag false.
 */
public class StarListDownloader {
	private static final String Tag = StarListDownloader.class.getName();

	private final String endPoint;
	private final int maxDownloadNumber;
	private final int timeOutMs;
	private final String startUserId;
	private final boolean scanForward;
	private final long startStarRank;

	public StarListDownloader(int maxDownloadNumber, int timeOutMs, String startUserId,
			boolean scanForward, long startStarRank) {
		Context context = CalvaVoApplication.getContext();
		this.endPoint = Utility.getRootUrl() + context.getString(R.string.url_list_star);
		this.maxDownloadNumber = maxDownloadNumber;
		this.timeOutMs = timeOutMs;
		this.startUserId = startUserId;
		this.scanForward = scanForward;
		this.startStarRank = startStarRank;
	}

	public final StarListDownloadResponse download() {
		try {
			StarListDownloadHelper helper = new StarListDownloadHelper(endPoint,
					LoginSession.getInstance().getUserId(), startUserId, startStarRank,
					maxDownloadNumber, scanForward, timeOutMs);
			UserListStarResponse response = helper.Download();
			if (response == null || response.getResult() != UserListStarResponse.Result.OK) {
				return new StarListDownloadResponse().createFailedResponse();
			}

			StarListDownloadResponse ret = new StarListDownloadResponse();
			ret.reqCount = maxDownloadNumber;
			StarListTable table = new StarListTable();
			for (int i = 0; i < response.getStarCount(); i++) {
				UserListStarResponse.Star star = response.getStar(i);
				table.addStar(star);
				// The last star of the page is where the next page starts.
				ret.minUserId = star.getUserId();
				ret.resCount++;
			}
			table.close();
			ret.flag = true;
			return ret;
		} catch (Exception e) {
			e.printStackTrace();
			return new StarListDownloadResponse().createFailedResponse();
		}
	}

	public final class StarListDownloadResponse {
		public boolean flag = false;
		public int reqCount = 0;
		public int resCount = 0;
		/**
		 * The id of the last star in the page, "" for an empty page.
		 */
		public String minUserId = "";

		final StarListDownloadResponse createFailedResponse() {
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
