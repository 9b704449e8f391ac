/*
 * Keeps one row per starred user in SQLite: the target user id, an update time and the serialized
 * Star protobuf as a blob. An instance takes read and write handles from the DBHelper singleton
 * when it is built, and it must be released with close(). The static helpers open and close their
 * own handles. addStar inserts or replaces a user's row inside a transaction. getAllStar returns
 * the rows with the newest first, and getStarEntryFromCursor turns a row back into a StarEntry.
 */
package com.calvavo;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.calvavo.model.UserListStarResponse;

public class StarListTable {

    private static final String Tag = StarListTable.class.getName();

    public final static String kTargetUserId = "kTargetUserId";
    public final static String kUpdateTime = "kUpdateTime";
    public final static String kContent = "kContent";
    /**
     * The order matters. getStarEntryFromCursor reads by position (0 = _id, 2 = update time, 3 =
     * content), so any query it reads from must use this projection.
     */
    public static final String[] kColumn = new String[] { "_id", kTargetUserId, kUpdateTime, kContent };

    private static final String kCreateTableSql = "create table kStarListTable(" + "_id integer primary key autoincrement, " + kTargetUserId + " text not null, " + kUpdateTime
            + " long, " + kContent + " blob not null" + ");";

    private static final String kTableName = "kStarListTable";

    private SQLiteDatabase readDB = null;
    private SQLiteDatabase writeDB = null;

    public StarListTable() {
        readDB = DBHelper.getInstance().getReadableDatabase();
        writeDB = DBHelper.getInstance().getWritableDatabase();
    }

    public static void onCreate(SQLiteDatabase database) {
        database.execSQL(kCreateTableSql);
        // This index on the target user id serves the per-user lookups in addStar and
        // getStarEntryByUserId.
        String sql = "create index startUserIdIndex" + " on " + kTableName + "(" + kTargetUserId + ")";
        database.execSQL(sql);
    }

    public static void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An upgrade drops every cached row and rebuilds the empty table; no data is carried
        // across.
        db.execSQL("DROP TABLE IF EXISTS " + kTableName);
        onCreate(db);
    }

    public final void close() {
        DBHelper.getInstance().closeReadableDatabase();
        readDB = null;

        DBHelper.getInstance().closeWritableDatabase();
        writeDB = null;
    }

    /**
     * The existence check and the write share one transaction. endTransaction in the outer finally
     * commits only if setTransactionSuccessful was reached and rolls back otherwise. The method
     * returns false after an exception and true otherwise.
     */
    public final boolean addStar(UserListStarResponse.Star starInfo) {
        try {

        	writeDB.beginTransaction();
			String[] whereArgs = new String[] { starInfo.getUserId()};			
			String[] columns = new String[] { kTargetUserId};
			String where = kTargetUserId + "=?";

			Cursor result = writeDB.query(kTableName, columns, where, whereArgs, null, null, "");			
            ContentValues values = new ContentValues();
			try {
				result.moveToFirst();
				// moveToFirst on an empty cursor leaves it after the last row, so isAfterLast
				// means the user has no row and one is inserted. Otherwise the matching row is
				// rewritten, and its refreshed update time moves it to the top of getAllStar.
				if (result.isAfterLast()) {
					values.put(kTargetUserId, starInfo.getUserId());
					values.put(kUpdateTime, DateHelper.currentDateTimeLong());
					values.put(kContent, starInfo.toByteArray());				
					writeDB.insert(kTableName, null, values);
					writeDB.setTransactionSuccessful();
				} else {
					values.put(kTargetUserId, starInfo.getUserId());
					values.put(kUpdateTime, DateHelper.currentDateTimeLong());
					values.put(kContent, starInfo.toByteArray());	
					writeDB.update(kTableName, values, where, whereArgs);
					writeDB.setTransactionSuccessful();
				}
			} finally {
				if (result != null) result.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			writeDB.endTransaction();
		}
        return true;
    }

    /**
     * The cursor must sit on a row with kColumn's layout. The method returns null when the blob is
     * null or fails to parse. A null update time falls back to the current time. seqid ends up as
     * the row's _id, the same key that delBySeqId takes.
     */
    static StarEntry getStarEntryFromCursor(Cursor cursor) {
        StarEntry entry = null;

        try {
            byte[] b = cursor.getBlob(3);
            if (b != null) {

                long updateTime;
                if (!cursor.isNull(2)) updateTime = cursor.getLong(2);
                else updateTime = DateHelper.currentDateTimeLong();
                UserListStarResponse.Star.Builder builder = (UserListStarResponse.Star.Builder) UserListStarResponse.Star.newBuilder().mergeFrom(b);
                UserListStarResponse.Star star = builder.build();
                StarEntry newEntry = new StarEntry();
                newEntry.seqid = 0L;
                newEntry.starInfo = star;
                newEntry.userId = star.getUserId();
                newEntry.updateTime = updateTime;
                newEntry.seqid = cursor.getLong(0);
                entry = newEntry;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return entry;
    }

    private StarEntry getStarEntryByUserId(String targetUserId) {

        Cursor cursor = null;

        String[] argsStr = new String[] { targetUserId };
        String where = kTargetUserId + "=?";
        try {
            cursor = writeDB.query(kTableName, kColumn, where, argsStr, null, null, "");
            // When no row matches, the method returns null early. Otherwise only the first
            // matching row is converted.
            if (cursor.getCount() <= 0) {
                return null;
            }
            cursor.moveToFirst();
            return getStarEntryFromCursor(cursor);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * The caller owns the returned cursor and must close it. The result is null if the query
     * throws. The empty selection matches every row, ordered by update time with the latest first.
     */
    final Cursor getAllStar() {
        Cursor cursor = null;
        try {
            String sort = kUpdateTime + " desc";
            cursor = readDB.query(kTableName, StarListTable.kColumn, "", null, null, null, sort);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return cursor;
    }

    public static StarEntry getStarEntryByUserId(Context context, String targetUserId) {
        // A short-lived instance is opened only for this lookup and closed straight after it.
        StarListTable table = new StarListTable();
        StarEntry entry = table.getStarEntryByUserId(targetUserId);
        table.close();

        return entry;
    }

    /**
     * seqId is the row's _id. The shared writable database is closed in finally, even when the
     * delete fails.
     */
    public static void delBySeqId(long seqId) {
        SQLiteDatabase db = DBHelper.getInstance().getWritableDatabase();
        try {
            String where = "_id" + "=?";
            String whereArgs[] = { String.valueOf(seqId) };
            db.delete(kTableName, where, whereArgs);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        } finally {
            DBHelper.getInstance().closeWritableDatabase();
        }
    }
}
