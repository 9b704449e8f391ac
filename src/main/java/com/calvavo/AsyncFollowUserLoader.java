/*
 * Downloads the follow-user list from the server in pages on a background thread, making at most
 * maxDownloadCount requests. Each round takes the previous page's minUserId, looks it up in
 * FollowUserTable and uses that entry's follow time as the cursor for the next request. The loop
 * ends early on a failed response or an empty page. The result is false only when a request fails.
 */
package com.calvavo;

import android.os.AsyncTask;

public class AsyncFollowUserLoader extends AsyncTask<Void, Void, Boolean> {
    private static final String Tag = AsyncFollowUserLoader.class.getName();
    private String startFollowUserId;
    private long startFollowTime;
    private boolean scanForward;
    private int maxDownloadCount;
    private int maxDownloadNumber = 100;
    /**
     * 200000 ms, that is 200 seconds, passed to each downloader as its timeout.
     */
    private int timeOutMs = 200000;
    private FollowUserDownloader followUserDownloader;

    @Override
    protected Boolean doInBackground(Void... voids) {
        String tmpUserId = startFollowUserId;
        long tmpTime = startFollowTime;
        int count = 0;
        boolean result = true;
        while (count < maxDownloadCount) {
            // An empty id means no cursor. An id missing from the local table is reset to empty
            // while tmpTime keeps its last value, so the next request pages by time alone.
            if (!tmpUserId.equals("")) {
                FollowUserEntry entry = FollowUserTable.getFollowUserByUserId(tmpUserId);
                if (entry != null) {
                    tmpTime = entry.followTime;
                } else {
                    tmpUserId = "";
                }
            }
            Logger.d(Tag, "Start to download follow user list, " +
                    "startFollowUserId=" + tmpUserId +
                    ", startFollowTime=" + tmpTime +
                    ", forwardFlag=" + scanForward +
                    ", maxDownloadNumber=" + maxDownloadNumber + ", count=" + count);
            followUserDownloader = new FollowUserDownloader(maxDownloadNumber, timeOutMs, tmpUserId, scanForward, tmpTime);
            FollowUserDownloader.FollowUserDownloadResponse response = followUserDownloader.download();
            ++count;
            // The smallest user id of this page becomes the cursor for the next round.
            tmpUserId = response.minUserId;
            Logger.d(Tag, "Count=" + count + ",after downloading follow user list response=[" + response.toString() + "]");
            if (!response.flag) {
                result = false;
                break;
            }
            // nothing more to fetch
            if (response.resCount <= 0) {
                break;
            }
        }
        return result;
    }

    protected void onPostExecute(Boolean result) {
    }

    /**
     * Starts at startUserId with time 0, scanning backward. For example, a maxDownloadCount of 3
     * allows at most three requests of up to 100 entries each.
     */
    public AsyncFollowUserLoader(String startUserId, int maxDownloadCount) {
        startFollowUserId = startUserId;
        startFollowTime = 0;
        scanForward = false;
        this.maxDownloadCount = maxDownloadCount;
    }
}
