/*
 * Loads up to twenty live-show puzzle entries from the local puzzle table in the background for
 * one of four list types, and starts network downloads when the local result is empty or stale.
 * loadInBackground reads local rows through loadEntriesNew, then, depending on findBefore and
 * whether the screen already shows items, either downloads synchronously and rereads, or schedules
 * an asynchronous load through Background. The time of the last download for each type is kept in
 * shared preferences: needRefreshDownload reads it and setFunhuntRefreshDownloadTime writes it, so
 * the throttle holds only if every download is followed by that write. getFunhuntTypeId maps list
 * types to the integer ids kept in targetItemType.
 */
package com.calvavo;

import android.content.AsyncTaskLoader;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;

import com.calvavo.model.LiveShowProfile;
import com.calvavo.model.PuzzleListRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The loader class for funhunt items
 *
 */
public class FunhuntItemLoader extends AsyncTaskLoader {

    /**
     * log tag
     */
    private static final String Tag = FunhuntItemLoader.class.getName();

    /**
     * The base score passed in the arguments.
     */
    private long baseScore = 0;

    /**
     * The update time of the base puzzle.
     */
    private long baseUpdateTime = 0;

    /**
     * Is trying to find before the base time or after.
     */
    boolean findBefore = false;

    /**
     * The puzzle id to load more puzzles after.
     */
    private String startPuzzleId;

    /**
     * We already have some items in the current list.
     */
    private boolean hasItemsInList;

    /**
     * The type: 1 - latest, 2 - hottest, 3 - local, 4 - follow.
     */
    private int targetItemType;

    /**
     * Download regardless of the refresh interval.
     */
    private boolean forceLoad;

    /**
     * MD5 helper.
     */
    private MD5Helper md5Helper = null;

    /**
     * Create a puzzle item loader.
     * @param context The context
     * @param args The loader arguments.
     */
    public FunhuntItemLoader(Context context, Bundle args) {
        // args must not be null; missing keys fall back to 0, false or null, and a missing
        // targetItemType means 1, the latest list.
        super(context);
        this.baseScore = args.getLong("baseScore");
        this.findBefore = args.getBoolean("findBefore");
        this.startPuzzleId = args.getString("startPuzzleId");
        this.baseUpdateTime = args.getLong("baseUpdateTime");
        this.hasItemsInList = args.getBoolean("hasItemsInList", false);
        this.targetItemType = args.getInt("targetItemType", 1);
        this.forceLoad = args.getBoolean("forceLoadFlag", false);

        this.md5Helper = new MD5Helper();
    };

    @Override
    public Object loadInBackground() {
        // loadEntriesNew returns null when the query throws, so the checks below treat a failure
        // the same as an empty result.
        List<PuzzleEntry> entries = loadEntriesNew();

        if (findBefore) {
            if (entries == null || entries.size() <= 0) {
                // When items are already showing, the download runs asynchronously and the current
                // list stays; with an empty list it runs synchronously so that the reread below
                // can return the fresh rows.
                if (hasItemsInList) {
                    if (forceLoad || needRefreshDownload(targetItemType)) {
                        // async download funhunt puzzles
                        Background.asyncLoadFunhuntPuzzle(getContext(), "", targetItemType);
                        setFunhuntRefreshDownloadTime(targetItemType);
                    }
                } else {
                    if (forceLoad || needRefreshDownload(targetItemType)) {
                        // Any id that matches none of the three checks, including 1, stays
                        // LATEST_ALL.
                        PuzzleListRequest.ListType listType = PuzzleListRequest.ListType.LATEST_ALL;
                        if (targetItemType == getFunhuntTypeId(PuzzleListRequest.ListType.LOCAL)) listType = PuzzleListRequest.ListType.LOCAL;
                        else if (targetItemType == getFunhuntTypeId(PuzzleListRequest.ListType.FOLLOW)) listType = PuzzleListRequest.ListType.FOLLOW;
                        else if (targetItemType == getFunhuntTypeId(PuzzleListRequest.ListType.HOTTEST_ALL)) listType = PuzzleListRequest.ListType.HOTTEST_ALL;
                        FunhuntPuzzleDownloader downloader = new FunhuntPuzzleDownloader(10, 200000, "", listType, false, 0);
                        FunhuntPuzzleDownloader.FunhuntPuzzleDownloadResponse response = downloader.download();
                        // The time is recorded even when the download fails, so a failed attempt
                        // still waits out FUNHUNT_REFRESH_DOWNLOAD_INTERVAL_MS before the next try
                        // unless forceLoad is set.
                        setFunhuntRefreshDownloadTime(targetItemType);

                        // If the synchronous batch succeeded, did not meet a locally stored puzzle
                        // and reports puzzles still not downloaded, the rest is fetched
                        // asynchronously from response.minPuzzleId onward.
                        if (response.flag && !response.isMeetLocalPuzzle() && response.hasUndownloadPuzzle()) {
                            Background.asyncLoadFunhuntPuzzle(getContext(), response.minPuzzleId, targetItemType);
                        }
                    }
                }

                // The reread runs in both branches, and also when no refresh was due.
                entries = loadEntriesNew();
            }
            else if (forceLoad || needRefreshDownload(targetItemType)) {
                // Local entries exist but the interval has passed, so a refresh from the top
                // (empty start id) runs in the background while the local entries are returned
                // now.
                Background.asyncLoadFunhuntPuzzle(getContext(), "", targetItemType);
                setFunhuntRefreshDownloadTime(targetItemType);
            }
        }
        else {
            if (entries == null || entries.size() <= 0) {
                // When nothing is stored locally for this direction, the background loader is
                // asked to fetch from startPuzzleId; the empty or null result is still returned.
                Background.asyncLoadFunhuntPuzzle(getContext(), startPuzzleId, targetItemType);
            }
        }

        return entries;
    }

    @Override
    protected void onStartLoading() {
        // Every start forces a new load, so loadInBackground runs again each time and no earlier
        // result is delivered in its place.
        forceLoad();
    }

    private List<PuzzleEntry> loadEntriesNew()
    {
        PuzzleListTable puzzleTable = new PuzzleListTable();
        // Entries whose local score equals this minimum are marked as the last one below.
        final long minScore = puzzleTable.getMinLocalScore();

        // The checkpoint list is keyed by kFunhuntPuzzleFakePoiId combined with targetItemType,
        // the same pattern used for the refresh-time key.
        List<String> checkpointList = Utility.getPoiPuzzleCheckpointList(AsyncFunhuntPuzzleLoader.kFunhuntPuzzleFakePoiId + targetItemType);

        Cursor cursor = null;
        try {
            if (findBefore) {
                cursor = puzzleTable.findFunhuntPuzzleByDirection(baseUpdateTime, true);
            }
            else {
                cursor = puzzleTable.findFunhuntPuzzleByDirection(baseUpdateTime, false);
            }

            cursor.getCount();

            ArrayList<PuzzleEntry> puzzleList = new ArrayList<PuzzleEntry>(20);
            cursor.moveToFirst();
            GeoLocation gps = GeoLocation.getInstance();
            String currentCity = gps.getCity();
            String currentProvince = gps.getProvince();
            // Rows that are filtered out don't count toward the limit of 20; only accepted entries
            // do.
            while (puzzleList.size() < 20 && !cursor.isAfterLast()) {
                PuzzleEntry pe = PuzzleListTable.getPuzzleEntryFromCursor(cursor);
                // The cursor moves on before any filter runs, so each continue below skips a row
                // instead of rereading it forever.
                cursor.moveToNext();

                if (pe == null) {
                    continue;
                }

                // Only entries of view type 2 whose itemType is not 3 pass, and they must also
                // carry a live show that has an avatar.
                if (pe.itemType == 3 || FunhuntItemAdapter2.getPuzzleViewType(pe) != 2) {
                    continue;
                }

                LiveShowProfile liveshow = pe.puzzle.getLiveShow();
                if (liveshow == null || !liveshow.getHasAvatar()) {
                    continue;
                }

                if ("delete".equals(pe.puzzle.getDemotedStatus()) || pe.puzzle.getIsDeleted()) {
                    continue;
                }

                // For the local list, only itemType 5 or 7 in the same city and province as the
                // current location is kept.
                if (targetItemType == getFunhuntTypeId(PuzzleListRequest.ListType.LOCAL)) {
                    if (pe.itemType != 5
                            && pe.itemType != 7) {
                        // item type not shown in the local list
                        continue;
                    }

                    if (!pe.puzzle.hasLocation()
                            || !currentCity.equals(pe.puzzle.getLocation().getCity())
                            || !currentProvince.equals(pe.puzzle.getLocation().getProvince())) {
                        // not in the same city
                        continue;
                    }
                }
                else if (targetItemType == getFunhuntTypeId(PuzzleListRequest.ListType.FOLLOW)) {
                    // For the follow list, the user's own puzzles are dropped and only itemType 6
                    // or 7 is kept.
                    LoginSession mLoginSession = LoginSession.getInstance();
                    if (mLoginSession.getUserId().equals(pe.puzzle.getAuthorUserId())) {
                        // exclude myself
                        continue;
                    }

                    if (pe.itemType != 6
                            && pe.itemType != 7) {
                        // item type not shown in the follow list
                        continue;
                    }
                }

                // Check whether in checkpoint list
                if (checkpointList != null && checkpointList.contains(pe.puzzle.getPuzzleId())) {
                    // A puzzle listed as a checkpoint triggers a background load starting from its
                    // id, and the entry is still added to the result.
                    Background.asyncLoadFunhuntPuzzle(getContext(), pe.puzzle.getPuzzleId(), targetItemType);
                }

                pe.is_last = pe.puzzle.getLocalScore() == minScore;
                puzzleList.add(pe);
            }

            // After sorting, the list is reversed when loading in the after direction, so that
            // direction comes out in the opposite order from the before direction.
            FunhuntItemListAdjust.sort(puzzleList);
            if (!findBefore) {
                Collections.reverse(puzzleList);
            }

            return puzzleList;
        }
        catch (Exception e) {
            // Any exception is printed and null is returned below; the finally block closes the
            // cursor and the table on both paths.
            e.printStackTrace();
        }
        finally {
            if (cursor != null) {
                cursor.close();
            }

            puzzleTable.close();
        }

        return null;
    }

    public static void setFunhuntRefreshDownloadTime(int targetItemType) {
        long currentTime = DateHelper.currentDateTimeLong();

        SharedPreferences.Editor editor = CalvaVoApplication.getContext().getSharedPreferences("poi_puzzle_update_preferences", Context.MODE_PRIVATE).edit();
        // This key must match the one read in needRefreshDownload; commit writes synchronously
        // before returning.
        editor.putLong("poi_refresh_download_time_id_" + AsyncFunhuntPuzzleLoader.kFunhuntPuzzleFakePoiId + targetItemType, currentTime);
        editor.commit();
    }

    private static boolean needRefreshDownload(int targetItemType) {
        long lastDownloadTime = CalvaVoApplication.getContext().getSharedPreferences("poi_puzzle_update_preferences", Context.MODE_PRIVATE).getLong("poi_refresh_download_time_id_" + AsyncFunhuntPuzzleLoader.kFunhuntPuzzleFakePoiId + targetItemType, 0);
        long currentTime = DateHelper.currentDateTimeLong();
        // A type that was never saved reads 0, so the gap equals the whole current time value and
        // a refresh is due.
        if (currentTime - lastDownloadTime > Constants.FUNHUNT_REFRESH_DOWNLOAD_INTERVAL_MS) {
            return true;
        }
        else {
            return false;
        }
    }

    /**
     * A null or unmatched list type yields 1, the same as LATEST_ALL; for example, LOCAL gives 3.
     */
    public static int getFunhuntTypeId(PuzzleListRequest.ListType listType) {
        int targetItemType = 1;
        if (PuzzleListRequest.ListType.LATEST_ALL == listType) targetItemType = 1;
        else if (PuzzleListRequest.ListType.HOTTEST_ALL == listType) targetItemType = 2;
        else if (PuzzleListRequest.ListType.LOCAL== listType) targetItemType = 3;
        else if (PuzzleListRequest.ListType.FOLLOW== listType) targetItemType = 4;

        return targetItemType;
    }
}
