package com.calvavo;

import android.content.Intent;
import android.os.AsyncTask;

/**
 * Downloads up to 3 pages of 20 puzzles at one place, scanning backward from startPuzzleId. Where
 * a scan stops with more left on the server, the last puzzle id is kept as the place's checkpoint.
 */
public class AsyncPoiPuzzleLoader extends AsyncTask<Void, Void, Boolean> {
    private static final String Tag = AsyncPoiPuzzleLoader.class.getName();
    private static int maxDownloadCount = 3;
    private int maxDownloadNumber = 20;
    private int timeOutMs = 200000;
    private String poiId;
    private String startPuzzleId;

    public AsyncPoiPuzzleLoader(String poiId, String startPuzzleId) {
        this.poiId = poiId;
        this.startPuzzleId = startPuzzleId;
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        String tmpPuzzleId = startPuzzleId;
        PoiPuzzleDownloader.PoiPuzzleDownloadResponse response = null;
        int count = 0;
        while (count < maxDownloadCount) {
            Logger.d(Tag, "Start to download poi puzzle, poiId=" + poiId + ", startPuzzleId=" + tmpPuzzleId
                    + ", count=" + count);
            PoiPuzzleDownloader downloader = new PoiPuzzleDownloader(maxDownloadNumber, timeOutMs, poiId,
                    tmpPuzzleId, false, 0);
            response = downloader.download();
            ++count;
            Logger.d(Tag, "Count=" + count + ",after downloading poi puzzle response=[" + response.toString() + "]");
            if (!response.flag) {
                return false;
            }
            // A short page is the last one.
            if (response.resCount < response.reqCount) {
                break;
            }
            tmpPuzzleId = response.minPuzzleId;
        }

        // The scan from startPuzzleId is done with; a full last page leaves a checkpoint to go on
        // from.
        if (!startPuzzleId.equals("")) {
            Utility.removePuzzleidCheckpointList(poiId, startPuzzleId);
        }
        if (response.resCount > 0 && response.resCount >= response.reqCount) {
            Utility.addPuzzleIdCheckpointList(poiId, response.minPuzzleId);
        }
        return true;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        // The place's list reloads itself if it is the current screen.
        if (result && CalvaVoApplication.isCurActivityPoiPuzzle(poiId)) {
            Intent intent = new Intent("com.calvavo.poipuzzle");
            intent.putExtra("messageUpdate", new String[] { "doUpdate" });
            CalvaVoApplication.getContext().sendBroadcast(intent);
        }
    }
}
