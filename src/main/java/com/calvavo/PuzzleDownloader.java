package com.calvavo;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.calvavo.model.Language;
import com.calvavo.model.Location;
import com.calvavo.model.Puzzle;
import com.calvavo.model.PuzzleDownloadResponse;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import org.apache.commons.io.FileUtils;

/**
 * Fetches the puzzles near a place and stores them under that place's poiId. Like the other puzzle
 * downloaders it stores a puzzle only once its video and wave files are on disk with the right
 * MD5; storePuzzles does that for all of them.
 */
public class PuzzleDownloader {
	private static final String Tag = PuzzleDownloader.class.getName();

	private static SequenceExecutor executor = SequenceExecutor.getInstance();

	private final int maxDownloadNumber = 20;
	private final int timeOutMs = 200000;
	private final String endPoint;
	private final Language language;
	private final double latitude;
	private final double longitude;
	private final String poiId;

	public PuzzleDownloader(Language language, double latitude, double longitude, String poiId) {
		Context context = CalvaVoApplication.getContext();
		this.endPoint = Utility.getRootUrl() + context.getString(R.string.url_puzzle_download);
		this.language = language;
		this.latitude = latitude;
		this.longitude = longitude;
		this.poiId = poiId;
	}

	/**
	 * Returns false for a failed request; blocks until the puzzles' files are fetched.
	 */
	public final boolean download() {
		try {
			Location.Builder center = Location.newBuilder();
			center.setLatitude((float) latitude);
			center.setLongitude((float) longitude);
			PuzzleDownloadHelper helper = new PuzzleDownloadHelper(endPoint, language, maxDownloadNumber,
					center.build(), LoginSession.getInstance().getUserId(), timeOutMs);
			PuzzleDownloadResponse response = helper.Download();
			if (response == null || response.getResult() != PuzzleDownloadResponse.Result.OK) {
				return false;
			}
			List<Puzzle> puzzles = new ArrayList<Puzzle>();
			for (int i = 0; i < response.getPuzzleCount(); i++) {
				puzzles.add(response.getPuzzle(i));
			}
			storePuzzles(puzzles, poiId, false, new PuzzleEntry().itemType, timeOutMs);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Stores each puzzle in PuzzleListTable with the given poiId, funhunt flag and item type. A
	 * puzzle whose video or wave file is missing is stored by the file task that completes it; a
	 * failed file leaves it unstored. Returns when every file task has finished.
	 */
	static void storePuzzles(List<Puzzle> puzzles, String poiId, boolean isFunhunt, int itemType,
			int timeOutMs) throws InterruptedException {
		// Keyed by file path, so a file wanted twice is fetched once.
		Map<String, FileTask> tasks = new HashMap<String, FileTask>();
		List<PuzzleEntry> ready = new ArrayList<PuzzleEntry>();
		for (Puzzle puzzle : puzzles) {
			PuzzleEntry entry = new PuzzleEntry();
			entry.puzzle = puzzle;
			entry.poiId = poiId;
			entry.is_funhunt = isFunhunt;
			entry.itemType = itemType;

			boolean needFile = false;
			if (puzzle.hasVideo()) {
				File file = FileHelper.getPuzzleVideoFile(puzzle.getPuzzleId());
				if (!FileHelper.isFileValid(file, puzzle.getVideo().getMD5())) {
					tasks.put(file.getAbsolutePath(), new FileTask(entry, file, puzzle.getVideo().getMD5(),
							Utility.getPuzzleVideoUrl(puzzle.getPuzzleId()), timeOutMs));
					needFile = true;
				}
			}
			if (puzzle.hasWave()) {
				File file = FileHelper.getPuzzleWaveFile(puzzle.getPuzzleId());
				if (!FileHelper.isFileValid(file, puzzle.getWave().getMD5())) {
					tasks.put(file.getAbsolutePath(), new FileTask(entry, file, puzzle.getWave().getMD5(),
							Utility.getPuzzleWaveUrl(puzzle.getPuzzleId()), timeOutMs));
					needFile = true;
				}
			}
			if (!needFile) {
				ready.add(entry);
			}
		}
		// The puzzles that need no file go in one transaction, so a list read meanwhile (another
		// loader of the same list) sees the page whole or not at all.
		SQLiteDatabase db = DBHelper.getInstance().getWritableDatabase();
		db.beginTransaction();
		try {
			for (PuzzleEntry entry : ready) {
				insertPuzzleToDB(entry);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
			DBHelper.getInstance().closeWritableDatabase();
		}

		if (tasks.isEmpty()) {
			return;
		}
		CountDownLatch latch = new CountDownLatch(tasks.size());
		for (Map.Entry<String, FileTask> task : tasks.entrySet()) {
			task.getValue().latch = latch;
			executor.pushTask(task.getValue(), task.getKey());
		}
		latch.await();
	}

	private static void insertPuzzleToDB(PuzzleEntry entry) {
		PuzzleListTable table = new PuzzleListTable();
		table.addPuzzle(entry);
		PuzzleListTable.close();
	}

	/**
	 * Synchronized because a puzzle's video and wave tasks may finish on different threads; only
	 * the call that finds both files valid stores the puzzle.
	 */
	private static synchronized void checkPuzzleReady(PuzzleEntry entry) {
		Puzzle puzzle = entry.puzzle;
		String puzzleId = puzzle.getPuzzleId();
		boolean ready = (!puzzle.hasVideo()
				|| FileHelper.isFileValid(FileHelper.getPuzzleVideoFile(puzzleId), puzzle.getVideo().getMD5()))
				&& (!puzzle.hasWave()
				|| FileHelper.isFileValid(FileHelper.getPuzzleWaveFile(puzzleId), puzzle.getWave().getMD5()));
		if (ready) {
			insertPuzzleToDB(entry);
		}
	}

	private static final class FileTask implements Runnable {
		private final PuzzleEntry entry;
		private final File file;
		private final String md5;
		private final String url;
		private final int timeOutMs;
		CountDownLatch latch;

		FileTask(PuzzleEntry entry, File file, String md5, String url, int timeOutMs) {
			this.entry = entry;
			this.file = file;
			this.md5 = md5;
			this.url = url;
			this.timeOutMs = timeOutMs;
		}

		@Override
		public final void run() {
			try {
				if (FileHelper.isFileValid(file, md5)
						|| FileDownloadHelper.DownloadToFile(url, file, md5, timeOutMs)) {
					checkPuzzleReady(entry);
				} else {
					FileUtils.deleteQuietly(file);
				}
			} finally {
				latch.countDown();
			}
		}
	}
}
