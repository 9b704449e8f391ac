/*
 * Stores non-friend users in the SQLite table kNonFriendTable, one row per user id, with types and
 * common group ids kept as pipe-joined strings via NonFriendEntry. The constructor takes read and
 * write handles from the DBHelper singleton, and close() releases both and sets them to null, so
 * no other instance method may be called after close(). onCreate and onUpgrade are static hooks
 * that build the table on a database they are given. addNonFriend merges a type and a group into
 * an existing row or inserts a new one inside a transaction. getNonFriendByUserId reads a row back
 * into a NonFriendEntry through the write handle.
 */
package com.calvavo;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.Vector;

public class NonFriendTable {
   
    private static final String Tag = NonFriendTable.class.getName();
    
    private SQLiteDatabase readDB = null;
    private SQLiteDatabase writeDB = null;
    /**
     * The column order matches the create statement, and getNonFriendByUserId reads values by
     * these indices 1 to 5.
     */
    public static final String[] kColumn = { "_id", 
        "kNonFriendUserId", 
        "kNonFriendName", 
        "kNonFriendTypes", 
        "kCommonGroupCnt", 
        "kCommonGroups" };

    public static final String[] kData_Column = {
        "data1", 
        "display_name", 
        "data_version" };


    public NonFriendTable() {
        readDB = DBHelper.getInstance().getReadableDatabase();
        writeDB = DBHelper.getInstance().getWritableDatabase();
    }

    public final void close() {
        /* will close connection*/
        DBHelper.getInstance().closeReadableDatabase();
        readDB = null;
        
        /* will close connection*/
        DBHelper.getInstance().closeWritableDatabase();
        writeDB = null;
    }
    
    public static void onCreate(SQLiteDatabase db) {
        db.execSQL("create table kNonFriendTable(_id integer primary key autoincrement, kNonFriendUserId text, kNonFriendName text, kNonFriendTypes text, kCommonGroupCnt integer, kCommonGroups text);");
        // The index backs the kNonFriendUserId=? lookups in both addNonFriend and
        // getNonFriendByUserId.
        db.execSQL("create index nonFriendIdIndex on kNonFriendTable(kNonFriendUserId)");
    }

    public static void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        /* destroys all old data */
        db.execSQL("DROP TABLE IF EXISTS kNonFriendTable");
        onCreate(db);
    }
    
    /**
     * Returns false at once for a null id or nickname or a typeId outside 1 to 5, without touching
     * the database. Otherwise it returns true only when the transaction has been marked
     * successful.
     */
    public final boolean addNonFriend(String nonFriendIdIn, int typeId, String nickNameIn, String commonGroupId) {
        boolean res = false;
        if ((nonFriendIdIn == null) || (nickNameIn == null) || (typeId <= 0) || (typeId > 5)) {
            /* invalid parameters */
            return false;
        }
        
        Cursor nonFriendCursor = null;
        
        try{
            writeDB.beginTransaction();
            
            String currUserId;
            String currTypesStr = "";
            String currCommonGroupsIdStr = "";
            Vector<Integer> currTypes;
            Vector<String> currGroupIds; 

            // The indices of this projection are shifted from kColumn because _id is absent: 2 is
            // types, 3 is the count and 4 is the groups string.
            String[] projection = {"kNonFriendUserId", "kNonFriendName", "kNonFriendTypes",
                    "kCommonGroupCnt", "kCommonGroups"};
            String whereClause = "kNonFriendUserId=?";
            String[] whereArgs = {nonFriendIdIn};
            nonFriendCursor = writeDB.query("kNonFriendTable", projection, whereClause, whereArgs, null, null, "");
            
            ContentValues data = new ContentValues();
            // After moveToFirst, isAfterLast is true only when the query returned no rows. When
            // rows exist, only the first one is merged.
            nonFriendCursor.moveToFirst();
            boolean need2Insert = false;
            if (nonFriendCursor.isAfterLast()) {
                /* There is no existing record in the table, we should insert.*/
                data.put("kNonFriendUserId", nonFriendIdIn);
                currUserId = nonFriendIdIn;
                
                data.put("kNonFriendName", nickNameIn);
                data.put("kNonFriendTypes", Integer.toString(typeId));
                
                /* When there is common group id, we also add CommonGroupCnt and CommonGroups filed into table*/
                if ((commonGroupId != null) && !commonGroupId.equals("")) {
                    data.put("kCommonGroupCnt", 1);
                    data.put("kCommonGroups", commonGroupId);
                }
                
                need2Insert = true;
            } else {
                /* There is already a non-friend record for this non-friend id, we will need to 
                   update the table accordingly. */
                currUserId = nonFriendIdIn;

                if (!nonFriendCursor.isNull(2)) {
                    currTypesStr = nonFriendCursor.getString(2);
                }
                if (!nonFriendCursor.isNull(3)) {
                    nonFriendCursor.getInt(3);
                }
                if (!nonFriendCursor.isNull(4)) {
                    currCommonGroupsIdStr = nonFriendCursor.getString(4);
                }
                
                data.put("kNonFriendUserId", currUserId);
                
                /* We also want to update the name if its not empty.*/
                if (!nickNameIn.equals("")) {
                    // An empty nickname keeps the stored name, because kNonFriendName is then left
                    // out of the update.
                    data.put("kNonFriendName", nickNameIn);
                }
                
                currGroupIds = NonFriendEntry.parseGroupIds(currCommonGroupsIdStr);
                currTypes = NonFriendEntry.parseNonFriendTypes(currTypesStr);
                String groupIdStr = "";
                
                int oldSize = currGroupIds.size();
                if ((commonGroupId != null && !commonGroupId.equals(""))) {
                    // Duplicates are ignored. With stored "g1|g2", the group "g2" leaves "g1|g2"
                    // and a count of 2, while "g3" gives "g1|g2|g3" and a count of 3.
                    if (!currGroupIds.contains(commonGroupId)) {
                        currGroupIds.add(commonGroupId);
                    }
                }
               
                // typeId is autoboxed, so contains compares Integer values. With stored "1|3",
                // type 3 changes nothing and type 2 gives "1|3|2", which keeps arrival order
                // rather than sorting.
                if (!currTypes.contains(typeId)) {
                    currTypes.add(typeId);
                }
                
                String typeIdStr = NonFriendEntry.nonFriendTypes2Str(currTypes);
                data.put("kNonFriendTypes", typeIdStr);
                
                groupIdStr = NonFriendEntry.groupIds2Str(currGroupIds);
                // The count is always rewritten from the merged list, not carried over from the
                // stored column.
                data.put("kCommonGroupCnt", currGroupIds.size());
                data.put("kCommonGroups", groupIdStr);
            }
            
            /* update table*/
            if (need2Insert) {
                writeDB.insert("kNonFriendTable", null, data);
            } else {
                String where = "kNonFriendUserId=?";
                String[] whereArgs2 = { currUserId };
                // The update rewrites every row with this user id, so a duplicate row would also
                // receive the merged values.
                writeDB.update("kNonFriendTable", data, where, whereArgs2);
            }
            // The transaction is marked successful only if no exception was thrown, and
            // endTransaction in the finally block then commits; otherwise it rolls back.
            writeDB.setTransactionSuccessful();
            
            res = true;
        }catch (Exception e) {
            e.printStackTrace();
            res = false;
        } finally {
            if (nonFriendCursor != null) {
                nonFriendCursor.close();
            }
            writeDB.endTransaction();
        }

        return res;
    }
    
   
    final NonFriendEntry getNonFriendByUserId(String userId) {
        final String selectClause = "kNonFriendUserId=?";
        final String[] selectionArgs = { userId };
        
        NonFriendEntry res;
        Cursor cursor = null;
        try {
            cursor = writeDB.query("kNonFriendTable", kColumn, selectClause, selectionArgs, null, null, "");
            // Returning null here still runs the finally block, so the cursor is closed.
            if (cursor.getCount() <= 0) {
                return null;
            }
                
            cursor.moveToFirst();
            String userIdStr = "";
            String nickName = "";
            String types = "";
            int groupCnt = 0;
            String groupIds = "";

            if (!cursor.isNull(1)) {
                userIdStr = cursor.getString(1);
            }
            if (!cursor.isNull(2)) {
                nickName = cursor.getString(2);
            }
            if (!cursor.isNull(3)) {
                types = cursor.getString(3);
            }
            if (!cursor.isNull(4)) {
                groupCnt = cursor.getInt(4);
            }
            if (!cursor.isNull(5)) {
                groupIds = cursor.getString(5);
            }

            /* We have found the non friend, update the corresponding fields there. */
            NonFriendEntry nonFriend;
            nonFriend = new NonFriendEntry(userIdStr);
            nonFriend.nickName = nickName;
            nonFriend.types = NonFriendEntry.parseNonFriendTypes(types);
            nonFriend.commonGroupIds = NonFriendEntry.parseGroupIds(groupIds);
            // The count comes from the parsed group list, not from the stored kCommonGroupCnt
            // value.
            nonFriend.commonGroupCnt = nonFriend.commonGroupIds.size();
            
            res = nonFriend;
        } catch (Exception e) {
            e.printStackTrace();
            res = null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return res;
    }
    
}
