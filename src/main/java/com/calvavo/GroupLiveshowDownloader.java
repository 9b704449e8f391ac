package com.calvavo;

import android.content.Context;

import com.calvavo.model.LiveShowListGroupResponse;
import com.calvavo.model.LiveShowProfile;

/**
 * Fetches one page of a group's live shows, newest first, and stores each in LiveshowTable.
 * download() never throws: every failure comes back as a response with flag false.
 */
public class GroupLiveshowDownloader {
	private static final String Tag = GroupLiveshowDownloader.class.getName();

	private final String endPoint;
	private final String groupId;
	private final String startLiveshowId;
	private final long startLiveshowTime;
	private final int pageSize;

	public GroupLiveshowDownloader(String groupId, String startLiveshowId, long startLiveshowTime, int pageSize) {
		Context context = CalvaVoApplication.getContext();
		this.endPoint = Utility.getRootUrl() + context.getString(R.string.url_liveshow_list_group);
		this.groupId = groupId;
		this.startLiveshowId = startLiveshowId;
		this.startLiveshowTime = startLiveshowTime;
		this.pageSize = pageSize;
	}

	public final GroupLiveshowDownloadResponse download() {
		try {
			GroupLiveshowDownloadHelper helper = new GroupLiveshowDownloadHelper(endPoint,
					LoginSession.getInstance().getUserId(), groupId, startLiveshowId, startLiveshowTime,
					false, pageSize);
			LiveShowListGroupResponse response = helper.Download();
			if (response == null || response.getResult() != LiveShowListGroupResponse.Result.OK) {
				return new GroupLiveshowDownloadResponse().createFailedResponse();
			}

			GroupLiveshowDownloadResponse ret = new GroupLiveshowDownloadResponse();
			ret.reqCount = pageSize;
			for (int i = 0; i < response.getLiveShowCount(); i++) {
				LiveShowProfile liveshow = response.getLiveShow(i);
				LiveshowTable table = new LiveshowTable();
				table.addLiveshow(liveshow);
				LiveshowTable.close();
				// The last show of the page is where the next page starts.
				ret.minLiveshowId = liveshow.getLiveShowId();
				ret.resCount++;
			}
			ret.flag = true;
			return ret;
		} catch (Exception e) {
			e.printStackTrace();
			return new GroupLiveshowDownloadResponse().createFailedResponse();
		}
	}

	public final class GroupLiveshowDownloadResponse {
		public boolean flag = false;
		public int reqCount = 0;
		public int resCount = 0;
		/**
		 * The id of the last live show in the page, "" for an empty page.
		 */
		public String minLiveshowId = "";

		final GroupLiveshowDownloadResponse createFailedResponse() {
			flag = false;
			reqCount = 0;
			resCount = 0;
			minLiveshowId = "";
			return this;
		}

		@Override
		public final String toString() {
			return "flag=" + flag + ",reqCount=" + reqCount + ",resCount=" + resCount + ",minLiveshowId=" + minLiveshowId;
		}
	}
}
