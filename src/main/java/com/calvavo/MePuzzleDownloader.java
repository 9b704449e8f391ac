/*
 * Fetches one page of a user's puzzles from the server and stores them in the local puzzle table,
 * downloading any video or wave files they need first. download() asks UserPuzzleDownloadHelper
 * for up to ten puzzles starting from startPuzzleId. Puzzles the table already knows, and puzzles
 * without media, are stored at once. The rest become DownloadTask jobs on the shared
 * SequenceExecutor, and download() blocks the caller on the latch field until every job has
 * counted it down. A job stores its puzzle only through checkPuzzleReady, after all of that
 * puzzle's media files pass their MD5 check.
 */
package com.calvavo;

import android.content.Context;

import com.calvavo.model.FileMeta;
import com.calvavo.model.ListUserPuzzleResponse;
import com.calvavo.model.Puzzle;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import org.apache.commons.io.FileUtils;

public class MePuzzleDownloader {

	private static final String Tag;
	private final String endPoint;

	private final int maxDownloadNumber = 10;
	/**
	 * Timeout in milliseconds (200 seconds), used both for the list request and for each media
	 * file download.
	 */
	private final int timeOutMs = 200000;

	private static SequenceExecutor executor = SequenceExecutor
			.getInstance();
	private CountDownLatch latch;

	private String startPuzzleId;// fetch puzzle from web after this puzzle
	Boolean scanForward;
	private long startPuzzleTime;
	MePuzzleDownloadResponse failedResponse;
	private String userId;
	/**
	 * True when the requested user is the logged-in one; other users' puzzles are stored with the
	 * fun-hunt flag and item type 6.
	 */
	Boolean isMeDownload;

	public MePuzzleDownloader(String startPuzzleId, boolean scanForward,
			long startPuzzleTime, String userId) {
		Context context = CalvaVoApplication.getContext();

		endPoint = Utility.getRootUrl()
				+ context.getString(R.string.end_point_mePuzzle);

		this.startPuzzleId = startPuzzleId;
		this.scanForward = scanForward;
		this.startPuzzleTime = startPuzzleTime;

		// Built once per downloader and returned unchanged whenever the list request fails.
		this.failedResponse = new MePuzzleDownloadResponse()
				.createFailedResponse();
		this.userId = userId;

		isMeDownload = userId.equals(LoginSession.getInstance().getUserId());
	}

	static {
		Tag = MePuzzleDownloader.class.getName();
	}

	public final MePuzzleDownloadResponse download() {
		MePuzzleDownloadResponse downloadResponse;
		try {

	
			UserPuzzleDownloadHelper downloader = new UserPuzzleDownloadHelper(
					endPoint,userId, startPuzzleId, startPuzzleTime,
					this.maxDownloadNumber, this.scanForward, this.timeOutMs);

			ListUserPuzzleResponse response = downloader.Download();
			// A null response, or any result other than OK, ends the call before anything is
			// stored or downloaded.
			if (response == null) {
				downloadResponse = this.failedResponse;
				return downloadResponse;
			}

			if (response.getResult() != ListUserPuzzleResponse.Result.OK) {
				downloadResponse = this.failedResponse;
				return downloadResponse;
			}

			Context context = CalvaVoApplication.getContext();

			Map<String, DownloadTask> downloadTasks = new HashMap<String, DownloadTask>();
			String maxPuzzleId = "";
			int reponseSize = 0;
			for (int i = 0; i < response.getPuzzleCount(); ++i) {
				Puzzle puzzle = response.getPuzzle(i);
				boolean isNeedDownload = false;
				// Overwritten on each pass, so after the loop it holds the last puzzle's id, or ""
				// for an empty response; the wave lookups below rely on it being this puzzle's id.
				maxPuzzleId = puzzle.getPuzzleId();
				reponseSize++;

				// A non-null result means the table already holds this puzzle, so it is stored
				// again without checking or downloading media.
				Puzzle puzzleEntry = PuzzleListTable
						.mergePuzzleCount(puzzle);

				if (puzzleEntry != null) {
					// puzzle has been stored in table.
					insertPuzzleToDB(puzzle, "", isMeDownload);
					
				} else {

					if (puzzle.hasVideo()) {
						File file = FileHelper.getPuzzleVideoFile(puzzle
								.getPuzzleId());

						String url = Utility.getPuzzleVideoUrl(puzzle
								.getPuzzleId());

						// Tasks are keyed by absolute file path, so a second task for the same
						// path replaces the first.
						downloadTasks.put(file.getAbsolutePath(),
								new DownloadTask(puzzle, file, puzzle
										.getVideo(), url));
						isNeedDownload = true;
					}

					// if puzzle has wav, should check wav file
					if (puzzle.hasWave()) {
						File file = FileHelper.getPuzzleWaveFile(maxPuzzleId);

						String url = Utility.getPuzzleWaveUrl(maxPuzzleId);
						downloadTasks.put(file.getAbsolutePath(),
								new DownloadTask(puzzle, file, puzzle
										.getWave(), url));
						isNeedDownload = true;
					}

					// Only puzzles with neither video nor wave are stored here; the others wait
					// for checkPuzzleReady.
					if (!isNeedDownload) {
						insertPuzzleToDB(puzzle, "", isMeDownload);
					}
				}

			}

			MePuzzleDownloadResponse ret = new MePuzzleDownloadResponse();
			ret.flag = true;
			ret.minPuzzleId = maxPuzzleId;
			ret.reqCount = this.maxDownloadNumber;
			ret.resCount = reponseSize;

			if (!downloadTasks.isEmpty()) {
				// One count per queued file, so a puzzle with both video and wave adds two.
				latch = new CountDownLatch(downloadTasks.size());

				for (Map.Entry<String, DownloadTask> task : downloadTasks.entrySet()) {
					executor.pushTask(task.getValue(), task.getKey());
				}
				latch.await();

			}

			downloadResponse = ret;
		} catch (Exception e) {
			// Any exception, including an interrupt while waiting on the latch, yields a fresh
			// failed response.
			e.printStackTrace();
			return new MePuzzleDownloadResponse().createFailedResponse();
		}
		return downloadResponse;
	}

	/**
	 * poiPicUrl goes into the entry's poiId and is "" at every call shown; the table is closed
	 * after each insert.
	 */
	private static void insertPuzzleToDB(Puzzle puzzle, String poiPicUrl,
			boolean isMeDownload) {
		Context context = CalvaVoApplication.getContext();
		PuzzleListTable tb = new PuzzleListTable();
		PuzzleEntry pEntry = new PuzzleEntry();
		pEntry.puzzle = puzzle;
		pEntry.poiId = poiPicUrl;
		
		if(!isMeDownload)
		{
			pEntry.is_funhunt = true;
			pEntry.itemType = 6;
		}
		
		
		tb.addPuzzle(pEntry);
		PuzzleListTable.close();
	}

	public final class MePuzzleDownloadResponse {

		public boolean flag;

		/**
		 * the id of the last puzzle in the response
		 */
		public String minPuzzleId;

		public int reqCount;

		public int resCount;

		public MePuzzleDownloadResponse() {
			
		}

		/**
		 * Resets this instance to the failure values and returns it, so it can be chained after
		 * the constructor.
		 */
		final MePuzzleDownloadResponse createFailedResponse() {
			this.flag = false;
			this.minPuzzleId = "";
			this.reqCount = 0;
			this.resCount = 0;
			return this;
		}

		@Override
		public final String toString() {
			return "flag=" + this.flag + ",reqCount=" + this.reqCount
					+ ",resCount=" + this.resCount + ", "+"minPuzzleId=" + this.minPuzzleId;
		}

	}

	private final class DownloadTask implements Runnable {

		private Puzzle puzzle;
		private File downloadFile;
		private FileMeta fileMeta;
		private String downloadUrl;

		public DownloadTask(Puzzle puzzle, File file, FileMeta fileMeta, String url) {
			this.puzzle = puzzle;
			this.downloadFile = file;
			this.fileMeta = fileMeta;
			this.downloadUrl = url;

		}

		/**
		 * An already valid file skips the network, and a failed download deletes the partial file
		 * and stores nothing; the latch is counted down in every branch so download() can return.
		 */
		public final void run() {
			Context c = CalvaVoApplication.getContext();

			if (FileHelper.isFileValid(downloadFile, fileMeta.getMD5())) {
				checkPuzzleReady(puzzle);
			} else {
				if (!FileDownloadHelper.DownloadToFile(downloadUrl,
						downloadFile, fileMeta.getMD5(),
						timeOutMs)) {
					FileUtils.deleteQuietly(downloadFile);
				} else {
					checkPuzzleReady(puzzle);
				}
			}
			latch.countDown();
		}

	}

	/**
	 * Synchronized so the two tasks of a puzzle with video and wave check and insert one at a
	 * time. For example, if the wave download finishes while the video is still downloading, the
	 * wave task's check fails on the video and returns false. The video task's later check then
	 * sees both files valid and inserts the puzzle.
	 */
	private synchronized boolean checkPuzzleReady(final Puzzle puzzle) {
		Context c = CalvaVoApplication.getContext();
		String poiPicUrl = "";
		String puzzleId = puzzle.getPuzzleId();
		boolean ready = (!puzzle.hasVideo() || FileHelper.isFileValid(
				FileHelper.getPuzzleVideoFile(puzzleId), puzzle.getVideo()
						.getMD5()))
				&& (!puzzle.hasWave() || FileHelper
						.isFileValid(
								FileHelper.getPuzzleWaveFile(puzzleId),
								puzzle.getWave().getMD5()));
		if (!ready) {
			return false;
		}

		insertPuzzleToDB(puzzle, poiPicUrl, isMeDownload);

		return true;
	}

}
