/*
 * Fetches profiles for a list of liveshow ids in one protobuf request and saves each returned
 * profile into LiveshowTable. The endpoint is the root URL joined with the kLiveshowGet string
 * resource. download returns true on success or an empty list. It returns false on a null
 * response, a non-OK result or any exception.
 */
package com.calvavo;

import android.content.Context;
import android.util.Log;

import com.calvavo.model.LiveShowGetRequest;
import com.calvavo.model.LiveShowGetResponse;
import com.calvavo.model.LiveShowProfile;

import java.util.List;

public class LiveshowBatchDownloader {
	private final static String Tag = LiveshowBatchDownloader.class.getName();

	private static SequenceExecutor executor = SequenceExecutor.getInstance();

	private List<String> liveshowIdList;

	private final String endPoint;

	public LiveshowBatchDownloader(final List<String> liveshowIdList) {
		Context context = CalvaVoApplication.getContext();
		endPoint = Utility.getRootUrl() + context.getString(R.string.kLiveshowGet);
		this.liveshowIdList = liveshowIdList;
	}

	/**
	 * Downloads the liveshows in the list with one batch request and stores them.
	 */
	public final boolean download() {
		try {
			// An empty list succeeds without a network call.
			if (liveshowIdList.size() == 0) {
				return true;
			}
			Log.d(Tag, "LiveshowBatchDownloader, endPoint: "+ endPoint);
			final LiveShowGetRequest.Builder builder = LiveShowGetRequest.newBuilder();
			// The request carries the logged-in user's id and every listed liveshow id.
			builder.setUserId(LoginSession.getInstance().getUserId());
			for (String liveshowId : liveshowIdList) {
				builder.addLiveShowId(liveshowId);
			}
			LiveshowBatchGetHelper helper = new LiveshowBatchGetHelper(endPoint, builder.build());
			LiveShowGetResponse resp = helper.batchGet();
			// A null response is a transport or HTTP failure reported by the helper.
			if (resp == null) {
				return false;
			}
			if (resp.getResult() != LiveShowGetResponse.Result.OK) {
				Log.i(Tag, "LiveshowBatchDownloader LiveShowGetResponse is not OK, ret=" + resp.getResult());
				return false;
			}
			Context ctx = CalvaVoApplication.getContext();
			Log.i(Tag, "LiveshowBatchDownloader request count="+liveshowIdList.size()+", response count=" + resp.getLiveShowCount());
			// The response may hold fewer profiles than requested; each one returned is stored.
			for (int i=0; i<resp.getLiveShowCount(); ++i) {
				final LiveShowProfile item = resp.getLiveShow(i);
				final LiveshowTable liveshowTable = new LiveshowTable();
				liveshowTable.addLiveshow(item);
				// Each profile is added through a new table object, followed by a static close.
				LiveshowTable.close();
			}
			return true;
		} catch (Exception ex) {
			ex.printStackTrace();
			return false;
		}
	}
}
