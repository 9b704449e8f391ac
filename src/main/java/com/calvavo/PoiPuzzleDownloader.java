package com.calvavo;

import android.content.Context;

import com.calvavo.model.ListPoiPuzzleResponse;
import com.calvavo.model.Puzzle;

import java.util.ArrayList;
import java.util.List;

/**
 * Fetches one page of the puzzles at a place and stores them under its poiId, their files first.
 * download() never throws: every failure comes back as a response with flag false.
 */
public class PoiPuzzleDownloader {
	private static final String Tag = PoiPuzzleDownloader.class.getName();

	private final String endPoint;
	private final int maxDownloadNumber;
	private final int timeOutMs;
	private final String poiId;
	private final String startPuzzleId;
	private final boolean scanForward;
	private long startPuzzleTime;

	/**
	 * A start time of 0 with a start id is taken from the stored puzzle of that id.
	 */
	public PoiPuzzleDownloader(int maxDownloadNumber, int timeOutMs, String poiId, String startPuzzleId,
			boolean scanForward, long startPuzzleTime) {
		Context context = CalvaVoApplication.getContext();
		this.endPoint = Utility.getRootUrl() + context.getString(R.string.url_list_poi_puzzle);
		this.maxDownloadNumber = maxDownloadNumber;
		this.timeOutMs = timeOutMs;
		this.poiId = poiId;
		this.startPuzzleId = startPuzzleId;
		this.scanForward = scanForward;
		this.startPuzzleTime = startPuzzleTime;
	}

	public final PoiPuzzleDownloadResponse download() {
		try {
			if (!startPuzzleId.equals("") && startPuzzleTime == 0) {
				Puzzle start = PuzzleListTable.getPuzzleByPuzzleId(startPuzzleId);
				if (start != null) {
					startPuzzleTime = start.getCreateTime();
				}
			}
			PoiPuzzleDownloadHelper helper = new PoiPuzzleDownloadHelper(endPoint,
					LoginSession.getInstance().getUserId(), poiId, startPuzzleId, startPuzzleTime,
					maxDownloadNumber, scanForward, timeOutMs);
			ListPoiPuzzleResponse response = helper.Download();
			if (response == null || response.getResult() != ListPoiPuzzleResponse.Result.OK) {
				return new PoiPuzzleDownloadResponse().createFailedResponse();
			}

			PoiPuzzleDownloadResponse ret = new PoiPuzzleDownloadResponse();
			ret.reqCount = maxDownloadNumber;
			List<Puzzle> puzzles = new ArrayList<Puzzle>();
			for (int i = 0; i < response.getPuzzleCount(); i++) {
				Puzzle puzzle = response.getPuzzle(i);
				puzzles.add(puzzle);
				ret.minPuzzleId = puzzle.getPuzzleId();
				ret.resCount++;
			}
			PuzzleDownloader.storePuzzles(puzzles, poiId, false, new PuzzleEntry().itemType, timeOutMs);
			ret.flag = true;
			return ret;
		} catch (Exception e) {
			e.printStackTrace();
			return new PoiPuzzleDownloadResponse().createFailedResponse();
		}
	}

	public final class PoiPuzzleDownloadResponse {
		public boolean flag = false;
		public int reqCount = 0;
		public int resCount = 0;
		/**
		 * The id of the last puzzle in the page, "" for an empty page.
		 */
		public String minPuzzleId = "";

		final PoiPuzzleDownloadResponse createFailedResponse() {
			flag = false;
			reqCount = 0;
			resCount = 0;
			minPuzzleId = "";
			return this;
		}

		@Override
		public final String toString() {
			return "flag=" + flag + ",reqCount=" + reqCount + ",resCount=" + resCount + ",minPuzzleId=" + minPuzzleId;
		}
	}
}
