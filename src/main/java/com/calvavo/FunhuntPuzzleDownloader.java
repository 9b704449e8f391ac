package com.calvavo;

import android.content.Context;

import com.calvavo.model.Location;
import com.calvavo.model.Puzzle;
import com.calvavo.model.PuzzleListRequest;
import com.calvavo.model.PuzzleListResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Fetches one page of a home-feed list (latest, hottest, same city or followed users) and stores
 * the puzzles as feed items, their files first. download() never throws: every failure comes back
 * as a response with flag false.
 */
public class FunhuntPuzzleDownloader {
	private static final String Tag = FunhuntPuzzleDownloader.class.getName();

	private final String endPoint;
	private final int maxDownloadNumber;
	private final int timeOutMs;
	private final String startPuzzleId;
	private final PuzzleListRequest.ListType type;
	private final boolean scanForward;
	private final long startPuzzleTime;

	public FunhuntPuzzleDownloader(int maxDownloadNumber, int timeOutMs, String startPuzzleId,
			PuzzleListRequest.ListType type, boolean scanForward, long startPuzzleTime) {
		Context context = CalvaVoApplication.getContext();
		this.endPoint = Utility.getRootUrl() + context.getString(R.string.url_puzzle_list);
		this.maxDownloadNumber = maxDownloadNumber;
		this.timeOutMs = timeOutMs;
		this.startPuzzleId = startPuzzleId;
		this.type = type;
		this.scanForward = scanForward;
		this.startPuzzleTime = startPuzzleTime;
	}

	/**
	 * The item type a puzzle of this list is stored with: 5 same city, 6 followed users, 4 the
	 * others. PuzzleListTable merges 5 and 6 into 7 for a puzzle in both lists.
	 */
	private int getItemType() {
		if (type == PuzzleListRequest.ListType.LOCAL) {
			return 5;
		} else if (type == PuzzleListRequest.ListType.FOLLOW) {
			return 6;
		}
		return 4;
	}

	public final FunhuntPuzzleDownloadResponse download() {
		try {
			// The same-city list is asked around the last stored position.
			Location.Builder location = Location.newBuilder();
			location.setLatitude((float) GeoLocation.getLat());
			location.setLongitude((float) GeoLocation.getLng());
			location.setLocality(GeoLocation.getLocality());
			location.setProvince(GeoLocation.getProvince());
			location.setCity(GeoLocation.getCity());

			FunhuntPuzzleDownloadHelper helper = new FunhuntPuzzleDownloadHelper(endPoint,
					LoginSession.getInstance().getUserId(), type, startPuzzleId, startPuzzleTime,
					maxDownloadNumber, scanForward, timeOutMs, location);
			PuzzleListResponse response = helper.Download();
			if (response == null || response.getResult() != PuzzleListResponse.Result.OK) {
				return new FunhuntPuzzleDownloadResponse().createFailedResponse();
			}

			int itemType = getItemType();
			FunhuntPuzzleDownloadResponse ret = new FunhuntPuzzleDownloadResponse();
			ret.reqCount = maxDownloadNumber;
			List<Puzzle> puzzles = new ArrayList<Puzzle>();
			for (int i = 0; i < response.getPuzzleCount(); i++) {
				Puzzle puzzle = response.getPuzzle(i);
				// A puzzle this list already holds means the page has reached the stored part.
				PuzzleEntry local = PuzzleListTable.getPuzzleEntryByPuzzleId(puzzle.getPuzzleId());
				if (local != null && local.is_funhunt
						&& (itemType == 4 || local.itemType == itemType || local.itemType == 7)) {
					ret.meetLocalPuzzle = true;
				}
				puzzles.add(puzzle);
				ret.minPuzzleId = puzzle.getPuzzleId();
				ret.resCount++;
			}
			PuzzleDownloader.storePuzzles(puzzles, "", true, itemType, timeOutMs);
			ret.flag = true;
			return ret;
		} catch (Exception e) {
			e.printStackTrace();
			return new FunhuntPuzzleDownloadResponse().createFailedResponse();
		}
	}

	public final class FunhuntPuzzleDownloadResponse {
		public boolean flag = false;
		public int reqCount = 0;
		public int resCount = 0;
		/**
		 * The id of the last puzzle in the page, "" for an empty page.
		 */
		public String minPuzzleId = "";
		private boolean meetLocalPuzzle = false;

		final FunhuntPuzzleDownloadResponse createFailedResponse() {
			flag = false;
			reqCount = 0;
			resCount = 0;
			minPuzzleId = "";
			meetLocalPuzzle = false;
			return this;
		}

		/**
		 * A full page: the server may hold more after minPuzzleId.
		 */
		public final boolean hasUndownloadPuzzle() {
			return resCount > 0 && resCount >= reqCount;
		}

		public final boolean isMeetLocalPuzzle() {
			return meetLocalPuzzle;
		}

		@Override
		public final String toString() {
			return "flag=" + flag + ",reqCount=" + reqCount + ",resCount=" + resCount + ",minPuzzleId="
					+ minPuzzleId + ",meetLocalPuzzle=" + meetLocalPuzzle;
		}
	}
}
