/*
 * Loads live show entries from the local LiveshowTable on a background thread, choosing one of
 * five queries by the integer from that the constructor reads out of its Bundle. Each query method
 * opens a table, runs a query bounded by a cutoff time, converts each cursor row with
 * LiveshowTable.getLiveshowFromCursor, keeps the rows that pass its own filter, sorts them with
 * comparatorHead and closes cursor and table in finally. onStartLoading forces a load each time
 * the loader starts, so results are re-read from the table rather than cached. Any exception
 * inside a query method yields a null result instead of a partial list.
 */
package com.calvavo;

import android.content.AsyncTaskLoader;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;

import com.calvavo.model.LiveShowProfile;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class LiveshowLoader extends AsyncTaskLoader
{
    private final static String Tag = LiveshowLoader.class.getName();
  
    /**
     * When false, the sorted list is reversed, so non-started and oldest entries come first; the
     * constructor sets it to true.
     */
    private boolean findBefore;
    private String liveshowGroupId;
    private String userId;
    /**
     * Query selector: 1 user's group, 2 group without launcher entries, 3 whole group, 4 launched
     * or viewed shows, 5 started shows in the group; 0 and any other value make loadInBackground
     * return null.
     */
    private int from;
    /**
     * Live show id dropped by the started-in-group query; its empty-string default only matches an
     * entry whose id is also empty.
     */
    private String excludeLiveshowId;

    @Override
    public Object loadInBackground() {
        // 0 is the Bundle default for from, so a loader created without a selector returns null
        // before touching the table.
        if(from == 0)
        {
            return null;
        }
        // The dump runs for every non-zero selector, including unknown ones that then return null.
        LiveshowTable.dumpTable();

        if(from == 1)
        {
            return loadMyGroupLiveshow();
        }
        else if(from == 2)
        {
            return loadReceiveGroupLiveshow();
        }
        else if(from == 3)
        {
            return loadGroupLiveshow();
        }
        else if(from == 4)
        {
            return loadLiveshow();
        }
        else if(from == 5)
        {
            return loadGroupStartingLiveshow();
        }
        return null;
    }

    public LiveshowLoader (Context context,Bundle bundle)
    {
        super(context);
        Bundle args = bundle;
        // Missing or null keys fall back to empty strings and to from 0, so the stored ids are
        // never null.
        liveshowGroupId = args.getString("LiveshowLoader::liveshowGroupId", "");
        userId = args.getString("LiveshowLoader::liveshowLauncherId","");
        findBefore = true;
        from = args.getInt("LiveshowLoader::from", 0);
        excludeLiveshowId = args.getString("LiveshowLoader::kExcludeLiveshowId","");
        StringBuilder sb = new StringBuilder();
        sb.append("userId=").append(userId).append(", groupId=").append(liveshowGroupId).append(", from=").append(from);
    }

    private List<LiveshowEntry> loadMyGroupLiveshow()
    {
        LiveshowTable table = new LiveshowTable();
        List<LiveshowEntry> entries = null;
        Cursor cursor = null;
        try {
            // Passes now minus Constants.DAY_IN_MILLISECONDS as the time bound, together with both
            // the group and the user id.
            cursor = table.findUserGroupLiveshowByDirection(liveshowGroupId, userId,DateHelper.currentDateTimeLong()-Constants.DAY_IN_MILLISECONDS);
            StringBuilder sb = new StringBuilder();
            sb.append("loadMyGroupLiveshow, cursor count: ").append(cursor.getCount());
            // Capacity is the row count, an upper bound, because rows that fail to convert are
            // skipped.
            entries = new ArrayList<LiveshowEntry>(cursor.getCount());
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                LiveshowEntry entry = LiveshowTable.getLiveshowFromCursor(cursor);
                // The cursor advances before the null check, so a row that fails to convert is
                // skipped instead of being read again.
                cursor.moveToNext();
                if (entry != null)
                {
                    entries.add(entry);
                }
            }
            Collections.sort(entries, comparatorHead);
            if(findBefore==false)
            {
                Collections.reverse(entries);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            // A failed query or conversion yields null, not an empty list; the finally block still
            // closes cursor and table.
            return null;
        }
        finally {
            if (cursor != null) {
                cursor.close();
            }
            table.close();;
        }
        return entries;
    }

    private List<LiveshowEntry> loadReceiveGroupLiveshow() {
        LiveshowTable table = new LiveshowTable();
        List<LiveshowEntry> entries = null;
        Cursor cursor = null;
        try {
            cursor = table.findGroupLiveshowByDirection(liveshowGroupId,DateHelper.currentDateTimeLong()-Constants.DAY_IN_MILLISECONDS);
            StringBuilder sb = new StringBuilder();
            sb.append("loadReceiveGroupLiveshow, cursor count: ").append(cursor.getCount());
            entries = new ArrayList<LiveshowEntry>(cursor.getCount());
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                LiveshowEntry entry = LiveshowTable.getLiveshowFromCursor(cursor);
                cursor.moveToNext();
                // Entries flagged isLauncher are dropped, keeping only group entries whose
                // isLauncher flag is false.
                if (entry != null && entry.isLauncher == false)
                {
                    entries.add(entry);
                }
            }
            Collections.sort(entries, comparatorHead);
            if(findBefore==false)
            {
                Collections.reverse(entries);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
        finally {
            if (cursor != null) {
                cursor.close();
            }
            table.close();
        }
        return entries;
    }

    private List<LiveshowEntry> loadGroupLiveshow() {
        LiveshowTable table = new LiveshowTable();
        List<LiveshowEntry> entries = null;
        Cursor cursor = null;
        try {
            // Runs the same group query and time bound as loadReceiveGroupLiveshow but keeps every
            // converted row, launcher ones included.
            cursor = table.findGroupLiveshowByDirection(liveshowGroupId,DateHelper.currentDateTimeLong()-Constants.DAY_IN_MILLISECONDS);
            StringBuilder sb = new StringBuilder();
            sb.append("loadReceiveGroupLiveshow, cursor count: ").append(cursor.getCount());
            entries = new ArrayList<LiveshowEntry>(cursor.getCount());
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                LiveshowEntry entry = LiveshowTable.getLiveshowFromCursor(cursor);
                cursor.moveToNext();
                if (entry != null)
                {
                    entries.add(entry);
                }
            }
            Collections.sort(entries, comparatorHead);
            if(findBefore==false)
            {
                Collections.reverse(entries);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
        finally {
            if (cursor != null) {
                cursor.close();
            }
            table.close();
        }
        return entries;
    }

    private List<LiveshowEntry> loadLiveshow() {
        LiveshowTable table = new LiveshowTable();
        List<LiveshowEntry> entries = null;
        Cursor cursor = null;
        try {
            // Looks back 172800000 ms, which is 48 hours, and does not restrict by group.
            cursor = table.findByDirection(DateHelper.currentDateTimeLong()-172800000L);
            StringBuilder sb = new StringBuilder();
            sb.append("loadLiveshow, cursor count: ").append(cursor.getCount());
            entries = new ArrayList<LiveshowEntry>(cursor.getCount());
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                LiveshowEntry entry = LiveshowTable.getLiveshowFromCursor(cursor);
                cursor.moveToNext();
                // Only entries this user launched or has viewed are kept.
                if (entry != null && (entry.isLauncher == true || entry.isViewed == true))
                {
                    entries.add(entry);
                }
            }
            Collections.sort(entries, comparatorHead);
            if(findBefore==false)
            {
                Collections.reverse(entries);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
        finally {
            if (cursor != null) {
                cursor.close();
            }
            table.close();
        }
        return entries;
    }

    private List<LiveshowEntry> loadGroupStartingLiveshow() {
        LiveshowTable table = new LiveshowTable();
        StringBuilder sb = new StringBuilder();
        sb.append("loadGroupStartingLiveshow, group id: ").append(liveshowGroupId).append(", exceptLiveshowId:").append(excludeLiveshowId);
        List<LiveshowEntry> entries = null;
        Cursor cursor = null;
        try {
            cursor = table.findGroupLiveshowByDirection(liveshowGroupId,DateHelper.currentDateTimeLong()-Constants.DAY_IN_MILLISECONDS);
            sb = new StringBuilder();
            sb.append("loadGroupStartingLiveshow, cursor count: ").append(cursor.getCount());
            entries = new ArrayList<LiveshowEntry>(cursor.getCount());
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                LiveshowEntry entry = LiveshowTable.getLiveshowFromCursor(cursor);
                cursor.moveToNext();
                // Filters on the entry's table state, while comparatorHead orders by the profile
                // state in entry.liveshow.
                if (entry != null && entry.state == LiveshowTable.kLiveshowStateStart)
                {
                    // A match with the excluded id skips the add; the cursor has already advanced,
                    // so continue moves on to the next row.
                    if(excludeLiveshowId.equals(entry.liveshow.getLiveShowId()))
                    {
                        sb = new StringBuilder();
                        sb.append("loadGroupStartingLiveshow, skip liveshow id=: ").append(excludeLiveshowId);
                        continue;
                    }
                    entries.add(entry);
                }
            }
            Collections.sort(entries, comparatorHead);
            if(findBefore==false)
            {
                Collections.reverse(entries);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
        finally {
            if (cursor != null) {
                cursor.close();
            }
            table.close();
        }
        return entries;
    }

    @Override
    protected void onStartLoading()
    {
        // Forces a fresh background load on every start, since nothing is kept between loads.
        forceLoad();
    }
    // started liveshows first, then newest begin time first
    public static final Comparator<LiveshowEntry> comparatorHead = new Comparator<LiveshowEntry>() {
        @Override
        public int compare(LiveshowEntry m1, LiveshowEntry m2) {
            int beforeFirst=-1;
            int afterFirst=1;
            long l1 = m1.liveshow.getBeginTime();
            long l2 = m2.liveshow.getBeginTime();
            // Example: a STARTED show begun at 100 sorts before a non-started show begun at 500,
            // because state is checked before time.
            if(m1.liveshow.getState() == LiveShowProfile.State.STARTED && m2.liveshow.getState() != LiveShowProfile.State.STARTED)
            {
                return beforeFirst;
            }
            else if(m1.liveshow.getState() != LiveShowProfile.State.STARTED && m2.liveshow.getState() == LiveShowProfile.State.STARTED)
            {
                return  afterFirst;
            }
            // Descending by begin time: times 100 and 200 give 200 first, and equal times compare
            // as 0.
            return l1 < l2 ? afterFirst :  ((l1 == l2) ? 0 : beforeFirst);
        }
    };
}
