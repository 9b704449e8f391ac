/*
 * Downloads a group's liveshows in pages of 20, for up to three rounds, at most once per
 * GROUP_LIVESHOW_UPDATE_INTERVAL_MS unless forced. The last load time is stored per group in
 * SharedPreferences under "groupId_" plus the id. onPostExecute records a new time only when a
 * download actually ran and succeeded, and doInBackground reads that time to decide whether to
 * skip. needLoad carries that decision from the background thread to the main thread.
 */
package com.calvavo;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

public class AsyncGroupLiveshowLoader extends AsyncTask<Void, Void, Boolean> {
    private static final String Tag = AsyncGroupLiveshowLoader.class.getName();
    private String groupId;
    private boolean forceLoad;
    private boolean needLoad;
    public static String kGroupLiveshowUpdatePreference = "kGroupLiveshowUpdatePreference";
    public static String kGroupLiveshowUpdateIdPrefix = "groupId_";
    public static int maxDownloadCount = 3;
    public static int pageSize = 20;
    private GroupLiveshowDownloader liveshowDownloader;

    @Override
    protected Boolean doInBackground(Void... voids) {
        // Throttle check. A group never loaded reads 0, so the elapsed value is the whole current
        // time and loading proceeds. A recent load inside the interval returns true with needLoad
        // left false.
        if (DateHelper.currentDateTimeLong() - getGroupLiveshowUpdateTime(groupId)
                <= Constants.GROUP_LIVESHOW_UPDATE_INTERVAL_MS && !forceLoad) {
            return true;
        }else {
            needLoad = true;
        }
        String tmpLiveshowId = "";
        long tmpTime = 0;
        int totalCountDownload = 0;
        int count = 0;
        while (count < maxDownloadCount) {
            // Each later round uses the begin time of the previous page's smallest liveshow as the
            // cursor. A missing entry fails the run, so no update time is saved.
            if (!tmpLiveshowId.equals("")) {
                LiveshowEntry liveshowEntry = LiveshowTable.getLiveshowByLiveshowId(tmpLiveshowId);
                if (liveshowEntry != null) {
                    tmpTime = liveshowEntry.liveshow.getBeginTime();
                }else {
                    Logger.i(Tag, "GroupLiveshowDownloader, failed to get liveshow by id=" +
                            tmpLiveshowId + ", stop loading");
                    return false;
                }
            }
            Logger.d(Tag, "Start to download liveshow for group=" + groupId +
                    ", minLiveshowId=" + tmpLiveshowId +
                    ", minLiveshowTime=" + tmpTime +
                    ", forwardFlag=false" +
                    ", maxDownloadNumber=" + pageSize);
            liveshowDownloader = new GroupLiveshowDownloader(groupId, tmpLiveshowId, tmpTime, pageSize);
            GroupLiveshowDownloader.GroupLiveshowDownloadResponse response = liveshowDownloader.download();
            ++count;
            tmpLiveshowId = response.minLiveshowId;
            totalCountDownload += response.resCount;
            // On failure, returning false keeps the stored time unchanged, so the next call
            // retries without waiting for the interval.
            if (!response.flag) {
                return false;
            }
            // A short page, for example 12 of 20, means the server has no more to give. A full
            // page continues, up to 3 rounds or 60 liveshows.
            if (!(response.reqCount == response.resCount)) {
                break;
            }
        }

        Logger.d(Tag, "Finish downloading liveshow for groupId=" + groupId + ", total number=" + totalCountDownload);
        return true;
    }

    protected void onPostExecute(Boolean result) {
        if (result) {
            if (needLoad) {
                // remember when this group was last loaded
                Context context = CalvaVoApplication.getContext();
                SharedPreferences sharedPreferences = context.getSharedPreferences(
                        kGroupLiveshowUpdatePreference,
                        Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                long time = DateHelper.currentDateTimeLong();
                editor.putLong(kGroupLiveshowUpdateIdPrefix + groupId, time);
                // commit writes synchronously. This stored time gates the next load of this group.
                editor.commit();
            }else {
                Logger.v(Tag, "onPostExecute, no need to load, last load time is " +
                        DateHelper.parseLongToString(getGroupLiveshowUpdateTime(groupId)));
            }
        }
    }

    public AsyncGroupLiveshowLoader(String group) {
        groupId = group;
        forceLoad = false;
        needLoad = false;
    }
    /**
     * Returns 0 when the group has no stored time.
     */
    private static long getGroupLiveshowUpdateTime(String id) {
        Context context = CalvaVoApplication.getContext();
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                kGroupLiveshowUpdatePreference,
                Context.MODE_PRIVATE);
        return sharedPreferences.getLong(kGroupLiveshowUpdateIdPrefix + id, 0);
    }

}
