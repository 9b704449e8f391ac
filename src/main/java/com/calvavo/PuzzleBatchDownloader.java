/*
 * Fetches puzzle records for a list of ids in one batch request and stores them in the local
 * puzzle table, first downloading each new puzzle's video and wave files when asked to. Puzzles
 * already in the table, and new ones whose files are valid or not requested, are inserted right
 * away. Each missing or invalid file of a new puzzle becomes a DownloadTask, keyed by file path.
 * download() pushes these tasks to the shared SequenceExecutor and waits on a latch sized to the
 * task count; after its download, each task calls checkPuzzleReady, which inserts the puzzle once
 * every file it has passes its MD5 check.
 */
package com.calvavo;

import android.content.Context;
import android.util.Log;

import com.calvavo.model.FileMeta;
import com.calvavo.model.Puzzle;
import com.calvavo.model.PuzzleBatchGetRequest;
import com.calvavo.model.PuzzleBatchGetResponse;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import org.apache.commons.io.FileUtils;

public class PuzzleBatchDownloader {
	private static final String Tag = PuzzleBatchDownloader.class.getName();

	/**
	 * Static, so every downloader instance pushes its tasks to the same executor.
	 */
	private static SequenceExecutor executor = SequenceExecutor.getInstance();

	/**
	 * When false, new puzzles are inserted at once and none of their files is checked or fetched.
	 */
	private boolean needDownloadFile;

	private final String endPoint;
	private List<String> puzzleIdList;

	/**
	 * Created in download() with one count per queued task, and counted down by DownloadTask.run;
	 * it is a field because the inner task class reads it.
	 */
	private CountDownLatch latch;

	public PuzzleBatchDownloader(List<String> puzzleIdList, boolean bDownloadFile) {
		Context context = CalvaVoApplication.getContext();
		endPoint = Utility.getRootUrl() + context.getString(R.string.puzzle_batch_get_service_url_pattern);
		this.puzzleIdList = puzzleIdList;
		needDownloadFile = bDownloadFile;
	}

	/**
	 * Blocks the calling thread for the network call and then on the latch. Returns false on a
	 * null or non-OK response or any exception, and true otherwise, even when some file downloads
	 * failed; a puzzle whose file failed is simply not inserted.
	 */
	public final boolean download() {
		try {
			// An empty id list returns before any network work.
			if (puzzleIdList.size() == 0) {
				return true;
			}
			if (BuildConfig.DEBUG) {
				Log.d(Tag, "PuzzleBatchDownloader, endPoint: " + endPoint);
			}
			PuzzleBatchGetRequest.Builder builder = PuzzleBatchGetRequest.newBuilder();
			builder.setUserId(LoginSession.getUserId());
			for (String puzzleId : puzzleIdList) {
				builder.addPuzzleId(puzzleId);
			}
			PuzzleBatchGetHelper puzzleBatchGetHelper = new PuzzleBatchGetHelper(endPoint, builder.build());
			PuzzleBatchGetResponse response = puzzleBatchGetHelper.batchGet();
			if (response == null) {
				return false;
			}
			if (response.getResult() != PuzzleBatchGetResponse.Result.OK) {
				return false;
			}
			Context context = CalvaVoApplication.getContext();
			if (BuildConfig.DEBUG) {
				Log.d(Tag, "PuzzleBatchDownloader request count=" + puzzleIdList.size() + ", response count="
						+ response.getPuzzleCount());
			}

			// Keyed by absolute file path, so a second task for the same path replaces the first
			// and the latch counts each file once.
			Map<String, Runnable> taskList = new HashMap<String, Runnable>();
			for (int i = 0; i < response.getPuzzleCount(); ++i) {
				Puzzle puzzle = response.getPuzzle(i);
				Puzzle curPuzzle = PuzzleListTable.getPuzzleByPuzzleId(puzzle.getPuzzleId());
				if (BuildConfig.DEBUG) {
					PuzzleEntry entry = new PuzzleEntry();
					entry.puzzle = puzzle;
					Log.d(Tag, "PuzzleBatchDownloader Download: " + i + " : " + entry.toString());
				}
				String localPoiId = "";
				// A puzzle not yet in the table may need its files first; a known puzzle takes the
				// else branch and is stored again at once.
				if (curPuzzle == null) {
					boolean pushDownloadTask = false;
					if (needDownloadFile) {
						if (puzzle.hasVideo()) {
							File videoFile = FileHelper.getPuzzleVideoFile(puzzle.getPuzzleId());
							if (!FileHelper.isFileValid(videoFile, puzzle.getVideo().getMD5())) {
								if (BuildConfig.DEBUG) {
									Log.d(Tag, "PuzzleBatchDownloader, video file not valid, puzzleId=" + puzzle.getPuzzleId());
								}
								String videoUrl = Utility.getPuzzleVideoUrl(puzzle.getPuzzleId());
								DownloadTask task = new DownloadTask(puzzle, videoFile, puzzle.getVideo(), videoUrl);
								taskList.put(videoFile.getAbsolutePath(), task);
								pushDownloadTask = true;
							}
						}

						if (puzzle.hasWave()) {
							File waveFile = FileHelper.getPuzzleWaveFile(puzzle.getPuzzleId());
							if (!FileHelper.isFileValid(waveFile, puzzle.getWave().getMD5())) {
								if (BuildConfig.DEBUG) {
									Log.d(Tag, "PuzzleBatchDownloader, wave file not exist, puzzleId=" + puzzle.getPuzzleId());
								}
								String waveUrl = Utility.getPuzzleWaveUrl(puzzle.getPuzzleId());
								DownloadTask task = new DownloadTask(puzzle, waveFile, puzzle.getWave(), waveUrl);
								taskList.put(waveFile.getAbsolutePath(), task);
								pushDownloadTask = true;
							}
						}
					}

					// No task queued means downloading is off, the puzzle has no media, or every
					// file it has is already valid, so nothing has to wait.
					if (!pushDownloadTask) {
						insertPuzzleToDB(puzzle, localPoiId);
					}
				} else {
					if (BuildConfig.DEBUG) {
						PuzzleEntry curEntry = new PuzzleEntry();
						curEntry.puzzle = curPuzzle;
						Log.d(Tag, "PuzzleBatchDownloader curPuzzle: " + i + " : " + curEntry.toString());
					}
					// The server copy is passed to addPuzzle again, and no file check is made.
					insertPuzzleToDB(puzzle, localPoiId);
				}
			}

			if (taskList.isEmpty()) {
				return true;
			}

			// Example: one new puzzle whose video and wave are both invalid gives two tasks, so
			// the latch starts at 2 and await returns after both run() calls count down.
			latch = new CountDownLatch(taskList.size());
			for (Map.Entry<String, Runnable> taskMap : taskList.entrySet()) {
				executor.pushTask(taskMap.getValue(), taskMap.getKey());
			}

			latch.await();

			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return false;
	}

	/**
	 * Opens a table helper, adds one entry, and closes the table after every single insert.
	 */
	private static void insertPuzzleToDB(Puzzle puzzle, String localPoiId) {
		Context context = CalvaVoApplication.getContext();
		PuzzleListTable scenesTable = new PuzzleListTable();
		PuzzleEntry entry = new PuzzleEntry();
		entry.puzzle = puzzle;
		entry.poiId = localPoiId;
		scenesTable.addPuzzle(entry);
		PuzzleListTable.close();
	}

	/**
	 * Synchronized on the downloader so concurrent tasks check files and insert one at a time.
	 * Example: the video task finishes while the wave file is still missing and gets false with no
	 * insert; the wave task then finds both files valid and inserts the puzzle.
	 */
	private synchronized boolean checkPuzzleReady(Puzzle puzzle) {
		Context context = CalvaVoApplication.getContext();
		String puzzleId = puzzle.getPuzzleId();
		if (puzzle.hasVideo()) {
			File videoFile = FileHelper.getPuzzleVideoFile(puzzleId);
			if (!FileHelper.isFileValid(videoFile, puzzle.getVideo().getMD5())) {
				return false;
			}
		}

		if (puzzle.hasWave()) {
			File waveFile = FileHelper.getPuzzleWaveFile(puzzleId);
			if (!FileHelper.isFileValid(waveFile, puzzle.getWave().getMD5())) {
				return false;
			}
		}

		String curPoiId = "";
		insertPuzzleToDB(puzzle, curPoiId);
		return true;
	}

	private final class DownloadTask implements Runnable {
		private String downloadUrl;
		private Puzzle puzzle;
		private File downloadFile;
		private FileMeta fileMeta;

		public DownloadTask(Puzzle puzzle, File downloadFile, FileMeta fileMeta, String downloadUrl) {
			this.puzzle = puzzle;
			this.downloadFile = downloadFile;
			this.fileMeta = fileMeta;
			this.downloadUrl = downloadUrl;
		}

		@Override
		public final void run() {
			Context context = CalvaVoApplication.getContext();
			// The file is checked again here, since it may have become valid between queueing and
			// running.
			if (!FileHelper.isFileValid(downloadFile, fileMeta.getMD5())) {
				if (BuildConfig.DEBUG) {
					Log.d(Tag, "download : " + downloadUrl + " to: " + downloadFile.getAbsolutePath());
				}
				// The MD5 and a 200000 timeout are passed through; when this reports failure, the
				// partial file is deleted so later validity checks do not see it.
				boolean downloadSuccess = FileDownloadHelper.DownloadToFile(downloadUrl, downloadFile, fileMeta.getMD5(),
						200000);
				if (!downloadSuccess) {
					FileUtils.deleteQuietly(downloadFile);
				} else {
					checkPuzzleReady(puzzle);
				}
			} else {
				checkPuzzleReady(puzzle);
			}
			// Every path through run() reaches this line, which releases one count of the await in
			// download().
			latch.countDown();
		}
	}
}
