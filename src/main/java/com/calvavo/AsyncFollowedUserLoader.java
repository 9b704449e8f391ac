/*
 * Pages the followed-user list from the server on a background thread, for at most ten requests of
 * 100 entries each. Each round resolves the previous page's minUserId through FollowedUserTable to
 * get its followed time, and that time becomes the next cursor. A failed response ends the run
 * with false. An empty page ends it with true.
 */
package com.calvavo;

import android.os.AsyncTask;

public class AsyncFollowedUserLoader extends AsyncTask<Void, Void, Boolean> {
    private static final String Tag = AsyncFollowedUserLoader.class.getName();
    private String startFollowedUserId;
    private long startFollowedTime;
    private boolean scanForward;
    /**
     * Static, so it is shared by every instance and caps each run at 10 rounds, which is at most
     * 1000 requested entries at 100 per page.
     */
    private static int maxDownloadCount = 10;
    private int maxDownloadNumber = 100;
    private int timeOutMs = 200000;
    private FollowedUserDownloader followedUserDownloader;

    @Override
    protected Boolean doInBackground(Void... voids) {
        String tmpUserId = startFollowedUserId;
        long tmpTime = startFollowedTime;
        int count = 0;
        boolean result = true;
        while (count < maxDownloadCount) {
            // A cursor id that is not stored locally is dropped to empty, while the last known
            // time stays as the cursor.
            if (!tmpUserId.equals("")) {
                FollowedUserEntry entry = FollowedUserTable.getFollowedUserByUserId(tmpUserId);
                if (entry != null) {
                    tmpTime = entry.followedTime;
                } else {
                    tmpUserId = "";
                }
            }
            Logger.d(Tag, "Start to download followed user list, " +
                    "startFollowedUserId=" + tmpUserId +
                    ", startFollowedTime=" + tmpTime +
                    ", forwardFlag=" + scanForward +
                    ", maxDownloadNumber=" + maxDownloadNumber + ", count=" + count);
            followedUserDownloader = new FollowedUserDownloader(maxDownloadNumber, timeOutMs, tmpUserId, scanForward, tmpTime);
            FollowedUserDownloader.FollowedUserDownloadResponse response = followedUserDownloader.download();
            ++count;
            // The next request continues from the smallest user id of this page.
            tmpUserId = response.minUserId;
            Logger.d(Tag, "Count=" + count + ",after downloading followed user list response=[" + response.toString() + "]");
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
     * There is no count argument, so the static limit of 10 always applies. Time starts at 0 and
     * scanning goes backward.
     */
    public AsyncFollowedUserLoader(String startUserId) {
        startFollowedUserId = startUserId;
        startFollowedTime = 0;
        scanForward = false;
    }
}
