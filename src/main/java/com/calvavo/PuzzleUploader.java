/*
 * Uploads a puzzle to a server endpoint and records the result in the local puzzle table. upload
 * stores the POI id in an instance field, and uploadPuzzle reads that field, so upload has to be
 * the entry point. uploadPuzzle makes one upload attempt. On an OK response it stores the puzzle
 * returned by the server. On a null or non-OK response it stores the original puzzle through
 * updateFailedPuzzle2Table. Both paths call setIsLocal on the stored id and then close the table.
 */
package com.calvavo;

import android.content.Context;

import com.calvavo.model.Puzzle;
import com.calvavo.model.PuzzleUploadResponse;

public class PuzzleUploader {
    private static final String Tag = PuzzleUploader.class.getName();
    private String endPoint;
    private MD5Helper md5Helper;
    private String poiId;

    public PuzzleUploader() {
        Context appContext = CalvaVoApplication.getContext();
        // The endpoint is built once, from the root URL plus a string resource, and stays fixed
        // for the life of this uploader.
        endPoint = Utility.getRootUrl() + appContext.getString(R.string.api_commit_Puzzle);
        md5Helper = new MD5Helper();
        poiId = "";
    }

    /**
     * Returns true only when the server answers OK and its puzzle has been written to the table;
     * every other outcome returns false.
     */
    public final boolean upload(Puzzle puzzle, String poiId) {
        this.poiId = poiId;
        return this.uploadPuzzle(puzzle);
    }

    private boolean uploadPuzzle(Puzzle puzzle) {
        boolean uploaded = false;
        try {
            // The do/while(false) gives each failure check one place to break to, so they all
            // reach the single return with uploaded still false.
            do {
                // A puzzle without an id is neither uploaded nor recorded, and the method returns
                // false.
                if (!puzzle.hasPuzzleId()) break;
                PuzzleUploadHelper puzzleUploadHelper = new PuzzleUploadHelper(this.endPoint, puzzle);
                PuzzleUploadResponse puzzleUploadResponse = puzzleUploadHelper.Upload();
                // A null response and a non-OK result are handled the same way: the puzzle is
                // recorded as a failed entry.
                if (puzzleUploadResponse == null) {
                    PuzzleUploader.updateFailedPuzzle2Table(puzzle, this.poiId);
                    break;
                }
                if (puzzleUploadResponse.getResult() != PuzzleUploadResponse.Result.OK) {
                    PuzzleUploader.updateFailedPuzzle2Table(puzzle, this.poiId);
                    break;
                }
                // The stored entry holds the puzzle taken from the response, not the argument, and
                // setIsLocal uses that puzzle's id.
                Puzzle delegatePuzzle = puzzleUploadResponse.getPuzzle();
                String poiId = this.poiId;
                PuzzleListTable puzzleListTable = new PuzzleListTable();
                PuzzleEntry puzzleEntry = new PuzzleEntry();
                puzzleEntry.puzzle = delegatePuzzle;
                puzzleEntry.poiId = poiId;
                puzzleListTable.addPuzzle(puzzleEntry);
                puzzleListTable.setIsLocal(delegatePuzzle.getPuzzleId());
                PuzzleListTable.close();
                // uploaded is set only after every table call returns, so an exception thrown
                // while writing still yields false.
                uploaded = true;
            } while (false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return uploaded;
    }

    /**
     * Records a puzzle that failed to upload, with itemType 3 set; the success path leaves
     * itemType unset.
     */
    private static void updateFailedPuzzle2Table(Puzzle puzzle, String poiId) {
        PuzzleListTable puzzleListTable = new PuzzleListTable();
        PuzzleEntry puzzleEntry = new PuzzleEntry();
        puzzleEntry.puzzle = puzzle;
        puzzleEntry.poiId = poiId;
        puzzleEntry.itemType = 3;
        puzzleListTable.addPuzzle(puzzleEntry);
        puzzleListTable.setIsLocal(puzzle.getPuzzleId());
        PuzzleListTable.close();
    }
}
