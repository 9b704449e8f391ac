/*
 * Stores followed users in the SQLite table kFollowedUserTable, where each row holds a searchable
 * target user id and followed time beside the full FollowedUserInfo protobuf kept as a blob. An
 * instance takes readable and writable databases from the DBHelper singleton in its constructor
 * and must be closed afterwards; the static helpers wrap that open, one operation, close cycle.
 * Each writer runs in a transaction that first queries for the id and then inserts or updates, and
 * only the add methods ever insert. Reads decode the blob back into a FollowedUserEntry.
 */
package com.calvavo;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

import com.calvavo.model.ListFollowedUserResponse;
import com.calvavo.model.UserGetProfileResponse;

public class FollowedUserTable {
    private static final String Tag = FollowedUserTable.class.getName();

    /**
     * Projection for full-row queries; the code reads columns by position, so kFollowedTime must
     * stay at index 2 and kContent at index 3 for getLong(2) and getBlob(3) below.
     */
    public static final String kColumn[] = {
            BaseColumns._ID,
            "kTargetUserId",
            "kFollowedTime",
            "kContent"
            };

    private SQLiteDatabase readDB = null;
    private SQLiteDatabase writeDB = null;

    public FollowedUserTable() {
        readDB = DBHelper.getInstance().getReadableDatabase();
        writeDB = DBHelper.getInstance().getWritableDatabase();
    }

    // Method to create table.
    public static void onCreate(SQLiteDatabase db) {
        // kContent is not null, so every insert must supply a serialized blob.
        db.execSQL("create table " + "kFollowedUserTable" +
                        "(_id integer primary key autoincrement, " +
                        "kTargetUserId text not null, " +
                        "kFollowedTime long, " +
                        "kContent blob not null" +
                        ");");

        // The index serves the by-id lookups every writer does; it is not unique, so duplicates
        // are avoided only by writers querying before they insert.
        db.execSQL("create index followedUserIdIndex on kFollowedUserTable(kTargetUserId)");
    }

    // Method to upgrade table.
    public static void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Every upgrade discards all stored rows, whatever the versions, and rebuilds the empty
        // table and index.
        db.execSQL("DROP TABLE IF EXISTS " + "kFollowedUserTable");
        onCreate(db);
    }

	/**
	 * Releases both handles through DBHelper and nulls the fields, so the instance must not be
	 * used afterwards.
	 */
	public final void close() {
        DBHelper.getInstance().closeReadableDatabase();
        readDB = null;
        DBHelper.getInstance().closeWritableDatabase();
        writeDB = null;
    }


    /**
     * Upserts from an id and nickname: kFollowedTime and the blob's followed time are set from the
     * current time, and the blob is a fresh FollowedUserInfo holding only id, nickname and time,
     * so on update any counts stored earlier are replaced. Returns true only when the transaction
     * was marked successful; an exception is printed and gives false.
     */
    public final boolean addFollowedUser(String targetUserId, final String nickName) {
        boolean commit = false;
        Cursor cursor = null;
        try {
            writeDB.beginTransaction();
            String[] colPkColumns = {"kTargetUserId"};
            String colPkSelection = "kTargetUserId=?";
            String[] colPkSelectionArgs = {targetUserId};
            cursor = writeDB.query("kFollowedUserTable", colPkColumns,
                    colPkSelection, colPkSelectionArgs, null, null, "");

            ContentValues values = new ContentValues();
            // On an empty result moveToFirst leaves the cursor after the last row, so
            // isAfterLast() is the "no existing row" test that picks insert over update.
            cursor.moveToFirst();

            if (cursor.isAfterLast()) {
                values.put("kTargetUserId", targetUserId);
                values.put("kFollowedTime", DateHelper.currentDateTimeLong());

                ListFollowedUserResponse.FollowedUserInfo.Builder followedUserBuilder =
                        ListFollowedUserResponse.FollowedUserInfo.newBuilder();
                followedUserBuilder.setUserId(targetUserId);
                followedUserBuilder.setNickname(nickName);
                followedUserBuilder.setFollowedTime(DateHelper.currentDateTimeLong());

                ListFollowedUserResponse.FollowedUserInfo followedUserInfo = followedUserBuilder.build();
                values.put("kContent", followedUserInfo.toByteArray());

                writeDB.insert("kFollowedUserTable", null, values);
            } else {
                String whereClause = "kTargetUserId=?";
                String[] whereArgs = {targetUserId};
                values.put("kTargetUserId", targetUserId);
                values.put("kFollowedTime", DateHelper.currentDateTimeLong());

                ListFollowedUserResponse.FollowedUserInfo.Builder followedUserBuilder =
                        ListFollowedUserResponse.FollowedUserInfo.newBuilder();
                followedUserBuilder.setFollowedTime(DateHelper.currentDateTimeLong());
                followedUserBuilder.setUserId(targetUserId);
                followedUserBuilder.setNickname(nickName);
                ListFollowedUserResponse.FollowedUserInfo followedUserInfo = followedUserBuilder.build();
                values.put("kContent", followedUserInfo.toByteArray());

                writeDB.update("kFollowedUserTable", values, whereClause, whereArgs);
            }

            // Marking success is what lets endTransaction in finally commit; if an exception skips
            // this line, the write is rolled back.
            writeDB.setTransactionSuccessful();
            commit = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != cursor) {
                cursor.close();
            }

            writeDB.endTransaction();
        }

        return commit;
    }

    /**
     * Same upsert, but the given protobuf is stored unchanged and kFollowedTime comes from its own
     * followed time, so a supplied entry keeps its timestamp and counts.
     */
    public final boolean addFollowedUser(ListFollowedUserResponse.FollowedUserInfo followedUserInfo) {
        boolean commit = false;
        Cursor cursor = null;
        try {
            writeDB.beginTransaction();
            String[] colPkColumns = {"kTargetUserId"};
            String colPkSelection = "kTargetUserId=?";
            String[] colPkSelectionArgs = {followedUserInfo.getUserId()};
            cursor = writeDB.query("kFollowedUserTable", colPkColumns,
                    colPkSelection, colPkSelectionArgs, null, null, "");

            ContentValues values = new ContentValues();
            cursor.moveToFirst();

            if (cursor.isAfterLast()) {
                values.put("kTargetUserId", followedUserInfo.getUserId());
                values.put("kFollowedTime", followedUserInfo.getFollowedTime());

                values.put("kContent", followedUserInfo.toByteArray());

                writeDB.insert("kFollowedUserTable", null, values);
            } else {
                String whereClause = "kTargetUserId=?";
                String[] whereArgs = {followedUserInfo.getUserId()};
                values.put("kTargetUserId", followedUserInfo.getUserId());
                values.put("kFollowedTime", followedUserInfo.getFollowedTime());

                values.put("kContent", followedUserInfo.toByteArray());

                writeDB.update("kFollowedUserTable", values, whereClause, whereArgs);
            }

            writeDB.setTransactionSuccessful();
            commit = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != cursor) {
                cursor.close();
            }

            writeDB.endTransaction();
        }

        return commit;
    }

    /**
     * Adjusts the follower count stored in an existing row's blob: action true increments
     * followedUserCount and stamps the column and blob with now, action false decrements it but
     * never below zero. A stored 3 becomes 4 on follow and 2 on unfollow; a stored 0 stays 0 on
     * unfollow.
     */
    private boolean followAction(String targetUserId, boolean action) {
        boolean commit = false;
        Cursor cursor = null;
        try {
            writeDB.beginTransaction();
            String colPkSelection = "kTargetUserId=?";
            String[] colPkSelectionArgs = {targetUserId};
            cursor = writeDB.query("kFollowedUserTable", kColumn,
                    colPkSelection, colPkSelectionArgs, null, null, "");

            ContentValues values = new ContentValues();
            cursor.moveToFirst();

            // No row means nothing to adjust: the empty transaction commits and true is returned,
            // while finally still closes the cursor and ends the transaction.
            if (cursor.isAfterLast()) {
                writeDB.setTransactionSuccessful();
                return true;
            }
            byte[] temp = cursor.getBlob(3);
            // A null blob skips the update yet still reports success.
            if (null != temp) {
                ListFollowedUserResponse.FollowedUserInfo.Builder followedUserInfoBuilder =
                        ListFollowedUserResponse.FollowedUserInfo.newBuilder().mergeFrom(temp);
                long followedUserCount = followedUserInfoBuilder.getFollowedUserCount();

                if (action) {
                    long now = DateHelper.currentDateTimeLong();
                    values.put("kFollowedTime", now);
                    followedUserInfoBuilder.setFollowedTime(now);
                    followedUserInfoBuilder.setFollowedUserCount(++followedUserCount);
                } else {
                    if (followedUserCount > 0) {
                        followedUserInfoBuilder.setFollowedUserCount(--followedUserCount);
                    } else {
                        followedUserInfoBuilder.setFollowedUserCount(0);
                    }
                }

                values.put("kContent", followedUserInfoBuilder.build().toByteArray());

                String whereClause = "kTargetUserId=?";
                String[] whereArgs = {targetUserId};
                writeDB.update("kFollowedUserTable", values, whereClause, whereArgs);
            }

            writeDB.setTransactionSuccessful();
            commit = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != cursor) {
                cursor.close();
            }

            writeDB.endTransaction();
        }

        return commit;
    }

    /**
     * Refreshes a stored entry from a profile response by merging into the existing blob: nickname
     * and four counters are overwritten while the followed time and other stored fields are kept.
     * No row is created: a missing row returns true unchanged, a null blob returns false.
     */
    public final boolean updateFollowedUserInfo(String targetUserId,
                                                            UserGetProfileResponse response) {
        boolean commit = false;
        Cursor cursor = null;
        try {
            writeDB.beginTransaction();
            String colPkSelection = "kTargetUserId=?";
            String[] colPkSelectionArgs = {targetUserId};
            cursor = writeDB.query("kFollowedUserTable", kColumn,
                    colPkSelection, colPkSelectionArgs, null, null, "");

            ContentValues values = new ContentValues();
            cursor.moveToFirst();

            if (cursor.isAfterLast()) {
                writeDB.setTransactionSuccessful();
                return true;
            }

            values.put("kTargetUserId", targetUserId);

            byte[] temp = cursor.getBlob(3);
            if (null != temp) {
                ListFollowedUserResponse.FollowedUserInfo.Builder followedUserInfoBuilder =
                        ListFollowedUserResponse.FollowedUserInfo.newBuilder().mergeFrom(temp);

                followedUserInfoBuilder.setUserId(targetUserId);
                followedUserInfoBuilder.setNickname(response.getNickname());
                followedUserInfoBuilder.setFollowedUserCount(response.getFollowedUserNumber());
                followedUserInfoBuilder.setFollowUserCount(response.getFollowUserNumber());
                followedUserInfoBuilder.setLikedNumber(response.getLikedNumber());
                followedUserInfoBuilder.setLiveShowViewerNumber(response.getLiveShowViewerNumber());

                values.put("kContent", followedUserInfoBuilder.build().toByteArray());

                String whereClause = "kTargetUserId=?";
                String[] whereArgs = {targetUserId};
                writeDB.update("kFollowedUserTable", values, whereClause, whereArgs);

            } else {
                // Returning here skips setTransactionSuccessful, so finally ends the transaction
                // uncommitted; nothing has been written yet.
                return false;
            }

            writeDB.setTransactionSuccessful();
            commit = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != cursor) {
                cursor.close();
            }

            writeDB.endTransaction();
        }

        return commit;
    }

    /**
     * Needs a cursor positioned on a row read with kColumn. Returns null for a null or unparsable
     * blob. When the blob's followed time is 0 and column 2 is set, the column wins: blob 0 with
     * column 1500 gives 1500, while blob 1200 keeps 1200.
     */
    static FollowedUserEntry getFollowedUserEntryFromCursor(Cursor cursor) {
        FollowedUserEntry entry = null;

        try {
            byte[] temp = cursor.getBlob(3);
            if (null == temp) {
                return entry;
            }

            ListFollowedUserResponse.FollowedUserInfo.Builder followedUserInfoBuilder =
                    ListFollowedUserResponse.FollowedUserInfo.newBuilder().mergeFrom(temp);

            entry = new FollowedUserEntry();
            entry.userInfo = followedUserInfoBuilder.build();
            entry.userId = entry.userInfo.getUserId();
            entry.followedTime = entry.userInfo.getFollowedTime();
            entry.isLast = false;
            entry.needReload = false;
            entry.extraType = 1;

            if (!cursor.isNull(2) && entry.followedTime == 0) {
                entry.followedTime = cursor.getLong(2);
            }
        } catch (Exception e) {
            e.printStackTrace();
            entry = null;
        }

        return entry;
    }

    /**
     * Returns the first matching row's entry, or null when none matches or the query throws.
     */
    private FollowedUserEntry findFollowedUserByUserId(String userId) {
        String colPkSelection = "kTargetUserId=?";
        String[] colPkSelectionArgs = {userId};

        FollowedUserEntry followedUserEntry = null;
        Cursor cursor = null;
        try {
            cursor = writeDB.query(
                    "kFollowedUserTable",
                    kColumn,
                    colPkSelection,
                    colPkSelectionArgs,
                    null,
                    null,
                    "");

            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                followedUserEntry = getFollowedUserEntryFromCursor(cursor);
                return followedUserEntry;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }

        return followedUserEntry;
    }

    /**
     * Returns an open cursor over rows with kFollowedTime strictly after (after true) or strictly
     * before the anchor, newest first, or null if the query throws; the caller must close it.
     */
    final Cursor findByDirection(long anchorTime, boolean after) {
        String colPkSelection = null;
        String[] colPkSelectionArgs = null;
        Cursor cursor = null;

        try {
            String anchor = (new Long(anchorTime)).toString();
            colPkSelectionArgs = new String[]{anchor};
            colPkSelection = "kFollowedTime";

            if (after) {
                colPkSelection += ">?";
            } else {
                colPkSelection += "<?";
            }

            cursor = readDB.query(
                    "kFollowedUserTable",
                    kColumn,
                    colPkSelection,
                    colPkSelectionArgs,
                    null,
                    null,
                    "kFollowedTime desc");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return cursor;
    }

    public static FollowedUserEntry getFollowedUserByUserId(String userId) {
        FollowedUserTable table = new FollowedUserTable();
        FollowedUserEntry followedUserEntry = table.findFollowedUserByUserId(userId);
        table.close();

        return followedUserEntry;
    }

    /**
     * followAction's result is discarded, so callers cannot tell whether the count changed.
     */
    public static void doFollowAction(String userid, boolean action) {
        FollowedUserTable table = new FollowedUserTable();
        table.followAction(userid, action);
        table.close();
    }

    /**
     * Counts rows followed strictly after the time: stored times 900, 1000 and 1200 with time 1000
     * give 1. A null cursor or exception gives 0.
     */
    public static int getNewFollowedUserCount(long time) {
        int num = 0;
        FollowedUserTable table = new FollowedUserTable();
        Cursor cursor = null;
        try {
            cursor = table.findByDirection(time, true);
            if (null == cursor) {
                return num;
            }

            cursor.moveToFirst();
            num = cursor.getCount();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != cursor) {
                cursor.close();
            }

            table.close();
        }

        return num;
    }

    /**
     * Works on a writable handle from DBHelper without an instance and releases it even if the
     * delete throws; an id with no row deletes nothing.
     */
    public static void delByUserId(String userId) {
        SQLiteDatabase sqLiteDatabase = DBHelper.getInstance().getWritableDatabase();
        try {
            String selection = "kTargetUserId=?";
            String[] selectionArgs = {userId};
            sqLiteDatabase.delete("kFollowedUserTable", selection,
                    selectionArgs);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            DBHelper.getInstance().closeWritableDatabase();
        }
    }
}
