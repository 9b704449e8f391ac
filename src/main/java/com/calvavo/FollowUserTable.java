/*
 * Stores the followed-user list in the SQLite table kFollowUserTable, one row per target user id.
 * Each row holds a follow time, a followed flag, a serialized FollowUserInfo message and two
 * new-content counters. An instance opens the readable and writable databases from the DBHelper
 * singleton when it is built and releases them in close(). The static helpers build an instance,
 * run one method and close it again. Each write runs in a transaction that looks the row up by
 * kTargetUserId, then inserts it or merges into the stored message. getFollowUserEntryFromCursor
 * turns a row back into a FollowUserEntry by column position.
 */
package com.calvavo;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.calvavo.model.ListFollowUserResponse.FollowUserInfo;
import com.calvavo.model.UserGetProfileResponse;

public class FollowUserTable {

	private static final String Tag = FollowUserTable.class.getName();
	
    /**
     * The order here is load-bearing. Queries that use kColumn are read by index: 2 is
     * kFollowTime, 3 is kIsFollowed, 4 is kContent, 5 and 6 are the new puzzle and story counts.
     * Reordering these entries breaks getFollowUserEntryFromCursor and the getBlob(4) calls.
     */
    public static final String[] kColumn = { 
        "_id",
        "kTargetUserId",
        "kFollowTime",
        "kIsFollowed",
        "kContent",
        "kNewPuzzleCount",
        "kNewStoryCount",
    };
	
    private SQLiteDatabase readDB = null;
    private SQLiteDatabase writeDB = null;
    
    /**
     * Both handles come from the shared DBHelper. After close() both fields are null, so the
     * instance must not be used again.
     */
    public FollowUserTable() {
    	readDB = DBHelper.getInstance().getReadableDatabase();
    	writeDB = DBHelper.getInstance().getWritableDatabase();
    }
	
    public static void onCreate(SQLiteDatabase db) {
        String sql = "create table kFollowUserTable("
                + "_id integer primary key autoincrement, "
                //following col will be used as search col
                + "kTargetUserId text not null, "
                + "kFollowTime long, "
                + "kIsFollowed int, "
                + "kContent blob not null, "
                + "kNewPuzzleCount long, "
                + "kNewStoryCount long" + ");";
        db.execSQL(sql);
        // Lookups and updates all filter on kTargetUserId, so that column gets an index.
        tableCreateIndex(db);
    }
    
    public static void onUpgrade(SQLiteDatabase db, int oldVersion,
            int newVersion) {
        Logger.w(FollowUserTable.class.getName(),
                "Upgrading database from version " + oldVersion + " to "
                        + newVersion + ", which will destroy all old data");
        // Every upgrade drops the table and rebuilds it empty, whatever the old and new versions
        // are.
        db.execSQL("DROP TABLE IF EXISTS kFollowUserTable");
        onCreate(db);
    }

    public final void close() {
        DBHelper.getInstance().closeReadableDatabase();
        readDB = null;
        DBHelper.getInstance().closeWritableDatabase();
        writeDB = null;
    }
    
    private static void tableCreateIndex(SQLiteDatabase db) {
    	String sql = "create index followUserIdIndex on kFollowUserTable(kTargetUserId)";
        db.execSQL(sql);
    }
    
    /**
     * Marks a user as followed. A new row starts with a followed count of 1, kIsFollowed 1 and
     * zero counters. An existing row keeps its stored message and gets a new follow time, both in
     * the column and inside the message. Its nickname is kept when an empty one is passed. A null
     * nickname on an existing row throws, which is caught, and the method returns false.
     */
    public final boolean addFollowUser(String followUserId, String followNickName) {
        Cursor cursor = null;
        
        try {
        	writeDB.beginTransaction();
        	String[] columns = kColumn;
        	String whereClause = "kTargetUserId=?";
        	String[] whereArgs = {followUserId};
        	cursor = writeDB.query("kFollowUserTable", columns, whereClause, whereArgs, null, null, "");
        	ContentValues contentValues = new ContentValues();
        	
        	cursor.moveToFirst();
        	// isAfterLast right after moveToFirst means the query found no row, so a fresh one is
        	// inserted.
        	if (cursor.isAfterLast()) {
        		contentValues.put("kTargetUserId", new String(followUserId));
                contentValues.put("kFollowTime", DateHelper.currentDateTimeLong());
        		FollowUserInfo.Builder userInfoBuilder = FollowUserInfo.newBuilder();
        		userInfoBuilder.setUserId(followUserId);
        		userInfoBuilder.setNickname(followNickName);
        		userInfoBuilder.setFollowTime(DateHelper.currentDateTimeLong());
                userInfoBuilder.setFollowedUserCount(1L);
                
        		contentValues.put("kContent", userInfoBuilder.build().toByteArray());
        		contentValues.put("kIsFollowed", 1);
        		contentValues.put("kNewPuzzleCount", 0);
        		contentValues.put("kNewStoryCount", 0);

                writeDB.insert("kFollowUserTable", null, contentValues);
                // Returning from inside try still runs the finally block. Because
                // setTransactionSuccessful was called, endTransaction commits the insert.
                writeDB.setTransactionSuccessful();
                return true;
        	} else {            
        		byte[] content  = cursor.getBlob(4);
                if (content == null) {
                    // A row with no stored message is left untouched. The transaction is not
                    // marked successful, so ending it commits nothing.
                    return false;
                } 
        		
        		FollowUserInfo.Builder userInfoBuilder = FollowUserInfo.newBuilder().mergeFrom(content);
        		userInfoBuilder.setUserId(followUserId);
        		if (!followNickName.equals("")) {
        			userInfoBuilder.setNickname(followNickName);
        		}
        		
        		contentValues.put("kTargetUserId", new String(followUserId));
                contentValues.put("kFollowTime", DateHelper.currentDateTimeLong());
                
                userInfoBuilder.setFollowTime(DateHelper.currentDateTimeLong());
                
                int followUserCount = 0;
                if (userInfoBuilder.hasFollowedUserCount()) {
                    followUserCount = (int)userInfoBuilder.getFollowedUserCount();
                }
                // only count a new follower if the user was not followed yet
                if (!cursor.isNull(3) && cursor.getLong(3) == 1L) {
                    userInfoBuilder.setFollowedUserCount(followUserCount);
                } else {
                    userInfoBuilder.setFollowedUserCount(followUserCount + 1);
                }
                
        		contentValues.put("kContent", userInfoBuilder.build().toByteArray());
        		contentValues.put("kIsFollowed", 1);
        		writeDB.update("kFollowUserTable", contentValues, whereClause, whereArgs);
	            writeDB.setTransactionSuccessful();
        	}
            
        } catch (Exception e) {
        	e.printStackTrace();
        	return false;
        } finally {
        	if (cursor != null) { 
        		cursor.close();  
        	}
        	writeDB.endTransaction();
        }
        return true;
    }
    
    /**
     * Writes counts taken from elsewhere. followUserCount is stored as the message's followed-user
     * count and followedUserCount as its follow-user count. kIsFollowed is written only when
     * isFollowed is 0 or 1. Any other value leaves the column NULL on insert and unchanged on
     * update, which is how updateFollowInfo refreshes counts without changing the followed state.
     */
    public final boolean initAddFollowUser(String followUserId, String followNickName, int followUserCount, int followedUserCount, int isFollowed) {
        Cursor cursor = null;
        
        try {
        	writeDB.beginTransaction();
        	String[] columns = kColumn;
        	String whereClause = "kTargetUserId=?";
        	String[] whereArgs = {followUserId};
        	cursor = writeDB.query("kFollowUserTable", columns, whereClause, whereArgs, null, null, "");
        	ContentValues contentValues = new ContentValues();
        	
        	cursor.moveToFirst();
        	if (cursor.isAfterLast()) {
        		Logger.v(Tag, "initAddFollowUser new, nick:" + followNickName + ",followNumber:" + followedUserCount + ",followedNumber:" + followUserCount);
        		contentValues.put("kTargetUserId", new String(followUserId));

                FollowUserInfo.Builder userInfoBuilder = FollowUserInfo.newBuilder();
                
                userInfoBuilder.setUserId(followUserId);
                userInfoBuilder.setNickname(followNickName);
                // 如果是自己关注了对方，则需要+1
                if (isFollowed == 1) {
                	userInfoBuilder.setFollowedUserCount(followUserCount + 1);
                } else {
                	userInfoBuilder.setFollowedUserCount(followUserCount);
                }
                userInfoBuilder.setFollowUserCount(followedUserCount);

                contentValues.put("kFollowTime", DateHelper.currentDateTimeLong());
        		userInfoBuilder.setFollowTime(DateHelper.currentDateTimeLong());
        		contentValues.put("kContent", userInfoBuilder.build().toByteArray());
        		// With isFollowed outside 0 and 1 the new row gets a NULL kIsFollowed.
        		// findByDirection and getFollowUserEntryFromCursor then treat it as not followed.
        		if (isFollowed == 1) {
        			contentValues.put("kIsFollowed", 1);
        		} else if (isFollowed == 0) {
        			contentValues.put("kIsFollowed", 0);
        		}
        		contentValues.put("kNewPuzzleCount", 0);
        		contentValues.put("kNewStoryCount", 0);

                writeDB.insert("kFollowUserTable", null, contentValues);
                writeDB.setTransactionSuccessful();
                return true;
        	} else {

        		Logger.v(Tag, "initAddFollowUser update, nick:" + followNickName + ",followNumber:" + followedUserCount + ",followedNumber:" + followUserCount);
        		byte[] content  = cursor.getBlob(4);
                if (content == null) {
                    return false;
                } 
                
        		FollowUserInfo.Builder userInfoBuilder = FollowUserInfo.newBuilder().mergeFrom(content);
        		userInfoBuilder.setUserId(followUserId);
        		if (!followNickName.equals("")) {
        			userInfoBuilder.setNickname(followNickName);
        		}
        		
        		contentValues.put("kTargetUserId", new String(followUserId));

        		// On update the counts replace the stored ones. Unlike the insert branch, no +1 is
        		// applied here.
        		userInfoBuilder.setFollowedUserCount(followUserCount);
        		userInfoBuilder.setFollowUserCount(followedUserCount);
        		
        		if (isFollowed == 1) {
        			contentValues.put("kIsFollowed", 1);
        		} else if (isFollowed == 0) {
        			contentValues.put("kIsFollowed", 0);
        		}
        		
        		contentValues.put("kFollowTime", DateHelper.currentDateTimeLong());
                
                userInfoBuilder.setFollowTime(DateHelper.currentDateTimeLong());
                
        		contentValues.put("kContent", userInfoBuilder.build().toByteArray());
        		
        		Logger.v(Tag, "initAddFollowUser update, after merge, userId=" + followUserId + ",nick=" + followNickName);
        		writeDB.update("kFollowUserTable", contentValues, whereClause, whereArgs);
	            writeDB.setTransactionSuccessful();
        	}
            
        } catch (Exception e) {
        	e.printStackTrace();
        	return false;
        } finally {
        	if (cursor != null) { 
        		cursor.close();  
        	}
        	writeDB.endTransaction();
        }
        return true;
    }

    /**
     * Stores the given message unchanged, taking kFollowTime from its own follow time, and sets
     * kIsFollowed to 1. Only the user id column is queried because the row's existence is all that
     * matters. On update, kNewPuzzleCount and kNewStoryCount are not in the values and keep their
     * old numbers.
     */
    public final boolean addFollowUser(FollowUserInfo userInfo) {
        Cursor cursor = null;
        
        try {
        	writeDB.beginTransaction();
        	String[] columns = {"kTargetUserId"};
        	String whereClause = "kTargetUserId=?";
        	String[] whereArgs = {userInfo.getUserId()};
        	cursor = writeDB.query("kFollowUserTable", columns, whereClause, whereArgs, null, null, "");
        	ContentValues contentValues = new ContentValues();
        	
        	cursor.moveToFirst();
        	if (cursor.isAfterLast()) {
        		contentValues.put("kTargetUserId", new String(userInfo.getUserId()));
                
                contentValues.put("kFollowTime", userInfo.getFollowTime());
                
                contentValues.put("kContent", userInfo.toByteArray());

                contentValues.put("kIsFollowed", 1);
                contentValues.put("kNewPuzzleCount", 0);
                contentValues.put("kNewStoryCount", 0);
                writeDB.insert("kFollowUserTable", null, contentValues);
                writeDB.setTransactionSuccessful();
                return true;
        	} else {            
                contentValues.put("kTargetUserId", new String(userInfo.getUserId()));
                contentValues.put("kFollowTime", userInfo.getFollowTime());
                contentValues.put("kContent", userInfo.toByteArray());

                contentValues.put("kIsFollowed", 1);
                writeDB.update("kFollowUserTable", contentValues,  whereClause, whereArgs);
                writeDB.setTransactionSuccessful();
        	}
            
        } catch (Exception e) {
        	e.printStackTrace();
        	return false;
        } finally {
        	if (cursor != null) { 
        		cursor.close();  
        	}
        	writeDB.endTransaction();
        }
        return true;
    }
    
    /**
     * Copies nickname, follow counts, liked count and viewer count from a profile response into
     * the stored message. kFollowTime, kIsFollowed and the new-content counters are not touched.
     * If the user has no row, nothing is written and the call still returns true.
     */
    public final boolean updateFollowUserInfo(String followUserId, UserGetProfileResponse profileRsp) {
        Cursor cursor = null;
        
        try {
        	writeDB.beginTransaction();
        	String[] columns = kColumn;
        	String whereClause = "kTargetUserId=?";
        	String[] whereArgs = {followUserId};
        	cursor = writeDB.query("kFollowUserTable", columns, whereClause, whereArgs, null, null, "");
        	ContentValues contentValues = new ContentValues();

        	cursor.moveToFirst();
        	if (cursor.isAfterLast()) {
        		writeDB.setTransactionSuccessful();
                return true;
        	} else {
        		contentValues.put("kTargetUserId", new String(followUserId));
        		
        		byte[] content  = cursor.getBlob(4);
                if (content == null) {
                    return false;
                } 
                
        		FollowUserInfo.Builder userInfoBuilder = FollowUserInfo.newBuilder().mergeFrom(content);
        		userInfoBuilder.setUserId(followUserId);
        		userInfoBuilder.setNickname(profileRsp.getNickname());
        		
        		userInfoBuilder.setFollowedUserCount(profileRsp.getFollowedUserNumber());
        		userInfoBuilder.setFollowUserCount(profileRsp.getFollowUserNumber());
        		userInfoBuilder.setLikedNumber(profileRsp.getLikedNumber());
                userInfoBuilder.setLiveShowViewerNumber(profileRsp.getLiveShowViewerNumber());
        		
        		contentValues.put("kContent", userInfoBuilder.build().toByteArray());
        		writeDB.update("kFollowUserTable", contentValues, whereClause, whereArgs);
	            writeDB.setTransactionSuccessful();
        	}
            
        } catch (Exception e) {
        	e.printStackTrace();
        	return false;
        } finally {
        	if (cursor != null) { 
        		cursor.close();  
        	}
        	writeDB.endTransaction();
        }
        return true;
    }
    
    /**
     * Sets both new-content counters to the given absolute values rather than adding to them. It
     * returns false when the user has no row. When updateFollowTime is true, kFollowTime is set to
     * now. Because findByDirection sorts on that column, newest first, the user then moves to the
     * top of the list. The follow time inside the stored message is not changed.
     */
    private boolean updateNewPuzzleCount(String userId, int newPuzzleCount, int newStoryCount, boolean updateFollowTime) {
        Cursor cursor = null;
        
        try {
        	writeDB.beginTransaction();
        	String[] columns = {"kContent"};
        	String whereClause = "kTargetUserId=?";
        	String[] whereArgs = {userId};
        	cursor = writeDB.query("kFollowUserTable", columns, whereClause, whereArgs, null, null, "");
        	ContentValues contentValues = new ContentValues();
        	
        	cursor.moveToFirst();
        	if (cursor.isAfterLast()) {
        		Logger.v(Tag, "updateNewPuzzleCount no entry found by" + userId + ", error");
        		writeDB.setTransactionSuccessful();
        		return false;
        	}
        	
        	contentValues.put("kTargetUserId", new String(userId));
        	contentValues.put("kNewPuzzleCount", newPuzzleCount);
        	contentValues.put("kNewStoryCount", newStoryCount);
        	if (updateFollowTime) {
        		contentValues.put("kFollowTime", DateHelper.currentDateTimeLong());
        	}
        	writeDB.update("kFollowUserTable", contentValues, whereClause, whereArgs);
        	writeDB.setTransactionSuccessful();
            
        } catch (Exception e) {
        	e.printStackTrace();
        	return false;
        } finally {
        	if (cursor != null) { 
        		cursor.close();  
        	}
        	writeDB.endTransaction();
        }
        return true;
    }
       
    /**
     * The cursor must already be on a row and must carry every kColumn entry in order. A NULL
     * blob, or any failure while parsing or reading, gives null instead of an entry.
     */
    static FollowUserEntry getFollowUserEntryFromCursor(Cursor cursor) {
        FollowUserEntry entry = null;
        try {
            byte[] content  = cursor.getBlob(4);
            FollowUserInfo.Builder userInfoBuilder = null;
            if (content == null) {
                return null;
            } else {
                userInfoBuilder = FollowUserInfo.newBuilder().mergeFrom(content);
            } 
            
            entry = new FollowUserEntry();
            FollowUserInfo userInfo = userInfoBuilder.build();
            entry.userInfo = userInfo;
            entry.userId = userInfo.getUserId();
            // The message's follow time is only a fallback. A non-NULL kFollowTime column below
            // replaces it.
            if (userInfo.hasFollowTime()) {
            	entry.followTime = userInfo.getFollowTime();
            } else {
            	entry.followTime = 0;
            }
            entry.newPuzzleCount = 0;
            entry.newStoryCount = 0;
            entry.isLast = false;
            entry.extraType = 1;
            // time
            if (!cursor.isNull(2)) {
                entry.followTime = cursor.getLong(2);
            }
            
            // followed state
            if (!cursor.isNull(3) && cursor.getLong(3) == 1L) {
                entry.isFollowed = true;
            } else {
                entry.isFollowed = false;
            }
            // new puzzle count
            if (!cursor.isNull(5)) {
                entry.newPuzzleCount = cursor.getLong(5);
            }
            // new story count
            if (!cursor.isNull(6)) {
                entry.newStoryCount = cursor.getLong(6);
            }
        } catch (Exception e) {
        	e.printStackTrace();
            return null;
        }
        
        return entry;
    }
    
    /**
     * Reads through the writable handle and returns only the first matching row, or null when none
     * exists or reading fails.
     */
    private FollowUserEntry findFollowUserByUserId(String targetUserId) {
        Cursor cursor = null;
        String[] whereArgs = {targetUserId};
        try {
            cursor = writeDB.query("kFollowUserTable", kColumn, 
                    "kTargetUserId=?", whereArgs, null, null, "");
            if (cursor.getCount() <= 0) {
                return null;
            }
            cursor.moveToFirst();
            return FollowUserTable.getFollowUserEntryFromCursor(cursor);
        } catch (Exception e) {
        	e.printStackTrace();
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
    
    /**
     * Returns an open cursor over rows with kIsFollowed 1 and kFollowTime above timeStamp when
     * new_to_old is true, or below it otherwise. Rows always come newest first. For example,
     * timeStamp 0 with new_to_old true gives every followed row with a positive time. The caller
     * owns the cursor and must close it before closing this table. If the query throws, the result
     * is null.
     */
    final Cursor findByDirection(long timeStamp, boolean new_to_old) {
        Cursor query_cursor = null;
        try {
            String where_cluase = "";
            String[] whereArgs = new String[2];
            
            // The two '?' placeholders bind in order: the first to kIsFollowed, the second to the
            // time bound.
            whereArgs[0] = "1";
            whereArgs[1] = new Long(timeStamp).toString();
            where_cluase = "kIsFollowed=?";
            StringBuilder clause = new StringBuilder();
            clause.append(where_cluase).append(" and (kFollowTime").append((new_to_old) ? ">?" : "<?").append(")");
            where_cluase = clause.toString();
            query_cursor = readDB.query("kFollowUserTable",
                    kColumn, where_cluase,
                    whereArgs, null, null,
                    "kFollowTime desc");
            return query_cursor;
        } catch (Exception e) {
        	e.printStackTrace();
            return query_cursor;
        }
    }

    /**
     * Uses a short-lived instance that is closed before the entry is returned. The entry does not
     * depend on the cursor.
     */
    public static FollowUserEntry getFollowUserByUserId(String targetUserId) {
        FollowUserTable followUserTable = new FollowUserTable();
        FollowUserEntry followUserEntry = followUserTable.findFollowUserByUserId(targetUserId);
        followUserTable.close();
        return followUserEntry;
    }
    
    /**
     * isPublishPuzzle decides whether the follow time is refreshed as well, which reorders the
     * user in findByDirection results.
     */
    static public boolean updateNewPuzzleCnt(String userId, int new_puzzle_cnt, int new_story_cnt, boolean isPublishPuzzle) {
    	FollowUserTable followUserTable = new FollowUserTable();
    	boolean flag = followUserTable.updateNewPuzzleCount(userId, new_puzzle_cnt, new_story_cnt, isPublishPuzzle);
    	followUserTable.close();
        return flag;
    }
    
    static public boolean clearNewPuzzleCnt(String userId) {
        
        FollowUserTable followUserTable = new FollowUserTable();
        // Clears both counters but leaves the follow time, so the user's place in the list does
        // not change.
        boolean flag = followUserTable.updateNewPuzzleCount(userId, 0, 0, false);
        followUserTable.close();
        return flag;
    }
    
    static public boolean updateFollowInfo(String userId, String nickName, int followUserNumber, int followedUserNumber) {
        FollowUserTable followUserTable = new FollowUserTable();
        // The value 3 is neither 0 nor 1, so this call changes the counts without touching
        // kIsFollowed.
        boolean flag = followUserTable.initAddFollowUser(userId, nickName, followUserNumber, followedUserNumber, 3);
        followUserTable.close();
        return flag;
    }
    
    /**
     * Counts followed rows whose follow time is above 0, using findByDirection. Any failure yields
     * 0. The cursor is closed before the table so the readable handle is still open while it is
     * read.
     */
    static public int getFollowUserCount() {
    	int nCount = 0;
        FollowUserTable followUserTable = new FollowUserTable();
        Cursor cursor = null;
        try {
            cursor = followUserTable.findByDirection(0, true);
            if (cursor == null) {
                return nCount;
            }
            cursor.moveToFirst();
            nCount = cursor.getCount();
            return nCount;
        } catch (Exception e) {
        	e.printStackTrace();
            return nCount;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            followUserTable.close();
        }
    }
    
    /**
     * Deletes every row for the user without a transaction and always closes the shared writable
     * database afterwards. Errors are printed and swallowed, so callers cannot tell whether
     * anything was removed.
     */
    public static void delByUserId(String userId) {
        SQLiteDatabase db = DBHelper.getInstance().getWritableDatabase();
        try {
            String whereClause = "kTargetUserId=?";
            String[] whereArgs = {userId};
            db.delete("kFollowUserTable", whereClause, whereArgs);
        } catch (Exception e) {
        	e.printStackTrace();
            return;
        } finally {
        	DBHelper.getInstance().closeWritableDatabase();
        }
    }
    
}
