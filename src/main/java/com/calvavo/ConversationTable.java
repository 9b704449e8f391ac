package com.calvavo;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.calvavo.model.Message;

/**
 * Data access for ConversationListTable, one logical row per conversationId. Instance methods keep
 * the read and write handles taken from DBHelper at construction. The static setters fetch the
 * writable handle themselves and close it through DBHelper when done.
 */
public class ConversationTable {
    private static final String Tag = ConversationTable.class.getName();
    private SQLiteDatabase readDB = null; // readable database instance for this table
    private SQLiteDatabase writeDB = null;// writable database instance for this table

    public ConversationTable() {
        this.readDB = DBHelper.getInstance().getReadableDatabase();
        this.writeDB = DBHelper.getInstance().getWritableDatabase();
    }

    /**
	 * create required tables and indexes
	 */
    public static void onCreate(SQLiteDatabase db) {
        // Flags are stored as 0/1 longs. messageContent holds the serialized Message bytes, and
        // conversationType holds the numeric codes assigned in addConversation.
        String sql = "create table ConversationListTable("
                + "_id integer primary key autoincrement, " + //
                "conversationId text not null, " + // conversation id: joined user ids or group id
                "isRemoved long, " + // removed
                "isPlaceTop long, " + // place top
                "kPlaceTopTime text not null, " + // place top time
                "messageContent blob not null, " + // content
                "conversationType long, " + // conversation type
                "minMessageSeqId long);"; // minimum server message sequence id
                                          // in a conversation
        db.execSQL(sql);
        // Backs the conversationId=? lookups used by every read and update. The index is not
        // unique, so addConversation checks for an existing row before inserting.
        sql = "create index conversationIdIndex on ConversationListTable(conversationId)";
        db.execSQL(sql);
        sql = "create index conversationTypeIndex on ConversationListTable(conversationType)";
        db.execSQL(sql);
    }

    /**
	 * drop the table and create it again, destroying all old data
	 */
    public static void onUpgrade(SQLiteDatabase db, int oldVersion,
            int newVersion) {
        // Every row is dropped whatever the two versions are. Calling onCreate afterwards rebuilds
        // both indexes as well as the table.
        String sql = "DROP TABLE IF EXISTS ConversationListTable";
        db.execSQL(sql);
        ConversationTable.onCreate(db);
    }

    /**
     * Closes both handles through DBHelper. Instance methods called afterwards still use the
     * handles captured in the constructor.
     */
    public static void close() {
        DBHelper.getInstance().closeReadableDatabase();
        DBHelper.getInstance().closeWritableDatabase();
    }

    /**
	 * add conversation entry data, if this conversation is already exists,
	 * update its relevant data.
	 * 
	 * @param entry
	 *            , data need to insert
	 * @return true -- if adding/updating operations succeed
	 *         false-- if adding/updating operations failed
	 */
    public final boolean addConversation(ConversationEntry entry) {
        // Inserts when no row has this conversationId, otherwise updates every matching row with
        // all columns. The lookup and the write share one transaction, so they commit or roll back
        // together. Returns false if anything throws.
        Cursor cursor = null;
        String conversationId = entry.conversationId;
        boolean bSucceed = true;
        try {
            this.writeDB.beginTransaction();
            // 设置查询字段
            String[] columns = { "conversationId" };
            String selection = "conversationId=?";
            String[] selectionArgs = { conversationId };
            cursor = this.writeDB.query("ConversationListTable", columns,
                    selection, selectionArgs, null, null, "");

            // encapsulate data
            ContentValues cv = new ContentValues();
            cv.put("conversationId", entry.conversationId);
            cv.put("isRemoved", entry.isRemove ? 1 : 0);
            cv.put("isPlaceTop", entry.isPlaceTop ? 1 : 0);
            cv.put("kPlaceTopTime", entry.placeTime);
            cv.put("messageContent", entry.message.toByteArray());

            // Maps the message type to the stored code. COMMON_P2P is 1, or 0x33 (51) when the
            // message is a snap. TO_GROUP through PUZZLE_GROUP are 2 to 9. Any type not listed is
            // stored as 0.
            Message.Type kConversationType = entry.conversationType;
            boolean isSnap = entry.message.getIsSnap();
            long type = 0;
            if (Message.Type.COMMON_P2P == kConversationType) {
                if (isSnap)
                    type = 0x33;
                else
                    type = 1;
            } else if (Message.Type.TO_GROUP == kConversationType) {
                type = 2;
            } else if (Message.Type.NEW_GROUP_MEMBER == kConversationType) {
                type = 3;
            } else if (Message.Type.FRIEND_REGISTER == kConversationType) {
                type = 4;
            } else if (Message.Type.ANONYMOUS_TOUCH == kConversationType) {
                type = 5;
            } else if (Message.Type.EXCHANGE_PHONE_NUMBER_REQUEST == kConversationType) {
                type = 6;
            } else if (Message.Type.EXCHANGE_PHONE_NUMBER_RESPONSE == kConversationType) {
                type = 7;
            } else if (Message.Type.PUZZLE_P2P == kConversationType) {
                type = 8;
            } else if (Message.Type.PUZZLE_GROUP == kConversationType) {
                type = 9;
            }
            cv.put("conversationType", type);
            cv.put("minMessageSeqId", entry.minMessageSeq);

            // set cursor to the first row
            cursor.moveToFirst();
            /**
             * NOTE: cursor.isAfterLast() is true, means no matching row in
             * the table, so need to insert data according pass in entry data
             */
            if (cursor.isAfterLast()) { // if not found the conversation
                this.writeDB.insert("ConversationListTable", null, cv);
            } else {
                this.writeDB.update("ConversationListTable", cv, selection,
                        selectionArgs);
            }
            this.writeDB.setTransactionSuccessful();
        } catch (Exception e) {
            bSucceed = false;
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }

            // If setTransactionSuccessful was not reached, endTransaction rolls back the insert or
            // update.
            this.writeDB.endTransaction();
        }
        return bSucceed;// add/update successful
    }

    /**
	 * update message by conversation id
	 * 
	 * @param conversationId
	 * @param message
	 * @return true ---- update message success
	 *         false--- update message failed
	 */
    public final boolean updateMessageByConversationId(String conversationId,
            Message message) {
        // Replaces only messageContent and leaves the flags and sequence id untouched. A missing
        // row returns false, but the empty transaction still commits.
        Cursor cursor = null;// query cursor
        boolean updateSucceed = true;

        try {
            this.writeDB.beginTransaction();
            // 设置查询字段
            String[] columns = { "conversationId" };
            String selection = "conversationId=?";
            String[] selectionArgs = { conversationId };
            cursor = this.writeDB.query("ConversationListTable", columns,
                    selection, selectionArgs, null, null, "");

            // encapsulate data
            ContentValues cv = new ContentValues();
            cv.put("messageContent", message.toByteArray());
            cursor.moveToFirst();
            /**
             * NOTE: cursor.isAfterLast() is true, means no matching row in
             * the table, so cannot update the table
             */
            if (cursor.isAfterLast()) {
                updateSucceed = false;
            } else {
                this.writeDB.update("ConversationListTable", cv, selection,
                        selectionArgs);
            }
            this.writeDB.setTransactionSuccessful();
        } catch (Exception e) {
            updateSucceed = false;
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            this.writeDB.endTransaction();
        }
        return updateSucceed;
    }

    /**
     * Marks the row removed and stores minMessageSeq instead of deleting the row. Returns true
     * even when no row matched, because the count from update is not checked.
     */
    public static boolean setRemoved(ConversationEntry ce) {
        boolean updateSucc = true;
        SQLiteDatabase db = DBHelper.getInstance().getWritableDatabase();
        try {
            ContentValues cv = new ContentValues();
            String[] id = { ce.conversationId };
            cv.put("isRemoved", "1");
            cv.put("minMessageSeqId", ce.minMessageSeq);
            db.update("ConversationListTable", cv, "conversationId=?", id);
        } catch (Exception e) {
            updateSucc = false;
            e.printStackTrace();
        } finally {
            DBHelper.getInstance().closeWritableDatabase();
        }

        return updateSucc;
    }

    /**
     * Sets the place-top flag with the current time from DateHelper. Returns true even if no row
     * matched.
     */
    public static boolean setPlaceTop(ConversationEntry ce) {
        boolean updateSucc = true;
        SQLiteDatabase db = DBHelper.getInstance().getWritableDatabase();
        try {
            ContentValues cv = new ContentValues();
            String[] id = { ce.conversationId };
            cv.put("isPlaceTop", "1");
            cv.put("kPlaceTopTime", DateHelper.currentDateTime());
            db.update("ConversationListTable", cv, "conversationId=?", id);
        } catch (Exception e) {
            updateSucc = false;
            e.printStackTrace();
        } finally {
            DBHelper.getInstance().closeWritableDatabase();
        }

        return updateSucc;
    }

    /**
	 * 从 Cursor 中得到一个对话
	 * 
	 * @param cursor
	 *            一般是 ConversationTable.getAllConversation() 所返回的 ...
	 */
    public static ConversationEntry getConversationFromCursor(Cursor cursor) {
        ConversationEntry ce = null;
        try {
            if (cursor.isAfterLast()) {
                return null;
            }
            String cId = cursor.getString(0);
            byte[] blob = cursor.getBlob(1);
            if (blob == null)
                return null;
            Message.Builder builder = Message.newBuilder().mergeFrom(blob);
            ce = new ConversationEntry(builder.build(), cId);
            // Only the stored value 1 counts as set. NULL or any other value leaves the flag off.
            if (!cursor.isNull(2) && cursor.getLong(2) == 1)
                ce.setIsRemove();
            if (!cursor.isNull(3) && cursor.getLong(3) == 1) {
                // A NULL time is passed on as an empty string.
                String time = "";
                if (!cursor.isNull(4))
                    time = cursor.getString(4);
                ce.setIsPlaceTop(time);
            }
            if (!cursor.isNull(5))
                ce.minMessageSeq = cursor.getLong(5);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return ce;
    }

    /**
	 * get conversation by conversation id
	 * 
	 * @param conversationId
	 *            the conversation's id need to be searched
	 * @return the matched conversation correlative data
	 */
    public final ConversationEntry getConversationByConversationId(
            String conversationId) {
        // Reads only the first matching row and closes the cursor before returning. Returns null
        // when there is no row or the query throws.
        Cursor cursor = null;
        try {
            // 设置查询字段
            String[] columns = { "conversationId", "messageContent",
                    "isRemoved", "isPlaceTop", "kPlaceTopTime",
                    "minMessageSeqId" };
            String selection = "conversationId=?";
            String[] selectionArgs = { conversationId };
            cursor = this.readDB.query("ConversationListTable", columns,
                    selection, selectionArgs, null, null, "");
            cursor.moveToFirst();
            return getConversationFromCursor(cursor);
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
	 * get all conversation items in conversation list table
	 * 
	 * @return query cursor represent all conversation items
	 */
    public final Cursor getAllConversation() {
        Cursor cursor = null;
        try {
            String[] columns = { "conversationId", "messageContent",
                    "isRemoved", "isPlaceTop", "kPlaceTopTime",
                    "minMessageSeqId" };
            cursor = this.readDB.query("ConversationListTable", columns, null,
                    null, null, null, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cursor;
    }

    /**
	 * get conversation id from a message
	 */
    public static String getConversationIdByMessage(Message message) {
        // P2P and phone-number responses are keyed by both user ids, joined the same way whichever
        // side sent. Group messages use the group id. Every other type yields null.
        String conversationId = null;
        if (Message.Type.COMMON_P2P == message.getType()
                || Message.Type.EXCHANGE_PHONE_NUMBER_RESPONSE == message
                        .getType()) {
            conversationId = joinId(message.getUserId(),
                    message.getReceiverUserId());
        } else if (Message.Type.TO_GROUP == message.getType()) {
            conversationId = message.getReceiverGroupId();
        }

        return conversationId;
    }

    /**
	 * get conversation id from a message type and the sender/receiver ids
	 */
    public static String getConversationIdByMessage(
            Message.Type conversationType, String senderId, String receiverId) {
        // A null on either side yields null rather than failing in joinId.
        if (senderId == null || receiverId == null)
            return null;
        String conversationId = null;
        if (Message.Type.COMMON_P2P == conversationType
                || Message.Type.EXCHANGE_PHONE_NUMBER_RESPONSE == conversationType) {
            conversationId = joinId(senderId, receiverId);
        } else if (Message.Type.TO_GROUP == conversationType) {
            // For TO_GROUP the receiverId argument is expected to be the group id.
            conversationId = receiverId; // receiver is the group
        }
        return conversationId;
    }

    /**
     * Orders the two ids with String.compareTo so both directions map to one id. For example
     * ("b","a") and ("a","b") both give "a-b", and equal ids give "a-a".
     */
    private static String joinId(String sender, String receiver) {
        if (sender.compareTo(receiver) < 0) {
            return sender + "-" + receiver;
        } else {
            return receiver + "-" + sender;
        }
    }

    /**
	 * get groups'member nickname from shared-preference config
	 */
    public static String getGroupNickname(String groupId, String userId) {
        // Key is "nickname_content_" + groupId + "|" + userId. Returns "" when no nickname was
        // stored.
        Context context = CalvaVoApplication.getContext();
        SharedPreferences groupInfoSp = context.getSharedPreferences(
                "groupPreference", Context.MODE_PRIVATE);
        String nickname_content = groupInfoSp.getString("nickname_content_"
                + groupId + "|" + userId, "");
        return nickname_content;
    }

    /**
	 * set groups'member nickname in shared-preference config
	 */
    public static void setGroupNickname(String groupId, String userId,
            String nickName) {
        Context context = CalvaVoApplication.getContext();
        SharedPreferences groupInfoSp = context.getSharedPreferences(
                "groupPreference", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = groupInfoSp.edit();
        editor.putString("nickname_content_" + groupId + "|" + userId, nickName);
        // commit writes synchronously, so the change is on disk before the method returns.
        editor.commit();// apply change to shared-preference configure file
    }

    /**
	 * set whether show nickname in group in shared-preference config
	 */
    public static void setGroupNicknameFlag(String groupId, boolean flag) {
        Context context = CalvaVoApplication.getContext();
        SharedPreferences groupInfoSp = context.getSharedPreferences(
                "groupPreference", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = groupInfoSp.edit();
        editor.putBoolean("nickname_switch_" + groupId, flag);
        editor.commit();// apply change to shared-preference configure file
    }

    /**
	 * get whether show nickname in group from shared-preference config
	 */
    public static boolean getGroupNicknameFlag(String groupId) {
        Context context = CalvaVoApplication.getContext();
        SharedPreferences groupInfoSp = context.getSharedPreferences(
                "groupPreference", Context.MODE_PRIVATE);
        // Defaults to false for groups never configured.
        boolean nickname_switch = groupInfoSp.getBoolean("nickname_switch_"
                + groupId, false);
        return nickname_switch;
    }

    /**
	 * set whether received group's message in shared-preference config
	 */
    public static void setGroupMsgFlag(String groupId, boolean flag) {
        Context context = CalvaVoApplication.getContext();
        SharedPreferences groupInfoSp = context.getSharedPreferences(
                "groupPreference", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = groupInfoSp.edit();
        editor.putBoolean("msg_switch_" + groupId, flag);
        editor.commit();// apply change to shared-preference configure file
    }

    /**
	 * get whether received group's message from shared-preference config
	 */
    public static boolean getGroupMsgFlag(String groupId) {
        Context context = CalvaVoApplication.getContext();
        SharedPreferences groupInfoSp = context.getSharedPreferences(
                "groupPreference", Context.MODE_PRIVATE);
        // Defaults to false for groups never configured.
        boolean msg_switch = groupInfoSp.getBoolean("msg_switch_" + groupId,
                false);
        return msg_switch;
    }

    /**
	 * get conversation is place top state
	 * 
	 * @param conversationId
	 *            the conversation id need to be handled
	 * @return true -- is place top false -- not place top
	 */
    public static boolean getIsPlaceTop(String conversationId) {
        // Creates a ConversationTable, which takes both handles from DBHelper. A missing row reads
        // as not placed on top.
        ConversationTable conversationTable = new ConversationTable();
        ConversationEntry ce = conversationTable
                .getConversationByConversationId(conversationId);
        boolean isPlaceTop = false;
        if (ce != null && ce.isPlaceTop) {
            isPlaceTop = true;
        }
        return isPlaceTop;
    }

    /**
	 * set conversation place top state
	 * 
	 * @param conversationId
	 *            -- conversation need to be handled
	 * @param isPlaceTop
	 *            -- the place top flag need to be updated
	 * @return true ---- update conversation place top flag success false---
	 *         update conversation place top flag failed
	 */
    public static boolean setIsPlaceTop(String conversationId,
            boolean isPlaceTop) {
        // Setting the flag stores the current time. Clearing it writes 0 into kPlaceTopTime, which
        // the column's text affinity stores as "0", keeping the not null constraint. Returns true
        // even if no row matched.
        boolean updateSucc = true;
        SQLiteDatabase db = DBHelper.getInstance().getWritableDatabase();
        try {
            ContentValues cv = new ContentValues();
            String[] id = { conversationId };
            if (isPlaceTop) { // place top
                cv.put("isPlaceTop", "1");
                cv.put("kPlaceTopTime", DateHelper.currentDateTime());
            } else { // remove place top
                cv.put("isPlaceTop", "0");
                cv.put("kPlaceTopTime", 0);
            }
            db.update("ConversationListTable", cv, "conversationId=?", id);
        } catch (Exception e) {
            updateSucc = false;
            e.printStackTrace();
        } finally {
            DBHelper.getInstance().closeWritableDatabase();
        }

        return updateSucc;
    }

}
