/*
 * Stores points of interest in the local SQLite table kPOITable, one row per kPoiId, with counters
 * for access, creation and engagement, the latest puzzle id and a new-puzzle count. Instance
 * methods use read and write handles that open() takes from the DBHelper singleton, so each
 * instance must be closed with close(); static methods get and release their own handles. Every
 * write first looks the POI up by kPoiId inside a transaction and then updates or inserts. A POI
 * first seen through accessPoiId or engagePuzzlePoiId is sent to the server by AsyncPOIAdd and is
 * stored locally only after an OK reply. Writes through addPOI or addPOIEntry end by starting
 * CurPoiIdUpdater from the current GeoLocation.
 */
package com.calvavo;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import com.calvavo.model.Location;
import com.calvavo.model.PuzzlePoi;
import com.calvavo.model.PuzzlePoiAddRequest;
import com.calvavo.model.PuzzlePoiAddResponse;

import java.util.ArrayList;
import java.util.Collections;

public class POITable {
    private static final String Tag = POITable.class.getName();
    /**
     * Order matches the create statement, and code elsewhere picks columns by index (kColumn[1] is
     * kPoiId, kColumn[2] kPoiCreateTime, kColumn[5] kIsSaved), so reordering this array changes
     * which column those selections and indexes use.
     */
    public static final String[] kColumn = {
        "_id", "kPoiId", "kPoiCreateTime", "kPoiName",
        "kPOILocality", "kIsSaved", "kPOIState",
        "kLatestTime", "kAccessCount", "kCreateCount", "kEngageCount",
        "kPoiLatitude", "kPoiLongitude",
        "kLatestPuzzleId",
        "kNewPuzzleCount"
    };

    /**
     * Valid only between open() and close(); close() sets both back to null.
     */
    private SQLiteDatabase readDB = null;
    private SQLiteDatabase writeDB = null;

    // Database creation sql statement
    private static final String KDatabaseCreate = "create table kPOITable"
        +"(_id integer primary key autoincrement, "
        +"kPoiId text not null, "
        +"kPoiCreateTime long not null, "
        +"kPoiName text not null, "
        +"kPOILocality text not null, "
        +"kIsSaved long, "
        +"kPOIState long, "
        +"kLatestTime long not null, "
        +"kAccessCount long, "
        +"kCreateCount long, "
        +"kEngageCount long, "
        +"kPoiLatitude double, "
        +"kPoiLongitude double, "
        +"kLatestPuzzleId text, "
        +"kNewPuzzleCount long );";

    // Create index of kPoiId for searching
    private static final String kDatabaseCreatePoiIdIndex = "create index poiTablePoiIdIndex on kPOITable("+kColumn[1]+")";
    // Create index of kIsSaved for searching
    private static final String kDatabaseCreateCurrentLocationIndex = "create index poiIsSavedIndex on "
        +"kPOITable("+kColumn[5]+")";

    /**
     * Opens the handles at once so instance methods can be called right after construction; the
     * caller pairs this with close().
     */
    public POITable() {
        open();
    }
    /**
     * The table must exist before the two index statements, which refer to it.
     */
    public static void onCreate(SQLiteDatabase database) {
        database.execSQL(KDatabaseCreate);
        database.execSQL(kDatabaseCreatePoiIdIndex);
        database.execSQL(kDatabaseCreateCurrentLocationIndex);
    }

    /**
     * Both version numbers are ignored. Dropping the table also drops its two indexes, so onCreate
     * can recreate them without a name clash.
     */
    public static void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        // drops all old data
        database.execSQL("DROP TABLE IF EXISTS kPOITable");
        onCreate(database);
    }

    public final void open() {
        readDB = DBHelper.getInstance().getReadableDatabase();
        writeDB = DBHelper.getInstance().getWritableDatabase();
    }

    /**
     * Releases both handles through DBHelper and clears the fields, so this instance needs open()
     * again before further use.
     */
    public final void close() {
        DBHelper.getInstance().closeReadableDatabase();
        readDB = null;

        DBHelper.getInstance().closeWritableDatabase();
        writeDB = null;
    }

    // ---insert or update a POI---
    final boolean addPOI(PuzzlePoi puzzlePoi) {
        // Writes kPoiId, create time and coordinates from the PuzzlePoi and fills kPoiName from
        // the location's locality. kPOILocality and kLatestTime are set only on insert, so an
        // update keeps them and all counters. Returns true after an insert or update and false if
        // anything throws.
        Cursor cursor = null;
        try {
            ContentValues cv = new ContentValues();
            String[] args = { puzzlePoi.getPoiId() };

            // The existence check and the write share one transaction; endTransaction in finally
            // commits only if setTransactionSuccessful was reached, otherwise it rolls back.
            writeDB.beginTransaction();
            {
                /* Set new record */
                cv.put("kPoiId", puzzlePoi.getPoiId());
                cv.put("kPoiCreateTime", puzzlePoi.getCreateTime());
                cv.put("kPoiName", puzzlePoi.getLocation().getLocality());
                cv.put("kPoiLatitude", puzzlePoi.getLocation().getLatitude());
                cv.put("kPoiLongitude", puzzlePoi.getLocation().getLongitude());
                cursor = writeDB.query("kPOITable", kColumn,
                        kColumn[1] + "=? ", args, null, null, "");
                cursor.moveToFirst();
                // moveToFirst on an empty result leaves the cursor after the last row, so this
                // branch means no row has this kPoiId yet.
                if (cursor.isAfterLast()) {
                    cv.put("kPOILocality", puzzlePoi.getLocation().getLocality());
                    cv.put("kLatestTime", DateHelper.currentDateTimeLong());
                    writeDB.insert("kPOITable", null, cv);
                    writeDB.setTransactionSuccessful();
                    // Returning here still runs the finally block: the cursor is closed, the
                    // transaction is committed and updateCurPoiId is started.
                    return true;
                }
                // update the existing record, keeping its counters
                writeDB.update("kPOITable", cv, kColumn[1] + "=? ", args);
                writeDB.setTransactionSuccessful();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (cursor != null)
                cursor.close();
            writeDB.endTransaction();
            // Runs on every exit, including the failure path that returns false.
            updateCurPoiId();
        }
        return true;
    }

    /**
     * Reads by position, so the cursor must hold kPoiId, name, latitude and longitude in that
     * order, as findByIdDirection returns them, and must already be on a row. Returns null when
     * the cursor is past the end or reading throws.
     */
    public static PuzzlePoi getPOIFromCursor(Cursor cursor) {
        PuzzlePoi currentPoi = null;
        try {
            if (cursor.isAfterLast() == false) {
                PuzzlePoi.Builder poiBuilder = PuzzlePoi.newBuilder();

                if (!cursor.isNull(0)) {
                    poiBuilder.setPoiId(cursor.getString(0));
                }

                Location.Builder location = Location.newBuilder();
                if (!cursor.isNull(1)) {
                    location.setLocality(cursor.getString(1));
                }

                if (!cursor.isNull(2)) {
                    // Location stores floats, which keep about seven significant digits, so the
                    // stored double loses precision here.
                    location.setLatitude((float)cursor.getDouble(2));
                }

                if (!cursor.isNull(3)) {
                    location.setLongitude((float)cursor.getDouble(3));
                }
                poiBuilder.setLocation(location);

                currentPoi = poiBuilder.build();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return currentPoi;
    }

    // ---retrieves the POIs created at or before the given time---
    public final Cursor findByIdDirection(long id)
    {
        // The argument is compared with kPoiCreateTime, not with kPoiId. The four columns returned
        // are the ones getPOIFromCursor reads by position. The caller owns the cursor and must
        // close it; the method returns null if the query throws.
        try
        {
            String[] columns = { "kPoiId", "kPoiName", "kPoiLatitude", "kPoiLongitude" };

            String selection = kColumn[2] + "<=? ";
            // Bound as text, but the column's declared type "long" gives it numeric affinity, so
            // SQLite converts the argument and compares numbers.
            String[] selectionArgs = { new Long(id).toString() };
            String sortOrder = kColumn[2] + " asc";

            return readDB.query("kPOITable", columns, selection, selectionArgs, null, null, sortOrder);
        }
        catch(Exception e)
        {
            e.printStackTrace();
            return null;
        }
    }


    /**
     * Reads fourteen columns by position, in the order given in the columns list, which is the
     * projection used by getPOIEntryByPoiId and getAllPOIEntry. A NULL column leaves that POIEntry
     * field at its default value. Returns null when the cursor is past the end or when any read
     * throws.
     */
    public static POIEntry getPOIEntryFromCursor(Cursor cursor) {
        POIEntry poiEntry = null;
        try {
            if (cursor.isAfterLast() == false) {
                poiEntry = new POIEntry();
                String[] columns = {
                    "kPoiId", "kPoiCreateTime", "kPoiName", "kIsSaved",
                    "kLatestTime", "kAccessCount", "kCreateCount", "kEngageCount",
                    "kPoiLatitude", "kPoiLongitude",
                    "kLatestPuzzleId",
                    "kPOILocality", "kPOIState",
                    "kNewPuzzleCount"};

                if (!cursor.isNull(0)) {
                    poiEntry.poiId =  cursor.getString(0);
                }

                if (!cursor.isNull(1)) {
                    poiEntry.createTime =  cursor.getLong(1);
                }

                if (!cursor.isNull(2)) {
                    poiEntry.name =  cursor.getString(2);
                }

                if (!cursor.isNull(3)) {
                    // Only a stored 1 counts as saved; addPOIEntry writes 1 or 0.
                    poiEntry.isSaved =  cursor.getLong(3) == 1;
                }

                if (!cursor.isNull(4)) {
                    poiEntry.lastAccessTime =  cursor.getLong(4);
                }

                if (!cursor.isNull(5)) {
                    poiEntry.accessCount =  cursor.getLong(5);
                }

                if (!cursor.isNull(6)) {
                    poiEntry.createCount =  cursor.getLong(6);
                }

                if (!cursor.isNull(7)) {
                    poiEntry.engageCount =  cursor.getLong(7);
                }

                if (!cursor.isNull(8)) {
                    poiEntry.latitude =  cursor.getDouble(8);
                }

                if (!cursor.isNull(9)) {
                    poiEntry.longitude =  cursor.getDouble(9);
                }

                if (!cursor.isNull(10)) {
                    poiEntry.lastPuzzleId =  cursor.getString(10);
                }

                if (!cursor.isNull(11)) {
                    poiEntry.locality =  cursor.getString(11);
                }

                if (!cursor.isNull(12)) {
                    poiEntry.state =  cursor.getLong(12);
                }

                if (!cursor.isNull(13)) {
                    poiEntry.newPuzzleCount =  cursor.getLong(13);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            poiEntry = null;
        }
        return poiEntry;
    }

    /**
     * Looks up the first row with this kPoiId and returns it, or null when there is none or on
     * error. The return value is computed before finally closes the cursor and the readable
     * database.
     */
    public static POIEntry getPOIEntryByPoiId(String poiId) {
        SQLiteDatabase readDB = DBHelper.getInstance().getReadableDatabase();
        Cursor cursor = null;
        try {
            String[] columns = {
                "kPoiId", "kPoiCreateTime", "kPoiName", "kIsSaved",
                "kLatestTime", "kAccessCount", "kCreateCount", "kEngageCount",
                "kPoiLatitude", "kPoiLongitude",
                "kLatestPuzzleId",
                "kPOILocality", "kPOIState",
                "kNewPuzzleCount"};
            String[] args = { poiId };
            cursor = readDB.query("kPOITable", columns,
                                    kColumn[1] + "=?", args,
                                    null, null, "");
            cursor.moveToFirst();
            return getPOIEntryFromCursor(cursor);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            DBHelper.getInstance().closeReadableDatabase();
        }
    }

    /**
     * No filter and no order; an empty selection means no WHERE clause. The database is not closed
     * here because the returned cursor still reads from it; the caller must close the cursor.
     */
    public static Cursor getAllPOIEntry() {
        SQLiteDatabase readDB = DBHelper.getInstance().getReadableDatabase();
        Cursor cursor = null;
        try {
            String[] columns = {
                "kPoiId", "kPoiCreateTime", "kPoiName", "kIsSaved",
                "kLatestTime", "kAccessCount", "kCreateCount", "kEngageCount",
                "kPoiLatitude", "kPoiLongitude",
                "kLatestPuzzleId",
                "kPOILocality", "kPOIState",
                "kNewPuzzleCount"};
            cursor = readDB.query("kPOITable", columns,
                                    "",
                                    null,
                                    null, null, "");
            return cursor;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Loads every row, sorts with FootprintLoader.comparatorHead and returns the first entry in
     * that order whose distance from (lat, lon), truncated to a whole number, is below the join
     * distance for poiName. With a join distance of 100, 99.9 truncates to 99 and matches, while
     * 100.4 truncates to 100 and does not. Returns null if nothing matches or on error.
     */
    public static POIEntry getCurrentPOIEntry(double lat, double lon, String poiName) {
        Cursor cursor = null;
        try {
            cursor = getAllPOIEntry();
            ArrayList<POIEntry> poiEntries = new ArrayList<POIEntry>();
            // A fresh cursor starts before the first row, so moveToNext visits every row. A null
            // cursor gives an empty list.
            while (cursor != null && cursor.moveToNext()) {
                POIEntry entry = getPOIEntryFromCursor(cursor);
                poiEntries.add(entry);
            }
            Collections.sort(poiEntries, FootprintLoader.comparatorHead);

            double distance = 0;

            long joinDistance = POIJoinHelper.getInstance().getPOIJoinDistance(poiName);
            long distance_long = 0;

            // the first entry within the join distance is the current POI
            for (POIEntry entry : poiEntries) {
                distance = Utility.getDistance(lat, lon, entry.latitude, entry.longitude);
                // The cast truncates toward zero rather than rounding.
                distance_long = (int)distance;
                if (distance_long < joinDistance) {
                    return entry;
                }
            }

            return null;
        } catch (Exception e) {
            e.printStackTrace();
        } finally{
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
    /**
     * Copies every stored field of the entry, overwriting the counters rather than adding to them.
     * kLatestPuzzleId is written only when lastPuzzleId is non-empty, so an update keeps the old
     * value in that case. A null lastPuzzleId throws inside the try, which rolls back and returns
     * false. Called from AsyncPOIAdd once the server has accepted the POI.
     */
    final boolean addPOIEntry(POIEntry poiEntry) {
        Cursor cursor = null;
        try {
            ContentValues cv = new ContentValues();
            String[] args = { poiEntry.poiId };

            writeDB.beginTransaction();
            {
                /* Set new record */
                cv.put("kPoiId", poiEntry.poiId);
                cv.put("kPoiCreateTime", poiEntry.createTime);
                cv.put("kPoiName", poiEntry.name);
                cv.put("kPOILocality", poiEntry.locality);
                cv.put("kPoiLatitude", poiEntry.latitude);
                cv.put("kPoiLongitude", poiEntry.longitude);
                cv.put("kLatestTime", poiEntry.lastAccessTime);
                cv.put("kCreateCount", poiEntry.createCount);
                cv.put("kAccessCount", poiEntry.accessCount);
                cv.put("kEngageCount", poiEntry.engageCount);
                cv.put("kIsSaved", poiEntry.isSaved? 1 : 0);
                if (!poiEntry.lastPuzzleId.equals("")) {
                    cv.put("kLatestPuzzleId", poiEntry.lastPuzzleId);
                }
                cv.put("kPOIState", poiEntry.state);
                cv.put("kNewPuzzleCount", poiEntry.newPuzzleCount);
                cursor = writeDB.query("kPOITable", kColumn,
                    kColumn[1] + "=? ", args, null, null, "");
                cursor.moveToFirst();
                if (cursor.isAfterLast()) {
                    writeDB.insert("kPOITable", null, cv);
                    writeDB.setTransactionSuccessful();
                    return true;
                }
                writeDB.update("kPOITable", cv, kColumn[1] + "=? ", args);
                writeDB.setTransactionSuccessful();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (cursor != null)
                cursor.close();
            writeDB.endTransaction();
            // Like addPOI, this refreshes the current POI after every attempt, whether it
            // succeeded or failed.
            updateCurPoiId();
        }
        return true;
    }

    /**
     * Takes the current position and locality from the GeoLocation singleton and runs the updater
     * asynchronously. forceLoad is set before execute so it is already in place when the task
     * runs.
     */
    private static void updateCurPoiId() {
        double lat = GeoLocation.getInstance().getLat();
        double lng = GeoLocation.getInstance().getLng();
        String name = GeoLocation.getInstance().getLocality();
        CurPoiIdUpdater task = new CurPoiIdUpdater(lat, lng, name);
        task.forceLoad = true;
        task.execute();
    }

    // ---counts an access to a POI, creating it on the server if unknown---
    public static boolean accessPoiId(String poiId, String name, String locality, double lat, double lon, long state) {
        // For a known POI, sets kAccessCount to the stored value plus one (4 becomes 5) and
        // kLatestTime to now. For an unknown POI, it builds an entry with accessCount 1 and hands
        // it to the server upload; the row appears only after an OK reply, yet the method returns
        // true at once. Returns false only when something throws. The writable database is closed
        // on every exit.
        SQLiteDatabase db = DBHelper.getInstance().getWritableDatabase();
        Cursor cursor = null;
        try {
            String[] args = { poiId };
            String[] columns = { "kAccessCount" };
            db.beginTransaction();
            cursor = db.query("kPOITable", columns,
                                    "kPoiId=? ", args, null, null, "");
            cursor.moveToFirst();

            if (cursor.isAfterLast()) {
                // Nothing has been written yet; marking the transaction successful just lets
                // endTransaction in finally end it normally.
                db.setTransactionSuccessful();
                POIEntry newEntry = new POIEntry();
                newEntry.poiId = poiId;
                newEntry.createTime = DateHelper.currentDateTimeLong();
                newEntry.name = name;
                newEntry.locality = locality;
                newEntry.latitude = lat;
                newEntry.longitude = lon;
                newEntry.accessCount = 1;
                newEntry.lastAccessTime = DateHelper.currentDateTimeLong();
                newEntry.state = state;
                insertNewPoiEntry(newEntry);
                return true;
            }
            ContentValues cv = new ContentValues();
            cv.put("kLatestTime", DateHelper.currentDateTimeLong());
            // The value is read and written back inside the same transaction.
            cv.put("kAccessCount", cursor.getLong(0) + 1);
            db.update("kPOITable", cv, "kPoiId=? ", args);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            db.endTransaction();
            DBHelper.getInstance().closeWritableDatabase();
        }
        return true;
    }

    /**
     * Same pattern as accessPoiId, but it increments only kEngageCount and leaves kLatestTime
     * unchanged. A new POI takes its name, locality and coordinates from the CurrentPoiInfo
     * singleton, starts with access and engage counts of 1, and is stored only after the server
     * accepts it.
     */
    public static boolean engagePuzzlePoiId(String poiId) {
        SQLiteDatabase db = DBHelper.getInstance().getWritableDatabase();
        Cursor cursor = null;
        try {
            String[] args = { poiId };
            String[] columns = { "kEngageCount" };
            db.beginTransaction();
            cursor = db.query("kPOITable", columns,
                                    "kPoiId=? ", args, null, null, "");
            cursor.moveToFirst();

            if (cursor.isAfterLast()) {
                db.setTransactionSuccessful();
                POIEntry newEntry = new POIEntry();
                newEntry.poiId = poiId;
                newEntry.createTime = DateHelper.currentDateTimeLong();
                newEntry.name = CurrentPoiInfo.getInstance().getPoiName();
                newEntry.locality = CurrentPoiInfo.getInstance().getPoiLocality();
                newEntry.latitude = CurrentPoiInfo.getInstance().getPoiLatitude();
                newEntry.longitude = CurrentPoiInfo.getInstance().getPoiLongitude();
                newEntry.accessCount = 1;
                newEntry.lastAccessTime = DateHelper.currentDateTimeLong();
                newEntry.engageCount = 1;
                insertNewPoiEntry(newEntry);
                return true;
            }
            ContentValues cv = new ContentValues();
            cv.put("kEngageCount", cursor.getLong(0) + 1);
            db.update("kPOITable", cv, "kPoiId=? ", args);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            db.endTransaction();
            DBHelper.getInstance().closeWritableDatabase();
        }
        return true;
    }

    /**
     * Adds newPuzzleCount to the stored count (3 plus 2 gives 5; a negative argument lowers it).
     * kLatestPuzzleId is replaced only when latestPuzzleId is non-empty. Returns false when the
     * POI has no row, or when something throws, for example a null latestPuzzleId.
     */
    public static boolean updateNewPuzzleCountPoiId(String poiId, long newPuzzleCount, String latestPuzzleId) {
        SQLiteDatabase db = DBHelper.getInstance().getWritableDatabase();
        Cursor cursor = null;
        try {
            String[] args = { poiId };
            String[] columns = { "kNewPuzzleCount" };
            db.beginTransaction();
            cursor = db.query("kPOITable", columns,
                                    "kPoiId=? ", args, null, null, "");
            cursor.moveToFirst();

            if (cursor.isAfterLast()) {
                // the POI is expected to exist already
                db.setTransactionSuccessful();
                return false;
            }
            ContentValues cv = new ContentValues();
            cv.put("kNewPuzzleCount", cursor.getLong(0) + newPuzzleCount);
            if (!latestPuzzleId.equals("")) {
                cv.put("kLatestPuzzleId", latestPuzzleId);
            }

            db.update("kPOITable", cv, "kPoiId=? ", args);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            db.endTransaction();
            DBHelper.getInstance().closeWritableDatabase();
        }
        return true;
    }

    /**
     * Starts the upload and returns immediately, so the true result says nothing about whether the
     * server or the local insert succeeded.
     */
    private static boolean insertNewPoiEntry(POIEntry entry) {
        new AsyncPOIAdd(entry).execute();
        return true;
    }

    // Adds the POI on the server, then stores it locally on success
    private static final class AsyncPOIAdd extends AsyncTask {
        /**
         * Given at construction and read both in the background step and in onPostExecute.
         */
        private POIEntry entry;
        public AsyncPOIAdd(POIEntry poiEntry) {
            entry = poiEntry;
        }

        /**
         * Runs off the main thread. Builds the URL from the root URL plus the API string resource,
         * and sends the user id and the POI (coordinates cast to float) through a blocking
         * POIAddHelper.create call. The boxed result is true only when a response arrived with
         * result OK; a null response counts as failure.
         */
        @Override
        protected final Object doInBackground(Object[] params) {
            boolean success = false;
            POIEntry poiEntry = entry;
            String root= Utility.getRootUrl();
            String api = CalvaVoApplication.getContext().getString(R.string.purzlepoiapi);
            String request_url=root+api;
            PuzzlePoiAddRequest.Builder request = PuzzlePoiAddRequest.newBuilder();
            PuzzlePoi.Builder puzzlePoi = PuzzlePoi.newBuilder();
            puzzlePoi.setPoiId(poiEntry.poiId);
            puzzlePoi.setCreateTime(poiEntry.createTime);
            puzzlePoi.setPoiName(poiEntry.name);
            request.setUserId(LoginSession.getInstance().getUserId());

            Location.Builder loc= Location.newBuilder();
            loc.setLocality(poiEntry.locality);
            loc.setLatitude((float)poiEntry.latitude);
            loc.setLongitude((float)poiEntry.longitude);
            puzzlePoi.setLocation(loc);
            request.setPoi(puzzlePoi);
            POIAddHelper helper=new POIAddHelper(request_url,request.build());
            PuzzlePoiAddResponse response = helper.create();

            if(response!=null&&response.getResult()== PuzzlePoiAddResponse.Result.OK)
            {
                success=true;
            }

            return success;
        }

        /**
         * Runs on the main thread after the upload. On success it opens a POITable, inserts or
         * updates the entry through addPOIEntry, and closes the table again; on failure the entry
         * is dropped and nothing is stored locally.
         */
        @Override
        protected final void onPostExecute(Object result) {
            // The background step always returns an autoboxed boolean, so this unboxing receives a
            // non-null value.
            boolean success = (Boolean)result;
            POIEntry poiEntry = entry;

            if (success) {
                POITable poiTable = new POITable();
                poiTable.addPOIEntry(poiEntry);
                poiTable.close();
            }
        }
    }
}
