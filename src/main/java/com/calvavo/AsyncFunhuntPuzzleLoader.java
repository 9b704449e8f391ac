/*
 * Downloads funhunt puzzles of one list type on a background thread, in up to three pages of 50.
 * Each page's minPuzzleId is resolved through PuzzleListTable to a create time that serves as the
 * next cursor. Paging stops on failure, when nothing remains to download, or on reaching puzzles
 * already stored locally. After a successful last page, the code updates a checkpoint list for
 * that type: it removes the finished start id and adds the new minPuzzleId while puzzles remain.
 * onPostExecute then broadcasts an update if the funhunt list is the current screen.
 */
package com.calvavo;

import android.content.Intent;
import android.os.AsyncTask;

import com.calvavo.model.Puzzle;
import com.calvavo.model.PuzzleListRequest;

public class AsyncFunhuntPuzzleLoader  extends AsyncTask<Void, Void, Boolean> {
    private static final String Tag = AsyncFunhuntPuzzleLoader.class.getName();
    private static int maxDownloadCount = 3;
    public static String kFunhuntPuzzleFakePoiId = "FakePoiId";
    private String startPuzzleId;
    private PuzzleListRequest.ListType type;
    private long puzzleCreateTime;
    private boolean scanForward;
    private int maxDownloadNumber = 50;
    private int timeOutMs = 200000;
    private FunhuntPuzzleDownloader funhuntPuzzleDownloader;

    @Override
    protected Boolean doInBackground(Void... voids) {
        String tmpPuzzleId = startPuzzleId;
        long tmpTime = puzzleCreateTime;
        int count = 0;
        boolean result = true;
        FunhuntPuzzleDownloader.FunhuntPuzzleDownloadResponse response = null;
        while (count < maxDownloadCount) {
            // A cursor puzzle missing from the local table aborts the whole run with false, and no
            // checkpoint is changed.
            if (!tmpPuzzleId.equals("")) {
                Puzzle puzzle = PuzzleListTable.getPuzzleByPuzzleId(tmpPuzzleId);
                if (puzzle != null) {
                    tmpTime = puzzle.getCreateTime();
                } else {
                    Logger.i(Tag, "AsyncFunhuntPuzzleLoader, failed to get puzzle by id=" +
                            tmpPuzzleId + ", stop loading");
                    return false;
                }
            }
            Logger.d(Tag, "Start to download funhunt puzzle, " +
                    "startPuzzleId=" + tmpPuzzleId +
                    ", startPuzzleTime=" + tmpTime +
                    ", forwardFlag=" + scanForward +
                    ", maxDownloadNumber=" + maxDownloadNumber + ", count=" + count);
            funhuntPuzzleDownloader = new FunhuntPuzzleDownloader(maxDownloadNumber, timeOutMs, tmpPuzzleId, type, scanForward, tmpTime);
            response = funhuntPuzzleDownloader.download();
            ++count;
            tmpPuzzleId = response.minPuzzleId;
            Logger.d(Tag, "Count=" + count + ",after downloading funhunt puzzle response=[" + response.toString() + "]");
            if (!response.flag) {
                result = false;
                break;
            }
            // Meeting a puzzle already stored locally means the range from the start id down to
            // the local data is filled, so no further pages are needed.
            if (!response.hasUndownloadPuzzle() || response.isMeetLocalPuzzle()) {
                break;
            }
        }
        // This is the last round's response. Checkpoints are only touched when it succeeded, and
        // the two checks are independent, so one response can both remove the start checkpoint and
        // add a new one.
        if (response.flag) {
            if (response.isMeetLocalPuzzle()) {
                Logger.i(Tag, "Download funhunt puzzle, from startPuzzleId=" + startPuzzleId +
                        " has been finished. Clear checkpoint if required.");
                // The checkpoint key joins kFunhuntPuzzleFakePoiId with the list type's id, so
                // each list type keeps its own list. Only a non-empty start id is removed from it.
                if (!startPuzzleId.equals("")) {
                    Utility.removePuzzleidCheckpointList(kFunhuntPuzzleFakePoiId +
                            FunhuntItemLoader.getFunhuntTypeId(type), startPuzzleId);
                }
            }
            if (response.hasUndownloadPuzzle()) {
                Logger.i(Tag, "Download funhunt puzzle, from startPuzzleId=" + startPuzzleId +
                        " has not been finished. add checkpoint puzzleId=" + response.minPuzzleId + ".");
                // Records where this run stopped, so a later loader constructed with this id can
                // resume paging from it.
                Utility.addPuzzleIdCheckpointList(kFunhuntPuzzleFakePoiId +
                        FunhuntItemLoader.getFunhuntTypeId(type), response.minPuzzleId);
            }
        }
        return result;
    }

    protected void onPostExecute(Boolean result) {
        // Runs on the main thread. The broadcast goes out only after a successful run and only
        // while the funhunt list is the current activity; otherwise the event is just logged.
        if (result) {
            if (CalvaVoApplication.isCurActivityFunhuntList()) {
                Intent intent = new Intent("com.calvavo.funhunt_puzzle");
                intent.putExtra("messageUpdate", new String[] { "doUpdate" });
                CalvaVoApplication.getContext().sendBroadcast(intent);
            } else {
                Logger.v(Tag, "funhuntPuzzleListDataUpdate,  not current puzzle list activity, " +
                        "current env=" + CalvaVoApplication.curEnvData2String());
            }
        }
    }

    /**
     * An empty startId starts without a cursor. Time starts at 0 and scanning goes backward.
     */
    public AsyncFunhuntPuzzleLoader(PuzzleListRequest.ListType listType, String startId) {
        type = listType;
        startPuzzleId = startId;
        puzzleCreateTime = 0;
        scanForward = false;
    }
}
