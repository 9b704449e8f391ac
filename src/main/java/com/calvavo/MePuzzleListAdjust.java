/*
 * Merges batches of PuzzleEntry objects into an ArrayAdapter, keyed by puzzle id so that a shown
 * entry is updated or removed in place rather than added twice. Each batch updates running minimum
 * and maximum scores and local scores, the newest update date and an end-of-list flag, taking them
 * only from entries that pass isPuzzleAlived. Adapter refreshes are suspended during the batch and
 * fired once if anything changed.
 */
package com.calvavo;

import android.widget.ArrayAdapter;

import com.calvavo.model.Puzzle;

import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class MePuzzleListAdjust {

	private static final String Tag = MePuzzleListAdjust.class.getName();
	
	ArrayAdapter<PuzzleEntry> adapter = null;
	
	/**
	 * Holds exactly the entries that adjust has placed in the adapter; the map and the adapter
	 * gain and lose entries together.
	 */
	HashMap<String /*puzzle_id*/, PuzzleEntry> puzzleMap = new HashMap<String, PuzzleEntry>();
	String oldestPuzzleId;
	String latestPuzzleId;
	
	private long minScore;
	private long maxScore;
	long minLocalScore;
	long maxLocalScore;
	private String updateDate;
	
	long oldestPuzzleUpdateTime;
	long latestPuzzleUpdateTime;
	
	boolean is_last = false;
	boolean isPuzzleToday;

	/**
	 * The extreme sentinels make the first alive entry replace each minimum and maximum, and the
	 * empty strings mean no id or date has been seen yet.
	 */
	public MePuzzleListAdjust(ArrayAdapter<PuzzleEntry> adapter) {
		this.adapter = adapter;		
		
		this.updateDate = "";
		is_last = false;
		isPuzzleToday = false;
		minScore = Long.MAX_VALUE;
		maxScore = Long.MIN_VALUE;
		minLocalScore = Long.MAX_VALUE;
		maxLocalScore = Long.MIN_VALUE;
		this.oldestPuzzleUpdateTime = Long.MAX_VALUE;
		this.latestPuzzleUpdateTime = Long.MIN_VALUE;
		this.oldestPuzzleId = "";
		this.latestPuzzleId = "";
	}
	
	/**
	 * Orders ascending by score and breaks ties by local score.
	 */
	private static final Comparator<PuzzleEntry> comparator = new Comparator<PuzzleEntry>() {
		public int compare(PuzzleEntry e1, PuzzleEntry e2) {
			Puzzle puzzle1 = e1.puzzle;
			Puzzle puzzle2 = e2.puzzle;
			
			long score1 = puzzle1.getScore();
			long score2 = puzzle2.getScore();
			
			if (score1 < score2)
				return -1;
			else if (score1 > score2)
				return 1;
			else {
				long s1 = puzzle1.getLocalScore();
				long s2 = puzzle2.getLocalScore();
			
				if (s1 < s2) 
					return -1;
				
				return s1 > s2 ? 1 : 0;
			}
		}
	};
	
	/**
	 * Orders by local score alone, so sort puts the smallest local score first.
	 */
	private static final Comparator<PuzzleEntry> comparatorUpdateTime = new Comparator<PuzzleEntry>() {
		public int compare(PuzzleEntry e1, PuzzleEntry e2) {
			Puzzle puzzle1 = e1.puzzle;
			Puzzle puzzle2 = e2.puzzle;
			
			long s1 = puzzle1.getLocalScore();
			long s2 = puzzle2.getLocalScore();
			
			if (s1 < s2) 
				return -1;
			
			return s1 > s2 ? 1 : 0;
		}
	};
	
	public boolean adjustBack(List<PuzzleEntry> puzzleList) {
		// load last
		return adjust(puzzleList, false);
	}
	
	public boolean adjustFront(List<PuzzleEntry> puzzleList) {
		// load before
		return adjust(puzzleList, true);
	}
	
	/**
	 * Reloads one tracked puzzle from PuzzleListTable and does nothing unless the id is both in
	 * the map and found in the table. Because the entry is already mapped, the delegated call can
	 * only refresh or remove it and never adds a row.
	 */
	public boolean adjust(String puzzle_id) {
		boolean changed = false;
		PuzzleEntry entry = puzzleMap.get(puzzle_id);
		Puzzle puzzle =	PuzzleListTable.getPuzzleByPuzzleId(puzzle_id);
		
		if (null != entry && null != puzzle)
		{
			entry.puzzle = puzzle;
			List<PuzzleEntry> updatedList = Arrays.asList(entry);
			changed = adjust(updatedList, false);
		}
		
		return changed;
	}
	
	private boolean adjust(List<PuzzleEntry> puzzleList, boolean before) {
		boolean changed = false;
		
		if (null == puzzleList || 0 == puzzleList.size())
			return changed;
		
		adapter.setNotifyOnChange(false);
		
		for (PuzzleEntry entry : puzzleList) {
			Puzzle puzzle = entry.puzzle;
			
			// Only alive entries feed the statistics, even when the same entry is then dropped
			// below.
			if (isPuzzleAlived(entry.puzzle)) {
				if (minLocalScore > entry.puzzle.getLocalScore()) {
					minLocalScore = entry.puzzle.getLocalScore();
					oldestPuzzleUpdateTime = entry.puzzle.getLocalScore();
					oldestPuzzleId = entry.puzzle.getPuzzleId();
				}
				
				if (maxLocalScore < entry.puzzle.getLocalScore()) {
					maxLocalScore = entry.puzzle.getLocalScore();
					latestPuzzleUpdateTime = entry.puzzle.getLocalScore();
					latestPuzzleId = entry.puzzle.getPuzzleId();
				}
				
				if (minScore > entry.puzzle.getScore())
					minScore = entry.puzzle.getScore();
				
				if (maxScore < entry.puzzle.getScore())
					maxScore = entry.puzzle.getScore();
				
				// keep the latest update date
				if ("".equals(updateDate)) {
					updateDate = entry.puzzle.getUpdateDate();
				} else if (updateDate.compareTo(entry.puzzle.getUpdateDate()) < 0) {
					updateDate = entry.puzzle.getUpdateDate();
				}
				
				// Once any alive entry carries is_last, the flag stays true for the life of this
				// object.
				if (!is_last && entry.is_last) {
					is_last = true;
				}
			}
			
			PuzzleEntry orgEntry = puzzleMap.get(entry.puzzle.getPuzzleId());
			if (null == orgEntry) {
				if (isPuzzleAlived(puzzle)) {
					puzzleMap.put(entry.puzzle.getPuzzleId(), entry);
					changed = true;
					
					// Each new entry goes to position 0, so the batch is reversed: A, B, C end up
					// as C, B, A at the top.
					if (before) {
						adapter.insert(entry, 0);
					} else {
						adapter.add(entry);
					}
				}
			} else {
				// A tracked entry that is no longer alive leaves both the adapter and the map. An
				// alive one keeps its position and only gets the new puzzle, and either case
				// counts as a change.
				if (!isPuzzleAlived(puzzle)) {
					adapter.remove(orgEntry);
					puzzleMap.remove(entry.puzzle.getPuzzleId());
				} else {
					orgEntry.puzzle = entry.puzzle;
				}
			
				changed = true;
			}
		}
		
		if (changed) {
			adapter.notifyDataSetChanged();
		}

		return changed;
	}
	
	/**
	 * An entry is alive when it is neither removed nor deleted, and a spam-marked puzzle counts
	 * only if it is local.
	 */
	private static boolean isPuzzleAlived(Puzzle puzzle) {
		boolean alived = false;
		
		boolean isRemoved = puzzle.getIsRemoved();
		
		boolean isDeleted = puzzle.getIsDeleted();
		
		if (!isRemoved && !isDeleted) {
			if (puzzle.getMarkAsSpam())
				alived = puzzle.getIsLocal();
			else
				alived = true;
		}
		
		return alived;
	}

	public static void sort(List<PuzzleEntry> list) {
		Collections.sort(list, comparatorUpdateTime);
	}

}
