/*
 * Loads one page of at most 20 followers for the list fragment on a background thread. It reads
 * FollowedUserTable first, starting from baseFollowedTime in the direction given by findBefore,
 * and downloads from the server only when nothing is cached. The constructor turns the start user
 * id into that user's followed time and builds the downloader from it. When a cached page is short
 * and the last refresh is over an hour old, a background list load is also started without
 * changing the page returned.
 */
package com.calvavo;

import android.content.AsyncTaskLoader;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class MeFollowedUserLoader extends AsyncTaskLoader<List<FollowedUserEntry>> {

    private static final String Tag = MeFollowedUserLoader.class.getName();

    private String startFollowedUserId;
    private long baseFollowedTime = 0;
    private long startFollowedTime = 0;
    /**
     * This field is package-visible because the fragment reads it in onLoadFinished to decide
     * which end of the list a page belongs to.
     */
    boolean findBefore = false; // find before or after the baseFollowedTime
    public static final String FOLLOWED_USER_ID_KEY = "kStartFollowedUserId";
    private String userId;
    private FollowedUserDownloader followedUserDownloader;
    private boolean isLast;

    public MeFollowedUserLoader(Context cx, Bundle params) {
        super(cx);
        findBefore = params.getBoolean("findBefore");
        startFollowedUserId = params.getString(FOLLOWED_USER_ID_KEY);
        baseFollowedTime = params.getLong("baseFollowedTime");
        userId = params.getString("userId");

        // The start id must not be null, since equals is called on it. An empty id means there is
        // no anchor. An id missing from the table is reset to empty, and the start time stays 0.
        if (!startFollowedUserId.equals("")) {
            FollowedUserEntry entry = FollowedUserTable.getFollowedUserByUserId(startFollowedUserId);
            if (entry != null) {
                startFollowedTime = entry.followedTime;
            } else {
                startFollowedUserId = "";
            }
        }

        followedUserDownloader = new FollowedUserDownloader(100, 200000, startFollowedUserId, findBefore, startFollowedTime);
    }

    @Override
    protected void onStartLoading() {
        // A load is forced on every start and no result is cached, so each start queries the table
        // again.
        forceLoad();
    }

    @Override
    public List<FollowedUserEntry> loadInBackground() {
        Log.d(Tag, "loadEntries,userId=" + userId + ",findBefore=" + findBefore + ",startFollowUserId=" + startFollowedUserId +
                ",startFollowTime=" + startFollowedTime + ",baseFollowTime:" + baseFollowedTime);

        // isLast is reset on each run because loadEntriesNew only ever sets it to true.
        isLast = false;
        List<FollowedUserEntry> followedUserEntries = loadEntriesNew();

        // if nothing is cached, try to download from server
        if (followedUserEntries == null || followedUserEntries.size() <= 0) {
            FollowedUserDownloader.FollowedUserDownloadResponse followedUserDownloadResponse = followedUserDownloader.download();
            if (followedUserDownloadResponse.reqCount < followedUserDownloadResponse.resCount) {
                isLast = true;
            }
            // The table is read again after the download, and the result may still be null if
            // nothing was stored.
            followedUserEntries = loadEntriesNew();
        } else {
            Log.d(Tag, "entry size: " + followedUserEntries.size());
            // For example, with 12 cached rows and a last refresh two hours ago, the refresh time
            // is recorded and a server load starts from the 12th row's user id. Those results only
            // show up on a later load.
            if (followedUserEntries.size() < 20 &&
                    (DateHelper.currentDateTimeLong() - MainActivity.getFollowedUsersLatestUpdateTime() > Constants.HOUR_IN_MILLISECONDS)) {
                FollowedUserEntry lastEntry = followedUserEntries.get(followedUserEntries.size()-1);
                MainActivity.updateFollowedUsersRefreshTime();
                Background.asyncLoadFollowedUserList(CalvaVoApplication.getContext(), lastEntry.userId);
            }
        }
        return followedUserEntries;

    }

    /**
     * find by the specify direction
     */
    private List<FollowedUserEntry> loadEntriesNew() {
        Cursor cursor = null;
        FollowedUserTable followedDb = new FollowedUserTable();
        List<FollowedUserEntry> entries = null;

        try {
            if (findBefore) {
                cursor = followedDb.findByDirection(baseFollowedTime, true);
            } else {
                cursor = followedDb.findByDirection(baseFollowedTime, false);
            }
            // An empty cursor yields null, which the callers treat the same as an empty list.
            if (cursor == null || cursor.getCount() == 0) return null;
            Log.d(Tag, "cursor count: " + cursor.getCount());

            // A cursor with fewer than 20 rows marks this page as the last, and every kept entry
            // is flagged isLast. The check counts rows before the current user is filtered out.
            if (cursor.getCount() < 20) {
                isLast = true;
            }

            entries = new ArrayList<FollowedUserEntry>(20);

            FollowedUserEntry entry;
            // The loop stops once 20 entries are kept. The signed-in user's own row is skipped and
            // does not count, so from 25 rows that include it, the page takes 20 entries from the
            // first 21 rows.
            for (cursor.moveToFirst(); entries.size() < 20 && !cursor.isAfterLast(); cursor.moveToNext()) {
                entry = FollowedUserTable.getFollowedUserEntryFromCursor(cursor);
                if (entry != null) {
                    // filter out current login user
                    if (!entry.userId.equals(LoginSession.getInstance().getUserId())) {
                        if (isLast) {
                            entry.isLast = true;
                        }
                        entries.add(entry);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            entries = null;
        } finally {
            if (cursor != null)
                cursor.close();
            followedDb.close();
        }

        return entries;
    }
}
