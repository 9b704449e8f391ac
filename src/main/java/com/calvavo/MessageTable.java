/*
 * Stores chat messages in the SQLite table MessageListTable, keeping each message's serialized
 * bytes next to the columns used to find it: messageId, a sender key, a receiver key, a numeric
 * type code and status flags. addMessage builds the sender and receiver keys with processUserId
 * and processReceiverId and the type code with convertMessageType, and the query methods use the
 * same helpers so their filters match the stored values. getMessageFromCursor turns a row back
 * into a Message, which works only while the column order of kQueryColumns holds. Static methods
 * open a database from the DBHelper singleton and close it in finally, while instance methods use
 * the handles opened in the constructor and leave their returned cursors for the caller to close.
 */
package com.calvavo;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.calvavo.model.Message;

public class MessageTable {
    private static final String Tag = MessageTable.class.getName();
    /**
     * Handles taken once in the constructor from the DBHelper singleton; every instance query and
     * addMessage go through these rather than reopening a database per call.
     */
    private SQLiteDatabase readDB = null;
    private SQLiteDatabase writeDB = null;

    /**
     * Column order is a contract with getMessageFromCursor, which reads by index: 0 blob, 1
     * reportspam, 2 isRemoved, 3 isLocal, 4 _id, 5 kDownloading, 6 kDownloadFail. Reordering or
     * inserting a name here shifts every flag read there.
     */
    private static final String[] kQueryColumns = new String[] {
            "messageContent", "reportspam", "isRemoved", "isLocal" , "_id", "kDownloading", "kDownloadFail"
    };

    public MessageTable(){
        readDB = DBHelper.getInstance().getReadableDatabase();
        writeDB = DBHelper.getInstance().getWritableDatabase();
    }

    /**
     * Creates the table and its three indexes; called with the database being created, so it must
     * not use the instance handles. _id is autoincrement and doubles as the message sequence
     * number that the min/max and paging queries compare against.
     */
    public static void onCreate(SQLiteDatabase db) {
        final String kMessageTableCreate = "create table MessageListTable("
                + "_id integer primary key autoincrement, "
                + "messageId text not null, "
                + "userId text not null, "
                + "receiverId text not null, "
                + "isLocal long, "
                + "isRemoved long, "
                + "reportspam long, "
                + "messageContent blob not null, "
                + "messageType long, "
                + "kDownloading long, "
                + "kDownloadFail long"
                + ");";
        db.execSQL(kMessageTableCreate);
        // messageId is the lookup key for addMessage, getMessageByMessageId, the download flag
        // setters and deletion, so it is indexed; messageType and the (userId, receiverId) pair
        // back the type and conversation queries.
        db.execSQL("create index messageIdIndex on MessageListTable(messageId)");
        db.execSQL("create index messageTypeIndex on MessageListTable(messageType)");
        db.execSQL("create index UserIdReceiverIdIndex on MessageListTable(userId,receiverId)");
    }
    
    /**
     * Any version change drops the table and rebuilds it, so all stored messages are discarded;
     * the version numbers are not inspected.
     */
    public static void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS MessageListTable");
        onCreate(db);
    }

    /**
     * Closes both DBHelper databases; the static helpers below do the same for the one they opened
     * after each call.
     */
    public static void close(){
        DBHelper.getInstance().closeReadableDatabase();
        DBHelper.getInstance().closeWritableDatabase();
    }

    /**
     * Inserts the message if no row has its global messageId, otherwise replaces only the stored
     * bytes of the existing row. Returns false only when an exception is caught; the query, insert
     * or update and commit share one transaction so the existence check and the write cannot be
     * separated.
     */
    public final boolean addMessage(final Message message) {
        boolean success = true;
        final String messageId = message.getGlobalMessageId();
        
        Cursor cursor = null;
        try {
            writeDB.beginTransaction();
            String[] cols = new String[1];
            cols[0] = "messageId";
            String[] selectionArgs = new String[1];
            selectionArgs[0] = messageId;
            String selection = "messageId=?";
            String orderBy = "";
            // Only messageId is fetched; the cursor is used just to learn whether a matching row
            // exists.
            cursor = writeDB.query("MessageListTable", cols, selection, selectionArgs, null, null, orderBy);
            
            cursor.moveToFirst();
            
            // After moveToFirst an empty result leaves the cursor past the end, which is how "no
            // row yet" is detected.
            if (cursor.isAfterLast()) {
                ContentValues dataContentValues = new ContentValues();
                dataContentValues.put("messageId", message.getGlobalMessageId());
                
                String userId;
                String receiverId;
                // A message whose sender equals the logged-in user is stored with the plain sender
                // id and a receiver key built for the sending side; any other message has its
                // sender id run through processUserId and a receiver key built for the receiving
                // side. For an ANONYMOUS_TOUCH with peer X this gives sent rows userId=me,
                // receiverId=common_beat_X and received rows userId=common_beat_X, receiverId=me,
                // which the conversation queries match as one pair.
                if (message.getUserId().equals(LoginSession.getInstance().getUserId())) {
                    userId = message.getUserId();
                    dataContentValues.put("userId", message.getUserId());
                    receiverId = processReceiverId(message, true);
                    dataContentValues.put("receiverId",receiverId);
                } else {
                    userId = processUserId(message.getType(), message.getUserId());
                    dataContentValues.put("userId", processUserId(message.getType(), message.getUserId()));
                    receiverId = processReceiverId(message, false);
                    dataContentValues.put("receiverId",receiverId);
                }
                
                // isLocal is written only when the message carries the field, so the column stays
                // null otherwise and getMessageFromCursor then keeps whatever the blob holds.
                if (message.hasIsLocal()) {
                    dataContentValues.put("isLocal", new Long (message.getIsLocal() ? 1 : 0).toString());
                }
                
                // The whole message is kept as bytes; the columns beside it are copies used for
                // filtering and for the flags overlaid on read.
                dataContentValues.put("messageContent", message.toByteArray());
                
                // The stored type code comes from the type, media type and snap flag, so any query
                // filtering by messageType must compute its argument with the same
                // convertMessageType inputs to match.
                dataContentValues.put("messageType", convertMessageType(message.getType(), message.getMediaType(), message.getIsSnap()));
                
                writeDB.insert("MessageListTable", null, dataContentValues);
                // Marks the transaction for commit; if an exception skips this, endTransaction in
                // finally rolls the insert back.
                writeDB.setTransactionSuccessful();
            }else {
                // For a row that already exists only messageContent changes; its keys, type code,
                // isLocal and flag columns keep their first stored values.
                ContentValues contentValues = new ContentValues();
                contentValues.put("messageContent", message.toByteArray());
                writeDB.update("MessageListTable", contentValues, "messageId=?", selectionArgs);
                writeDB.setTransactionSuccessful();
            }
        }catch (Exception e) {
            success = false;
            e.printStackTrace();
        }finally{
            if (cursor != null) {
                cursor.close();
            }
            
            // Runs even after a failure, closing the transaction begun above; the cursor is closed
            // first since it was opened inside it.
            writeDB.endTransaction();
        }
        return success;
    }
    
    /**
     * Writes 0 into kDownloading for every row with this messageId, which getMessageFromCursor
     * reads back as downloading false. Returns true unless an exception is caught, including when
     * no row matched.
     */
    public static boolean setDownloading(final String messageId ){
        boolean success = true;
        
        SQLiteDatabase db = DBHelper.getInstance().getWritableDatabase();
        try {
            ContentValues contentValues = new ContentValues();
            String[] selectionArgs = new String[1];
            selectionArgs[0] = messageId;
            contentValues.put("kDownloading", "0");
            db.update("MessageListTable", contentValues, "messageId=?", selectionArgs);
        } catch (Exception ex) {
            success = false;
            ex.printStackTrace();
        }finally{
            DBHelper.getInstance().closeWritableDatabase();
        }
        return success;
    }

    /**
     * Stores 1 or 0 in kDownloadFail for every row with this messageId; as with setDownloading, a
     * messageId with no row still returns true.
     */
    public static boolean setDownloadFail(final String messageId, boolean download_fail){
        boolean success = true;

        SQLiteDatabase db = DBHelper.getInstance().getWritableDatabase();
        try {
            ContentValues contentValues = new ContentValues();
            String[] selectionArgs = new String[1];
            selectionArgs[0] = messageId;
            contentValues.put("kDownloadFail", download_fail ? "1" : "0");
            db.update("MessageListTable", contentValues, "messageId=?", selectionArgs);
        } catch (Exception ex) {
            success = false;
            ex.printStackTrace();
        }finally{
            DBHelper.getInstance().closeWritableDatabase();
        }
        return success;
    }

    /**
     * Converts the cursor's current row, so the caller must already have positioned it. Returns
     * null when the cursor is past the end, the blob is null or parsing throws. The blob is parsed
     * first and then columns 1 to 6 are laid over it in kQueryColumns order.
     */
    public static Message getMessageFromCursor(Cursor cursor){
        Message message = null;
        try{
            if (!cursor.isAfterLast()) {
                byte[] msg = cursor.getBlob(0);
                if (msg != null) {
                    Message.Builder builder = Message.newBuilder().mergeFrom(msg);

                    // Flags 1 to 3 are only ever turned on: a column value of 0 or null leaves
                    // whatever the blob held. For example reportspam=1 with isRemoved null yields
                    // reportSpam true and isRemoved as serialized.
                    if (!cursor.isNull(1) && cursor.getLong(1) == 1) {
                        builder.setReportSpam(true);
                    }

                    if (!cursor.isNull(2) && cursor.getLong(2) == 1){
                        builder.setIsRemoved(true);
                    }
                    if (!cursor.isNull(3) && cursor.getLong(3) == 1){
                        builder.setIsLocal(true);
                    }
                    // The row's _id becomes the sequence number, which is why the min/max helpers
                    // and paging queries compare against _id.
                    if (!cursor.isNull(4)){
                        builder.setSequenceNumber(cursor.getLong(4));
                    }
                    // Unlike columns 1 to 3, the download flags are set both ways: any non-null
                    // value other than 1, such as the 0 written by setDownloading, yields false.
                    if (!cursor.isNull(5)){
                        builder.setDownloading(cursor.getLong(5)==1);
                    }
                    if (!cursor.isNull(6)){
                        builder.setDownloadFail(cursor.getLong(6)==1);
                    }
                    message = builder.build();
                }
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
        return message;
    }

    /**
     * Looks up one message by messageId through getMessageFromCursor and returns null when there
     * is no row or on any exception; if duplicates existed only the first row returned would be
     * used.
     */
    static public Message getMessageByMessageId(final String messageId ){
        Message message = null;
        SQLiteDatabase db = DBHelper.getInstance().getReadableDatabase();
        Cursor cursor = null;
        try {
            String[] selectionArgs = new String[1];
            selectionArgs[0] = messageId;
            String selection = "messageId=?";
            String orderBy = "";
            cursor = db.query("MessageListTable", kQueryColumns, selection, selectionArgs, null, null, orderBy);
            // Positioning here is required because getMessageFromCursor reads the current row
            // without moving; on an empty result it is past the end and null comes back.
            cursor.moveToFirst();
            message = getMessageFromCursor(cursor);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            DBHelper.getInstance().closeReadableDatabase();
        }
        return message;
    }

    /**
     * Removes every row with this messageId; no row is a no-op, and failures are only printed
     * since nothing is returned.
     */
    public static void delMessageByMessageId(final String messageId) {
        SQLiteDatabase db = DBHelper.getInstance().getWritableDatabase();

        String whereClause = null;
        String[] whereArgs = null;
        try {
            whereClause = "messageId=?";
            whereArgs = new String[1];
            whereArgs[0] = messageId;
            db.delete("MessageListTable", whereClause, whereArgs);
        }catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            DBHelper.getInstance().closeWritableDatabase();
        }
    }

    /**
     * Rows of the conversation newer than id, oldest first; see findByIdDirection for how the
     * conversation is matched.
     */
    public final Cursor findAfterById(final String userId, final String receiverId, final long id) {
        return findByIdDirection(userId, receiverId, id, true);            
    }

    /**
     * Returns the highest _id in the whole table, i.e. the latest sequence number stored. On an
     * exception the catch returns 0, and the finally block still closes the cursor and database
     * before that return takes effect.
     */
    public static long getMaxGlobalSequenceNumber() {
        SQLiteDatabase db = DBHelper.getInstance().getReadableDatabase();
        Cursor cursor = null;
        long maxSequenceNumber = 0;
        try {
            String sql = "select max(_id) as maxSequenceNumber from MessageListTable";
            cursor = db.rawQuery(sql, null);

            // An aggregate query yields one row even when the table is empty, so the count check
            // guards only against a missing row; the empty case produces an SQL NULL in that row.
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                maxSequenceNumber = cursor.getLong(0);
            }

            cursor.close();
        } catch (Exception ex) {
            ex.printStackTrace();
            return 0;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            DBHelper.getInstance().closeReadableDatabase();
        }
        return maxSequenceNumber;
    }

    /**
     * Highest _id in the conversation between the two keys, matching rows in either direction; for
     * userId=A, receiverId=B the bound arguments are A, B, B, A. Returns 0 on an exception.
     */
    public static long getSessionMaxSequenceNumber(
            final String userId, final String receiverId) {
        SQLiteDatabase db = DBHelper.getInstance().getReadableDatabase();
        Cursor cursor = null;
        long maxSequenceNumber = 0;
        try {
            String sql = "select max(_id) as maxSequenceNumber from MessageListTable where (userId=? and receiverId=?) or (userId=? and receiverId=?)";
            cursor = db.rawQuery(sql, new String[] {userId, receiverId, receiverId, userId});

            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                maxSequenceNumber = cursor.getLong(0);
            }

            cursor.close();
        } catch (Exception ex) {
            ex.printStackTrace();
            return 0;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            DBHelper.getInstance().closeReadableDatabase();
        }
        return maxSequenceNumber;
    }

    /**
     * Highest _id among rows whose receiver key equals receiverId, such as a group id, regardless
     * of sender.
     */
    public static long getSessionMaxSequenceNumber(
            final String receiverId) {
        SQLiteDatabase db = DBHelper.getInstance().getReadableDatabase();
        Cursor cursor = null;
        long maxSequenceNumber = 0;
        try {
            String sql = "select max(_id) as maxSequenceNumber from MessageListTable where (receiverId=?) ";
            cursor = db.rawQuery(sql, new String[] {receiverId});

            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                maxSequenceNumber = cursor.getLong(0);
            }

            cursor.close();
        } catch (Exception ex) {
            ex.printStackTrace();
            return 0;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            DBHelper.getInstance().closeReadableDatabase();
        }
        return maxSequenceNumber;
    }
    
    /**
     * Lowest _id in the two-way conversation, built the same way as getSessionMaxSequenceNumber
     * with min in place of max; it gives the bound for paging back to the start.
     */
    public static long getMinSequenceNumber(final String userId, final String receiverId) {
        SQLiteDatabase db = DBHelper.getInstance().getReadableDatabase();
        Cursor cursor = null;
        long minSequenceNumber = 0;
        try {
            String sql = "select min(_id) as minSequenceNumber from MessageListTable where (userId=? and receiverId=?) or (userId=? and receiverId=?)";
            cursor = db.rawQuery(sql, new String[] {userId, receiverId, receiverId, userId});
            
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                minSequenceNumber = cursor.getLong(0);
            }
            
            cursor.close();
        } catch (Exception ex) {
            ex.printStackTrace();
            return 0;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            DBHelper.getInstance().closeReadableDatabase();
        }
        return minSequenceNumber;
    }

    /**
     * Lowest _id among rows addressed to receiverId, the counterpart of the one-argument
     * getSessionMaxSequenceNumber.
     */
    public static long getMinSequenceNumber(final String receiverId) {
        SQLiteDatabase db = DBHelper.getInstance().getReadableDatabase();
        Cursor cursor = null;
        long minSequenceNumber = 0;
        try {
            String sql = "select min(_id) as minSequenceNumber from MessageListTable where (receiverId=?)";
            cursor = db.rawQuery(sql, new String[] {receiverId});

            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                minSequenceNumber = cursor.getLong(0);
            }

            cursor.close();
        } catch (Exception ex) {
            ex.printStackTrace();
            return 0;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            DBHelper.getInstance().closeReadableDatabase();
        }
        return minSequenceNumber;
    }

    /**
     * Pages a conversation from a sequence number: isAfter true returns rows with _id above id in
     * ascending order, false returns rows below id in descending order, so each starts next to id.
     * The filter matches receiverId=R or (userId=R and receiverId=U), with R the receiverId and U
     * the userId arguments, covering rows sent to R and rows R sent to U. The caller closes the
     * cursor; null comes back if the query throws.
     */
    public final Cursor findByIdDirection(final String userId, final String receiverId, final long id, final boolean isAfter) {
        Cursor cursor = null;
        try {
            final String[] selectionArgs = new String[4];
            selectionArgs[0] = (new Long(id)).toString();
            selectionArgs[1] = receiverId;
            selectionArgs[2] = receiverId;
            selectionArgs[3] = userId;
            // The argument array is ordered id, R, R, U to fit the placeholders in this string
            // left to right.
            String selection = "_id" + (isAfter ? ">? " : " <? ") + " and ((receiverId=?) or (userId=? and receiverId=?))";
            String orderBy = "_id" + (isAfter ? " asc" : " desc");
            cursor = readDB.query("MessageListTable", kQueryColumns, selection, selectionArgs, null, null, orderBy);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cursor;
    }

    /**
     * Same older-than-id paging as findByIdDirection with isAfter false, narrowed to one
     * messageType code; type must be a value produced by convertMessageType to match stored rows.
     */
    public final Cursor findByIdAndTypeDirection(final String userId, final String receiverId, final long id, final long type) {
        Cursor cursor = null;
        try {
            final String[] selectionArgs = new String[5];
            selectionArgs[0] = (new Long(id)).toString();
            selectionArgs[1] = receiverId;
            selectionArgs[2] = receiverId;
            selectionArgs[3] = userId;
            selectionArgs[4] = String.valueOf(type);
            String selection = "_id <?  and ((receiverId=?) or (userId=? and receiverId=?)) and messageType=?";
            String orderBy = "_id desc";
            cursor = readDB.query("MessageListTable", kQueryColumns, selection, selectionArgs, null, null, orderBy);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cursor;
    }

    /**
     * Lists every row whose sender key is senderId, newest first. The bound of Long.MAX_VALUE
     * keeps the same query shape as the paging methods while excluding only a row whose _id equals
     * that value.
     */
    final Cursor findBySenderIdDirection(final String senderId) {
        Cursor cursor = null;
        try {
            final String[] selectionArgs = new String[2];
            selectionArgs[0] = (new Long(Long.MAX_VALUE)).toString();
            selectionArgs[1] = senderId;
            String selection = "_id <?  and (userId=?)";
            String orderBy = "_id desc";
            cursor = readDB.query("MessageListTable", kQueryColumns, selection, selectionArgs, null, null, orderBy);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cursor;
    }

    /**
     * Every row newer than id in ascending order across all conversations; passing 0 returns all
     * rows, since autoincrement ids start at 1.
     */
    public final Cursor findAllByIdDirection(final long id) {
        Cursor cursor = null;
        try {
            final String[] selectionArgs = new String[1];
            selectionArgs[0] = (new Long(id)).toString();
            String selection = "_id>? ";
            String orderBy = "_id asc";
            cursor = readDB.query("MessageListTable", kQueryColumns, selection, selectionArgs, null, null, orderBy);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cursor;
    }

    /**
     * Counts rows from senderId to receiverId of one type code with _id above maxSequenceNumber,
     * for example the messages received since the last one seen. The type code is computed with a
     * null media type, so only codes derived from type and snap flag can match here.
     */
    public static long findReceiveMessageCountAfter(final String senderId, final String receiverId, final long maxSequenceNumber, Message.Type t, boolean isSnap) {
        SQLiteDatabase db = DBHelper.getInstance().getReadableDatabase();
        Cursor cursor = null;
        long messageCount = 0;
        try {
            // The sequence number is a long and is written into the SQL with %d, while the string
            // values are bound through placeholders.
            String sql = String.format(
                    "select count(_id) as c from MessageListTable where (userId=? and receiverId=? and messageType=? and _id>%d)",
                    maxSequenceNumber);
            cursor = db.rawQuery(sql, new String[] {senderId, receiverId, "" + convertMessageType(t, null, isSnap)});

            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                messageCount = cursor.getLong(0);
            }

            cursor.close();
        } catch (Exception ex) {
            ex.printStackTrace();
            return 0;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            DBHelper.getInstance().closeReadableDatabase();
        }
        return messageCount;
    }

    /**
     * Counts rows addressed to receiverId with _id above maxSequenceNumber, excluding those whose
     * sender key equals skipSendId, so for a group the user's own messages are left out of the
     * count.
     */
    public static long findReceiveMessageCountAfter(final String receiverId, final long maxSequenceNumber, final String skipSendId) {
        SQLiteDatabase db = DBHelper.getInstance().getReadableDatabase();
        Cursor cursor = null;
        long messageCount = 0;
        try {
            String sql = String.format(
                    "select count(_id) as c from MessageListTable where (receiverId=? and _id>%d and userId!=?)",
                    maxSequenceNumber);
            cursor = db.rawQuery(sql, new String[] {receiverId, skipSendId});

            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                messageCount = cursor.getLong(0);
            }

            cursor.close();
        } catch (Exception ex) {
            ex.printStackTrace();
            return 0;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            DBHelper.getInstance().closeReadableDatabase();
        }
        return messageCount;
    }

    /**
     * Returns, for each receiver key, the newest row sent by outUserId with _id above
     * minMessageSeq: the subquery takes max(_id) per receiverId among that sender's rows and the
     * outer query fetches those rows. Only the first five kQueryColumns are selected, in the same
     * order, so getMessageFromCursor indices 0 to 4 still line up.
     */
    public final Cursor findLastestOutMessage(final String outUserId, final Long minMessageSeq) {
        Cursor cursor = null;
        try {

            String sql = String.format("select %s, %s, %s, %s, %s from %s"
                            + " where %s in (select max(%s) as maxid from %s"
                            + " where ((%s > %d) and (%s == ?)) group by %s)",
                    "messageContent", "reportspam", "isRemoved", "isLocal", "_id", "MessageListTable",
                    "_id", "_id", "MessageListTable", "_id", minMessageSeq, "userId", "receiverId");
            cursor = readDB.rawQuery(sql, new String[] {outUserId});
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cursor;
    }

    /**
     * Counterpart of findLastestOutMessage for incoming rows: among rows with _id above
     * minMessageSeq whose sender key is not inUserId, the subquery keeps max(_id) per sender key,
     * giving the newest message from each other party.
     */
    public final Cursor findLastestInMessage(final String inUserId, final Long minMessageSeq) {
        Cursor cursor = null;
        try {
            String sql = String.format("select %s, %s, %s, %s, %s from %s"
                            + " where %s in (select max(%s) as maxid from %s"
                            + " where ((%s > %d) and (%s != ?)) group by %s)",
                    "messageContent", "reportspam", "isRemoved", "isLocal", "_id", "MessageListTable",
                    "_id", "_id", "MessageListTable", "_id", minMessageSeq, "userId", "userId");
            cursor = readDB.rawQuery(sql, new String[] {inUserId});
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cursor;
    }

    /**
     * All rows with the type code for this type and snap flag, in no guaranteed order; the media
     * type is passed as null, so media-based codes cannot be selected through this method.
     */
    public final Cursor getMessageByMessageType(Message.Type t, boolean isSnap) {
        Cursor cursor = null;
        try {
            final String[] selectionArgs = new String[1];
            selectionArgs[0] = "" + convertMessageType(t, null, isSnap);
            String selection = "messageType=?";
            String orderBy = "";
            cursor = readDB.query("MessageListTable", kQueryColumns, selection, selectionArgs, null, null, orderBy);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cursor;
    }

    /**
     * Rows with the code for this type, media type and snap flag, newest first; unlike
     * getMessageByMessageType the media type takes part in the code.
     */
    public final Cursor findByMessageTypeDirection(final Message.Type t, Message.MediaType mt, boolean isSnap) {
        Cursor cursor = null;
        try {
            final String[] selectionArgs = new String[1];
            selectionArgs[0] = "" + convertMessageType(t, mt, isSnap);
            String selection = "messageType=?";
            String orderBy = "_id desc";
            cursor = readDB.query("MessageListTable", kQueryColumns, selection, selectionArgs, null, null, orderBy);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cursor;
    }

    /**
     * Chooses the receiver key stored for a message. Person-to-person types use the receiver user
     * id, group-like messages (TO_GROUP or the live-show booking, start and finish media types)
     * use the group id, and NEW_GROUP_MEMBER uses the group id inside its payload. For
     * ANONYMOUS_TOUCH and PUZZLE_P2P the sending side gets a prefixed key while the receiving side
     * keeps the plain id, because on that side addMessage prefixes the sender key instead.
     */
    public static String processReceiverId(final Message message, final boolean isMessageSender) {
        String receiverId;
        Message.Type messageType = message.getType();
        Message.MediaType messageMediaType = message.getMediaType();
        if (messageType == Message.Type.COMMON_P2P) {
            receiverId = message.getReceiverUserId();
        } else if (messageType == Message.Type.ANONYMOUS_TOUCH) {
                if (isMessageSender) {
                    // A sent ANONYMOUS_TOUCH is keyed "common_beat_" plus the receiver, the key
                    // the chat with that user reads.
                    receiverId = "common_" + "beat_" + message.getReceiverUserId();
                } else {
                    // Concatenating with an empty string turns a null receiver id into the text
                    // "null" rather than null.
                    receiverId = "" + message.getReceiverUserId();
                }
        } else if (messageType == Message.Type.TO_GROUP || messageMediaType == Message.MediaType.LIVE_SHOW_BOOKING ||
                messageMediaType == Message.MediaType.LIVE_SHOW_START || messageMediaType == Message.MediaType.LIVE_SHOW_FINISH) {
            receiverId = message.getReceiverGroupId();
        } else if (messageType == Message.Type.NEW_GROUP_MEMBER) {
            receiverId = message.getNewGroupMemberMessage().getGroupId();
        } else if (messageType == Message.Type.FRIEND_REGISTER || messageType == Message.Type.EXCHANGE_PHONE_NUMBER_REQUEST
                || messageType == Message.Type.EXCHANGE_PHONE_NUMBER_RESPONSE) {
            receiverId = message.getReceiverUserId();
        } else if (messageType == Message.Type.PUZZLE_P2P) {
            if (isMessageSender) {
                // A sent PUZZLE_P2P is keyed "puzzle_peer_" plus the receiver, the key the
                // peer chat with that user reads.
                receiverId = "puzzle_peer_" + message.getReceiverUserId();
            } else {
                receiverId = "" + message.getReceiverUserId();
            }
        } else if (messageType == Message.Type.PUZZLE_GROUP) {
            receiverId = message.getReceiverGroupId();
        } else {
            receiverId = message.getReceiverUserId();
        }
        return receiverId;
    }

    /**
     * Builds the conversation key for a peer id with the same prefixes addMessage stores, so
     * queries can be given the key that matches those rows: ANONYMOUS_TOUCH with "u7" gives
     * "common_beat_u7", PUZZLE_P2P gives "puzzle_peer_u7", any other type returns the id
     * unchanged.
     */
    public static String processReceiverId(Message.Type t, String userId) {
        String receiverId = null;
        if (t == Message.Type.ANONYMOUS_TOUCH) {
            receiverId = "common_beat_" + userId;
        } else if (t == Message.Type.PUZZLE_P2P) {
            receiverId = "puzzle_peer_" + userId;
        } else {
            receiverId = userId;
        }
        return receiverId;
    }

    /**
     * Same prefix rule as processReceiverId(Type, String), applied by addMessage to the sender of
     * an incoming message so incoming and outgoing rows of one peer share a key.
     */
    public static String processUserId(Message.Type t, String userId) {
        String out_userId = null;
        if (t == Message.Type.ANONYMOUS_TOUCH) {
            out_userId = "common_beat_" + userId;
        } else if (t == Message.Type.PUZZLE_P2P) {
            out_userId = "puzzle_peer_" + userId;
        } else {
            out_userId = userId;
        }

        return out_userId;
    }

    /**
     * Maps type, media type and snap flag to the stored messageType code, testing in a fixed order
     * so the first match wins. LIVE_SHOW_REWARD is checked before the type and yields 53 whatever
     * the type; COMMON_P2P gives 51 if snap else 1; TO_GROUP gives 2, or 52 with the
     * lottery-result media type. The booking, start and finish media types (11, 10, 12) are
     * reached only when the type is none of those listed, and anything else gives 0.
     */
    public static long convertMessageType(Message.Type t, Message.MediaType mt, boolean isSnap) {
        long result = 0;

        if (Message.MediaType.LIVE_SHOW_REWARD == mt) {
            result = 53;
        } else if (Message.Type.COMMON_P2P == t) {
            if (isSnap) {
                result = 51;
            } else {
                result = 1;
            }
        } else if (Message.Type.TO_GROUP == t) {
            result = 2;
            if (Message.MediaType.LIVE_SHOW_LOTTERY_RESULT_NOTICE == mt) {
                result = 52;
            }
        } else if (Message.Type.NEW_GROUP_MEMBER == t) {
            result = 3;
        } else if (Message.Type.FRIEND_REGISTER == t) {
            result = 4;
        } else if (Message.Type.ANONYMOUS_TOUCH == t) {
            result = 5;
        } else if (Message.Type.EXCHANGE_PHONE_NUMBER_REQUEST == t) {
            result = 6;
        } else if (Message.Type.EXCHANGE_PHONE_NUMBER_RESPONSE == t) {
            result = 7;
        } else if (Message.Type.PUZZLE_P2P == t) {
            result = 8;
        } else if (Message.Type.PUZZLE_GROUP == t) {
            result = 9;
        } else if (Message.MediaType.LIVE_SHOW_BOOKING == mt) {
            result = 11;
        } else if (Message.MediaType.LIVE_SHOW_START == mt) {
            result = 10;
        } else if (Message.MediaType.LIVE_SHOW_FINISH == mt) {
            result = 12;
        } else {
            result = 0;
        }

        return result;
    }

}
