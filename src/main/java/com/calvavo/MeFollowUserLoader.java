/*
 * Loads one page of followed users on a background thread from the local FollowUserTable, reading
 * from a base follow time in the direction given by the bundle. Rows are filtered to followed
 * users other than the logged-in one, capped at twenty and sorted by comparatorHead. If the table
 * yields nothing, a FollowUserDownloader built in the constructor is run and the table is read
 * again; if it yields fewer than twenty entries, a background refresh of the follow list is
 * started at most once an hour. onStartLoading always forces a load, so every start reruns the
 * query.
 */
package com.calvavo;

import android.content.AsyncTaskLoader;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MeFollowUserLoader extends AsyncTaskLoader<List<FollowUserEntry>> {

    private static final String Tag = MeFollowUserLoader.class.getName();
    private long baseFollowTime = 0L;
    private long startFollowTime = 0L;
    private String startFollowUserId;
    private FollowUserDownloader followUserDownloader;
    boolean findBefore = false;
    private boolean isLast;
    private String userId;
    private FollowUserEntry lastTakenEntry;

    @Override
    public List<FollowUserEntry> loadInBackground() {
        CalvaVoApplication.verbose("loadEntries,userId="+userId
                + ",findBefore=" + findBefore
                + ",startFollowUserId=" + startFollowUserId
                + ",startFollowTime=" + startFollowTime
                + ",baseFollowTime:" + baseFollowTime);
        // Reset each run; both loadEntriesNew and the download step may set it again.
        isLast = false;
        List<FollowUserEntry> entryList = loadEntriesNew();
        if(entryList != null && entryList.size()>0){
            CalvaVoApplication.verbose("entry size: "+entryList.size());

            if(entryList.size()<20){
                //refresh from server in background at most once an hour
                long across = DateHelper.currentDateTimeLong() - MainActivity.getFollowUsersLatestUpdateTime();
                if (across > Constants.HOUR_IN_MILLISECONDS) {
                    FollowUserEntry entry = lastTakenEntry;
                    MainActivity.updateFollowUsersRefreshTime();
                    Background.asyncLoadFollowUserList(CalvaVoApplication.getContext(), entry.userId, 10);
                }
            }
        }else{
            //load nothing, call download and loadnew again
            FollowUserDownloader.FollowUserDownloadResponse res = followUserDownloader.download();
            // When the download reports more results than were requested, isLast is set before the
            // table is read again.
            if(res.reqCount < res.resCount){
                isLast = true;
            }
            entryList = loadEntriesNew();
        }
        return entryList;
    }

    public MeFollowUserLoader(Context context, Bundle bundle) {
        super(context);
        // Reads the keys written by MeFollowUserListFragment's loadTail or onRefresh.
        findBefore = bundle.getBoolean(MeFollowUserListFragment.kFindBefore);
        startFollowUserId = bundle.getString(MeFollowUserListFragment.kStartFollowUserId);
        baseFollowTime = bundle.getLong(MeFollowUserListFragment.kBaseFollowTime);
        userId = bundle.getString(MeFollowUserListFragment.kUserId);
        // A non-empty start id is an anchor whose follow time is looked up; if that user is no
        // longer in the table the anchor is cleared and startFollowTime stays 0.
        if (!startFollowUserId.equals("")) {
            FollowUserEntry entry = FollowUserTable.getFollowUserByUserId(startFollowUserId);
            if (entry != null) {
                startFollowTime = entry.followTime;
            } else {
                startFollowUserId = "";
            }
        }
        // The downloader gets the same anchor user, direction and anchor time used for this page.
        followUserDownloader = new FollowUserDownloader(
                100,
                200000,
                startFollowUserId,
                findBefore,
                startFollowTime);
    }
    private List<FollowUserEntry>loadEntriesNew(){
        FollowUserTable table = new FollowUserTable();
        Cursor cursor = null;
        try {
            if (findBefore) {
                // The local query is driven by baseFollowTime from the bundle, not by the anchor's
                // follow time.
                cursor = table.findByDirection(baseFollowTime, true);
            } else {
                cursor = table.findByDirection(baseFollowTime, false);
            }
            if (cursor == null || cursor.getCount() == 0) {
                return null;
            }
            CalvaVoApplication.verbose("cursor count: "+cursor.getCount());
            // Fewer than twenty rows marks the end; the count is taken before filtering, so
            // skipped rows can shorten a page without marking it last.
            if(cursor.getCount()<20){
                isLast = true;
            }
            ArrayList<FollowUserEntry> entries = new ArrayList<FollowUserEntry>(20);
            cursor.moveToFirst();
            // Stops at twenty kept entries or the end of the cursor; the cursor advances before
            // the checks so skipped rows still move it forward.
            while (entries.size() < 20 && !cursor.isAfterLast()) {
                FollowUserEntry entry = FollowUserTable.getFollowUserEntryFromCursor(cursor);
                cursor.moveToNext();
                if (entry != null) {
                    if(entry.userId.equals(LoginSession.getInstance().getUserId())){
                        //skip the logged-in user
                        continue;
                    }
                    if (!entry.isFollowed) {
                        continue;
                    }
                    if(isLast)entry.isLast = true;
                    entries.add(entry);
                    // Recorded before sorting, so it is the last row kept in cursor order, later
                    // used as the background refresh anchor.
                    lastTakenEntry = entry;
                }
            }
            //sort by new puzzle count, new story count, then follow time, largest first
            Collections.sort(entries, comparatorHead);
            return entries;
        } catch (Exception e) {
            // Any failure while reading yields null, which loadInBackground treats like an empty
            // table; the finally block still closes the cursor and table.
            e.printStackTrace();
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            table.close();
        }
    }

    @Override
    protected void onStartLoading() {
        // Forces a fresh background load on every start instead of returning a cached result.
        forceLoad();
    }

    /**
     * E.g. entries with new puzzle and story counts (2,0) sort before (1,5); with equal counts the
     * later followTime comes first.
     */
    public static final Comparator<FollowUserEntry> comparatorHead = new Comparator<FollowUserEntry>() {
        @Override
        public final int compare(FollowUserEntry first, FollowUserEntry second) {
            if (first.newPuzzleCount > second.newPuzzleCount) {
                return -1;
            } else if (first.newPuzzleCount < second.newPuzzleCount) {
                return 1;
            } else if (first.newStoryCount > second.newStoryCount) {
                return -1;
            } else if (first.newStoryCount < second.newStoryCount) {
                return 1;
            } else if (first.followTime > second.followTime) {
                return -1;
            } else if (first.followTime < second.followTime) {
                return 1;
            }
            return 0;
        }
    };

}
