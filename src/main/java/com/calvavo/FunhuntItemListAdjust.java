/*
 * Merges batches of PuzzleEntry into a FunhuntItemAdapter and keeps a puzzle-id map of what is
 * shown, so repeated batches update rows instead of duplicating them. adjustFront, adjustBack and
 * adjustByPuzzleId all go through adjustEntries. adjustEntries drops entries that fail
 * isPuzzleAlived, moves rows whose placeTop status changes, and records score ranges, the newest
 * update date and whether a last page was seen. puzzleMap and the adapter must be changed
 * together, because lookups and removals go through the map. comparatorUpdateTime and sort order a
 * plain list separately from the adapter.
 */
package com.calvavo;

import android.text.TextUtils;

import com.calvavo.model.LiveShowProfile;
import com.calvavo.model.Puzzle;

import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class FunhuntItemListAdjust {
    private static final String Tag = FunhuntItemListAdjust.class.getName() ;
    /**
     * Keyed by puzzle id, it holds the same PuzzleEntry objects the adapter holds, so
     * adapter.remove can find them.
     */
    private HashMap<String, PuzzleEntry> puzzleMap = new HashMap<String, PuzzleEntry>();
    private FunhuntItemAdapter adapter;
    private String updateDate;
    boolean is_last;
    private long minScore;
    private long maxScore;
    long  minLocalScore;
    long  maxLocalScore;
    long oldestPuzzleUpdateTime;
    long latestPuzzleUpdateTime;
    String oldestPuzzleId;
    String latestPuzzleId;

    public FunhuntItemListAdjust(FunhuntItemAdapter a) {
        adapter = a;
        updateDate = "";
        is_last = false;
        // Min fields start at Long.MAX_VALUE and max fields at Long.MIN_VALUE, so the first entry
        // seen sets both bounds.
        minScore = Long.MAX_VALUE;
        maxScore = Long.MIN_VALUE;
        minLocalScore = Long.MAX_VALUE;
        maxLocalScore = Long.MIN_VALUE;
        oldestPuzzleUpdateTime = Long.MAX_VALUE;
        latestPuzzleUpdateTime = Long.MIN_VALUE;
        oldestPuzzleId = "";
        latestPuzzleId = "";
    }

    public final boolean adjustBack(List<PuzzleEntry> puzzleList) {
        return adjustEntries(puzzleList, false);
    }

    public final boolean adjustFront(List<PuzzleEntry> puzzleList) {
        return adjustEntries(puzzleList, true);
    }

    public final boolean adjustByPuzzleId(String puzzleId) {
        // Only refreshes a puzzle that is already shown and that PuzzleListTable still returns
        // with a non-null puzzle. The database copy then goes through adjustEntries as a one-entry
        // batch.
        PuzzleEntry oldEntry = puzzleMap.get(puzzleId);
        PuzzleEntry entryInDb = PuzzleListTable.getPuzzleEntryByPuzzleId(puzzleId);
        if (oldEntry == null || entryInDb == null || entryInDb.puzzle == null) {
            return false;
        }

        return adjustEntries(Arrays.asList(entryInDb), false);
    }

    public final boolean removePuzzle(String puzzleId) {
        PuzzleEntry oldEntry = puzzleMap.get(puzzleId);
        PuzzleEntry entryInDb = PuzzleListTable.getPuzzleEntryByPuzzleId(puzzleId);
        // Removal also needs the database lookup to succeed; otherwise the row stays and false is
        // returned.
        if (oldEntry == null || entryInDb == null || entryInDb.puzzle == null) {
            return false;
        }

        adapter.remove(oldEntry);
        puzzleMap.remove(puzzleId);
        return true;
    }

    final boolean adjustEntries(List<PuzzleEntry> puzzleList, boolean forward) {
        if (puzzleList == null || puzzleList.size() == 0) {
            return false;
        }

        boolean ret = false;
        // Change notifications are held off during the batch, so the adapter refreshes once at the
        // end rather than once per insert or remove.
        adapter.setNotifyOnChange(false);
        for (PuzzleEntry entry: puzzleList) {
            PuzzleEntry oldItem = null;
            Puzzle puzzle = entry.puzzle;
            if (minLocalScore > entry.puzzle.getLocalScore()) {
                minLocalScore = entry.puzzle.getLocalScore();
                oldestPuzzleUpdateTime = entry.puzzle.getLocalScore();
            }
            if (maxLocalScore < entry.puzzle.getLocalScore()) {
                maxLocalScore = entry.puzzle.getLocalScore();
                latestPuzzleUpdateTime = entry.puzzle.getLocalScore();
            }
            if (minScore > entry.puzzle.getScore()) {
                minScore = entry.puzzle.getScore();
            }
            if (maxScore < entry.puzzle.getScore()) {
                maxScore = entry.puzzle.getScore();
            }

            // Keeps the lexicographically greatest date string seen; the empty starting value is
            // replaced by the first entry's date.
            if ("".equals(updateDate)) {
                updateDate = entry.puzzle.getUpdateDate();
            } else {
                if (updateDate.compareTo(entry.puzzle.getUpdateDate()) < 0) {
                    updateDate = entry.puzzle.getUpdateDate();
                }
            }

            // Once any entry in any batch carries is_last, the flag stays true.
            if (is_last == false) {
                if (entry.is_last == true) {
                    is_last = true;
                }
            }

            oldItem = puzzleMap.get(puzzle.getPuzzleId());
            if (oldItem == null) {
                if (isPuzzleAlived(puzzle) == true) {
                    puzzleMap.put(entry.puzzle.getPuzzleId(), entry);
                    ret = true;
                    // Each front insert goes to index 0, so a batch [A, B] ends up shown as B, A
                    // above the earlier rows.
                    if (forward == true) {
                        adapter.insert(entry, 0);
                    } else {
                        adapter.add(entry);
                    }
                }
            } else {
                    // For a puzzle already shown, a dead copy removes the row. Otherwise the row
                    // keeps its place unless its placeTop status changes: gaining placeTop moves
                    // it to the top, losing it moves it to the bottom, and the map then points at
                    // the new entry.
                    String preDemoteStatus = oldItem.puzzle.getDemotedStatus();
                    String curDemoteStatus = entry.puzzle.getDemotedStatus();
                    if (isPuzzleAlived(puzzle) == false) {
                        adapter.remove(oldItem);
                        puzzleMap.remove(puzzle.getPuzzleId());
                    } else {
                        if (TextUtils.equals(preDemoteStatus, curDemoteStatus)) {
                            // Replacing the puzzle on the existing entry keeps the same object in
                            // both the map and the adapter.
                            oldItem.puzzle = entry.puzzle;
                        } else {
                            if ("placeTop".equals(curDemoteStatus)) {
                                adapter.remove(oldItem);
                                adapter.insert(entry,0);
                                puzzleMap.put(puzzle.getPuzzleId(), entry);
                            } else if ("placeTop".equals(preDemoteStatus)) {
                                adapter.remove(oldItem);
                                adapter.add(entry);
                                puzzleMap.put(puzzle.getPuzzleId(), entry);
                            } else {
                                oldItem.puzzle = entry.puzzle;
                            }
                        }
                    }
                    // Any batch that touches a shown puzzle reports a change, even when only its
                    // data was refreshed or the row was dropped.
                    ret = true;
            }

        }
        //notify data set change both in forward add or normal get
        if (ret) {
            // notifyDataSetChanged also turns automatic notification back on, matching what the
            // else branch does.
            adapter.notifyDataSetChanged();
        } else {
            adapter.setNotifyOnChange(true);
        }
        return ret;
    }

    private static boolean isPuzzleAlived(Puzzle puzzle) {
        // A puzzle is hidden when it is removed, deleted or demoted to "delete". A spam-marked
        // puzzle stays visible only when it is local.
        boolean ret = true;
        if (puzzle.getIsRemoved() || puzzle.getIsDeleted()
                || ("delete".equals(puzzle.getDemotedStatus()))) {
            ret = false;
        } else if (puzzle.getMarkAsSpam()) {
            if (puzzle.getIsLocal()) {
                // show in owner local
            } else {
                ret = false;
            }
        }
        return ret;
    }

    /**
     * Orders entries by score, then by local score, both ascending; entries equal on both compare
     * as 0.
     */
    private static final Comparator<PuzzleEntry> comparator = new Comparator() {
        public int compare(Object lhs, Object rhs) {
            int ret = -1;
            PuzzleEntry pe1 = (PuzzleEntry) lhs;
            PuzzleEntry pe2 = (PuzzleEntry) rhs;
            Puzzle p1 = pe1.puzzle;
            Puzzle p2 = pe2.puzzle;

            long score1 = p1.getScore();
            long score2 = p2.getScore();
            if (score1 >= score2) {
                if (score1 > score2) {
                    ret = 1;
                } else {
                    long localScore1 = p1.getLocalScore();
                    long localScore2 = p2.getLocalScore();
                    if (localScore1 >= localScore2) {
                        ret = localScore1 > localScore2 ? 1 : 0;
                    }
                }
            }

            return ret;
        }
    };

    /**
     * Sorts ascending, so entries that compare greater land later. Non-placeTop entries come
     * before placeTop ones and other media before live shows. Among live shows, one without a
     * profile comes before one with a profile, and a not-started show before a STARTED one. Local
     * score, ascending, breaks the remaining ties. Example: a placeTop photo against a plain photo
     * with a higher local score returns 1 at the first check, so the placeTop photo sorts after
     * it.
     */
    public static final Comparator<PuzzleEntry> comparatorUpdateTime = new Comparator() {
        public int compare(Object lhs, Object rhs) {
            int ret = 1;
            PuzzleEntry pe1 = (PuzzleEntry) lhs;
            PuzzleEntry pe2 = (PuzzleEntry) rhs;
            Puzzle p1 = pe1.puzzle;
            Puzzle p2 = pe2.puzzle;

            if ("placeTop".equals(p1.getDemotedStatus())
                    && !"placeTop".equals(p2.getDemotedStatus())) {
                return 1;
            } else if (!"placeTop".equals(p1.getDemotedStatus())
                    && "placeTop".equals(p2.getDemotedStatus())) {
                return -1;
            }

            if (p1.getMediaType() == Puzzle.MediaType.LIVE_SHOW
                    && p2.getMediaType() != Puzzle.MediaType.LIVE_SHOW) {
                return 1;
            } else if (p1.getMediaType() != Puzzle.MediaType.LIVE_SHOW
                    && p2.getMediaType() == Puzzle.MediaType.LIVE_SHOW) {
                return -1;
            }
            if (p1.getMediaType() == Puzzle.MediaType.LIVE_SHOW
                    && p2.getMediaType() == Puzzle.MediaType.LIVE_SHOW) {
                // both live show, compare show state
                LiveShowProfile l1 = p1.getLiveShow();
                LiveShowProfile l2 = p2.getLiveShow();
                // When only one profile is null, the one with a profile compares greater; two null
                // profiles fall through to the local-score comparison.
                if (l1 != null && l2 == null) {
                    return 1;
                } else if (l1 == null && l2 != null) {
                    return -1;
                } else if (l1 != null && l2 != null) {
                    if (l1.getState() == LiveShowProfile.State.STARTED
                            && l2.getState() != LiveShowProfile.State.STARTED) {
                        return 1;
                    } else if (l1.getState() != LiveShowProfile.State.STARTED
                            && l2.getState() == LiveShowProfile.State.STARTED) {
                        return -1;
                    }
                }
            }

            long localScore1 = p1.getLocalScore();
            long localScore2 = p2.getLocalScore();
            if (localScore1 >= localScore2) {
                ret = (localScore1 > localScore2 ? 1 : 0);
            } else {
                ret = -1;
            }

            return ret;
        }
    };

    /**
     * Sorts the given list in place and leaves the adapter untouched.
     */
    public static void sort(List<PuzzleEntry> puzzleList){
        Collections.sort(puzzleList, FunhuntItemListAdjust.comparatorUpdateTime);
    }


}
