/*
 * Keeps an ArrayAdapter of puzzle entries in step with incoming puzzle data, using a map keyed by
 * puzzle id to tell new entries from known ones. For each batch, adjust adds alive unknown entries
 * at the front or back, replaces the puzzle of alive known entries, and removes known entries that
 * are no longer alive, then notifies the adapter once. Along the way it widens running score
 * bounds, keeps the greatest update date string, and latches the last-page flag.
 */
package com.calvavo;

import android.widget.ArrayAdapter;

import com.calvavo.model.Puzzle;

import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class PuzzleListAdjust {
	private static final String Tag = PuzzleListAdjust.class.getName();

	/**
	 * These bounds start inverted so that the first entry's values replace both of them.
	 */
	long minLocalScore, maxLocalScore;
	long oldestPuzzleUpdateTime, latestPuzzleUpdateTime;
	String oldestPuzzleId, latestPuzzleId;
	private String updateDate;
	boolean is_last;
	/**
	 * Mirrors the adapter's contents by puzzle id, because every insert, add and remove on the
	 * adapter is paired with a change here.
	 */
	private HashMap<String, PuzzleEntry> puzzleMap;
	private ArrayAdapter<PuzzleEntry> adapter;
	private long maxScore, minScore;

	public PuzzleListAdjust(ArrayAdapter<PuzzleEntry> adapter) {
		this.adapter = adapter;
		this.puzzleMap = new HashMap<String, PuzzleEntry>();
		this.updateDate = "";
		this.is_last = false;

		this.minScore = Long.MAX_VALUE;
		this.maxScore = Long.MIN_VALUE;
		this.minLocalScore = Long.MAX_VALUE;
		this.maxLocalScore = Long.MIN_VALUE;

		this.oldestPuzzleUpdateTime = Long.MAX_VALUE;
		this.latestPuzzleUpdateTime = Long.MIN_VALUE;
		this.oldestPuzzleId = "";
		this.latestPuzzleId = "";
	}

	public final boolean adjustFront(List<PuzzleEntry> puzzleEntries) {
		return adjust(puzzleEntries, true);
	}

	public final boolean adjust(String puzzleId) {
		boolean isReorder = false;
		PuzzleEntry entry = puzzleMap.get(puzzleId);
		// The stored puzzle is reloaded, and nothing changes unless the entry is already listed
		// and the table returns a puzzle.
		Puzzle puzzle = PuzzleListTable.getPuzzleByPuzzleId(puzzleId);
		if (entry != null && puzzle != null) {
			entry.puzzle = puzzle;
			// Because the entry is already in the map, adjust takes its update or removal branch
			// and never inserts, so bFront has no effect here.
			isReorder = adjust(Arrays.asList(entry), false);
		}
		return isReorder;
	}

	final boolean adjust(List<PuzzleEntry> puzzleEntries, boolean bFront) {
		if (puzzleEntries == null || puzzleEntries.size() == 0) {
			return false;
		}
		// Turns off one notification per insert, add or remove. The single notifyDataSetChanged
		// below refreshes the view, and per ArrayAdapter it also turns automatic notification back
		// on.
		adapter.setNotifyOnChange(false);
		boolean datasetChanged = false;
		for (PuzzleEntry puzzleEntry : puzzleEntries) {
			Puzzle puzzle = puzzleEntry.puzzle;
			Puzzle entryPuzzle = puzzleEntry.puzzle;
			if (this.minLocalScore > entryPuzzle.getLocalScore()) {
				this.minLocalScore = entryPuzzle.getLocalScore();
				// The update-time bounds take local score values and move together with
				// minLocalScore and maxLocalScore.
				this.oldestPuzzleUpdateTime = entryPuzzle.getLocalScore();
			}
			if (this.maxLocalScore < entryPuzzle.getLocalScore()) {
				this.maxLocalScore = entryPuzzle.getLocalScore();
				this.latestPuzzleUpdateTime = entryPuzzle.getLocalScore();
			}
			if (this.minScore > entryPuzzle.getScore()) {
				this.minScore = entryPuzzle.getScore();
			}
			if (this.maxScore < entryPuzzle.getScore()) {
				this.maxScore = entryPuzzle.getScore();
			}

			// keep the latest update date
			if ("".equals(this.updateDate)) {
				this.updateDate = entryPuzzle.getUpdateDate();
			} else if (this.updateDate.compareTo(entryPuzzle.getUpdateDate()) < 0) {
				this.updateDate = entryPuzzle.getUpdateDate();
			}

			// Once any entry in any batch has is_last set, this flag stays true.
			if (this.is_last == false && puzzleEntry.is_last) {
				this.is_last = true;
			}

			PuzzleEntry oldPuzzleEntry = this.puzzleMap.get(puzzleEntry.puzzle
					.getPuzzleId());
			if (oldPuzzleEntry == null) {
				if (isPuzzleAlived(puzzle) == true) {
					this.puzzleMap.put(puzzleEntry.puzzle.getPuzzleId(),
							puzzleEntry);
					datasetChanged = true;
					if (bFront) {
						// Front batches insert at position 0 one at a time, so a batch [a, b] is
						// shown as b, a ahead of the existing items.
						adapter.insert(puzzleEntry, 0);
					} else {
						adapter.add(puzzleEntry);
					}
				}
			} else if (isPuzzleAlived(puzzle) == true) {
				oldPuzzleEntry.puzzle = puzzleEntry.puzzle;
				datasetChanged = true;
			} else {
				adapter.remove(oldPuzzleEntry);
				this.puzzleMap.remove(puzzleEntry.puzzle.getPuzzleId());
				datasetChanged = true;
			}
		}
		if (datasetChanged) {
			adapter.notifyDataSetChanged();
		}
		return datasetChanged;
	}

	// a puzzle is shown unless removed; spam only when it is local
	private static boolean isPuzzleAlived(Puzzle puzzle) {
		return !puzzle.getIsRemoved()
				&& (!puzzle.getMarkAsSpam() || (puzzle.getMarkAsSpam() && puzzle.getIsLocal()));
	}

	private static final Comparator<PuzzleEntry> comparatorUpdateTime = new Comparator<PuzzleEntry>() {

		@Override
		public int compare(PuzzleEntry e1, PuzzleEntry e2) {
			Puzzle p1 = e1.puzzle;
			Puzzle p2 = e2.puzzle;
			long l1 = p1.getLocalScore();
			long l2 = p2.getLocalScore();
			return l1 < l2 ? -1 : ((l1 > l2) ? 1 : 0);
		}
	};

	/**
	 * Orders entries by ascending score and breaks ties by local score. For example, equal scores
	 * with local scores 9 and 3 put the second entry first.
	 */
	private static final Comparator<PuzzleEntry> comparator = new Comparator<PuzzleEntry>() {

		@Override
		public int compare(PuzzleEntry e1, PuzzleEntry e2) {
			Puzzle p1 = e1.puzzle;
			Puzzle p2 = e2.puzzle;
			long x1 = p1.getScore();
			long x2 = p2.getScore();
			if (x1 < x2)
				return -1;
			else if (x1 > x2)
				return 1;
			else {
				x1 = p1.getLocalScore();
				x2 = p2.getLocalScore();
				return x1 < x2 ? -1 : ((x1 > x2) ? 1 : 0);
			}
		}
	};

	public static void sort(List<PuzzleEntry> puzzle_list) {
		// Sorts by ascending local score. Collections.sort is stable, so entries with equal local
		// score keep their input order.
		Collections.sort(puzzle_list, comparatorUpdateTime);
	}
}
