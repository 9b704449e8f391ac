/*
 * Holds the data for one puzzle list row, with defaults set in the constructor and a toString that
 * builds a one-line summary for logs.
 */
package com.calvavo;

import com.calvavo.model.Puzzle;

public final class PuzzleEntry {

	public boolean is_last;
	public int itemType;
	public String poiId;
	public String extraString;
    public Puzzle puzzle;
    public int waveLength;
    public boolean is_funhunt;

	public PuzzleEntry() {
		is_last = false;
		itemType = 1;
		poiId = "";
        extraString = "";
        puzzle = null;
        waveLength = 0;
        is_funhunt = false;
	}

    /**
     * The puzzle id, create time and demoted status are appended only when a puzzle is attached,
     * so an entry with no puzzle prints just its basic fields.
     */
    public final String toString() {
        String rst = "Puzzle entry, ";
        rst += "poiId=" + poiId + ",";
        rst += "itemType=" + itemType + ",";
        rst += "is_funhunt=" + is_funhunt + ",";
        rst += "extraText=" + extraString;
        if (puzzle != null)
        {
        	rst += ",puzzleId=" + puzzle.getPuzzleId() + ",";
        	rst += "createTime=" + puzzle.getCreateTime() + ",";
        	rst += "demoteString=" + puzzle.getDemotedStatus();
        }

        return rst;
    }
}
