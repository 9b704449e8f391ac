package com.calvavo;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.calvavo.model.Message;

public class AlertTable {
    private static final String Tag = AlertTable.class.getName();
    private SQLiteDatabase readDB = null;
    private SQLiteDatabase writeDB = null;

    public AlertTable()
    {
        readDB = DBHelper.getInstance().getReadableDatabase();
        writeDB = DBHelper.getInstance().getWritableDatabase();
    }

    public static void onCreate(SQLiteDatabase db) {
        db.execSQL("create table AlertTable(_id integer primary key autoincrement, "
                + "alertKeyId text not null, "
                + "unReadCount long, "         //notify unread count
                + "messageId text not null, "  // alert notify is which message
                + "alertType long, "
                + "messageUpdateTime long"
                + ");");
        db.execSQL("create index alertKeyIdIndex on AlertTable(alertKeyId)");
        db.execSQL("create index alertTypeIndex on AlertTable(alertType)");
    }

    public static void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS AlertTable");
        onCreate(db);
    }


    public static void close()
    {
        DBHelper.getInstance().closeReadableDatabase();
        DBHelper.getInstance().closeWritableDatabase();
    }



    public  final  boolean addAlert(Message m)
    {
        boolean ret = false;
        boolean needAlert = false;
        Message.Type messageType = m.getType();
        String myUserId = LoginSession.getUserId();
        if((m.getMediaType() == Message.MediaType.LIVE_SHOW_REWARD && m.getLiveShowRewardMessage() != null )) {
            if(myUserId.equals(m.getLiveShowRewardMessage().getLauncherId()) && !myUserId.equals(m.getLiveShowRewardMessage().getUserId())) {
                needAlert = true;
            }
        } else if(Message.Type.ANONYMOUS_TOUCH == messageType
                || Message.Type.PUZZLE_P2P == messageType
                || Message.Type.PUZZLE_GROUP == messageType
                || Message.Type.FRIEND_REGISTER == messageType
                || (m.getIsSystemChat() && messageType == Message.Type.TO_GROUP && Utility.getIsSystemAdmin(m))) {
            if (!myUserId.equals(m.getUserId()))
                needAlert = true;
        }

        if(needAlert == true)
        {
            String alertKeyId = genAlertKey(m);
            Cursor tmpC = null;
            try {
                writeDB.beginTransaction();
                String []cNames = new String[]{"alertKeyId","unReadCount"};
                String []args = new String[]{alertKeyId};
                tmpC = writeDB.query("AlertTable", cNames, "alertKeyId=?", args, null, null,"");
                tmpC.moveToFirst();
                ContentValues cVal = new ContentValues();
                cVal.put("alertKeyId",alertKeyId);
                cVal.put("messageId",m.getGlobalMessageId());
                cVal.put("alertType",""+ MessageTable.convertMessageType(m.getType(), m.getMediaType(), m.getIsSnap()));
                cVal.put("messageUpdateTime",""+ DateHelper.parseDateToLong(m.getCreateTime()));
                if(tmpC.isAfterLast() == true){
                    cVal.put("unReadCount", "1");
                    writeDB.insert("AlertTable", null, cVal);
                }
                else{
                    long count = 0;
                    if(tmpC.isNull(1) == false){
                        count = tmpC.getLong(1);
                    }
                    ++count;

                    cVal.put("unReadCount", String.valueOf(count));
                    writeDB.update("AlertTable", cVal, "alertKeyId=?", args);
                }

                writeDB.setTransactionSuccessful();
                ret = true;
            }
            catch (Exception e)
            {
                e.printStackTrace();
                return false;
            }
            finally
            {
                if(tmpC != null){
                    tmpC.close();
                }
                writeDB.endTransaction();
            }

        }

        return ret;
    }


    public static boolean  markAlertRead(String alertKeyId)
    {
        SQLiteDatabase db = null;
        try {
            db = DBHelper.getInstance().getWritableDatabase();
            ContentValues cVal = new ContentValues();
            String[] args = new String[]{alertKeyId};
            cVal.put("unReadCount", "0");
            db.update("AlertTable", cVal, "alertKeyId=?", args);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            return false;
        }
        finally {
            DBHelper.getInstance().closeWritableDatabase();
        }

        return true;
    }

    public static AlertEntry getAlertFromCursor(Cursor c)
    {
        AlertEntry tmpEntry = null;
        try {
            if (c.isAfterLast() == true) {
                return tmpEntry;
            }

            tmpEntry = new AlertEntry();
            if (c.isNull(0) == false) tmpEntry.seqID = c.getLong(0);
            if (c.isNull(1) == false) tmpEntry.alertKey = c.getString(1);
            if (c.isNull(2) == false) tmpEntry.unReadCount = c.getLong(2);
            if (c.isNull(3) == false) tmpEntry.messageId = c.getString(3);
            if (c.isNull(4) == false) tmpEntry.alertType = c.getLong(4);
            if (c.isNull(5) == false) tmpEntry.lastUpdateTime = c.getLong(5);
        }
        catch ( Exception ex)
        {
            ex.printStackTrace();
            tmpEntry = null;
        }
        return tmpEntry;
    }


    public static void  delMessageByAlertKeyId(String alertKeyId)
    {
        SQLiteDatabase db = DBHelper.getInstance().getWritableDatabase();
        try
        {
            String whereClause = "alertKeyId=?";
            String []args = new String[]{alertKeyId};
            db.delete("AlertTable", whereClause, args);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        finally {
            DBHelper.getInstance().closeWritableDatabase();
        }
    }

    public final Cursor getAlertByTypeBefore( Message.Type t, Message.MediaType mt, long createTime) {
        Cursor c = null;
        try {
            final String query = String.format("select %s, %s, %s, %s, %s, %s from %s where"
                            + " ((%s == '%s') and (%s < %d)) order by %s desc",
                    "_id", "alertKeyId", "unReadCount", "messageId", "alertType", "messageUpdateTime",
                    "AlertTable", "alertType",
                    MessageTable.convertMessageType(t, mt,false),
                    "messageUpdateTime",
                    createTime,
                    "messageUpdateTime");
            c = readDB.rawQuery(query, null);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        return c;
    }

    public final Cursor getAllAlert(){
        final String query = String.format("select %s, %s, %s, %s, %s, %s from %s where "
                        + " (%s > %d)",
                "_id", "alertKeyId", "unReadCount", "messageId", "alertType", "messageUpdateTime",
                "AlertTable", "messageUpdateTime",
                0L);

        Cursor c = null;
        try {
            c = readDB.rawQuery(query,null);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        return c;
    }


    public static String genAlertKey(Message m)
    {
        String alertKeyId = null;
        Message.Type messageType = m.getType();
        if(Message.Type.ANONYMOUS_TOUCH == messageType)
        {
            if(m.getAnonymousTouchConnected())
                alertKeyId = "common_beat_"+ m.getUserId();
            else
                alertKeyId = "non_common_beat_" + m.getUserId();
        }
        else if(Message.Type.PUZZLE_P2P == messageType || Message.Type.PUZZLE_GROUP == messageType){
            alertKeyId = m.getPuzzleId();
        }
        else if(Message.Type.FRIEND_REGISTER == messageType){
            alertKeyId = "new_friend_"+m.getFriendRegisterMessage().getFriendUserId();
        }
        else if(m.getIsSystemChat() && messageType == Message.Type.TO_GROUP && Utility.getIsSystemAdmin(m))
        {
            alertKeyId = m.getReceiverGroupId();
        }
        else if(m.getMediaType() == Message.MediaType.LIVE_SHOW_REWARD && m.getLiveShowRewardMessage() !=null) {
            alertKeyId = "reward_" + m.getLiveShowRewardMessage().getUserId();
        }
        return alertKeyId;
    }


    public static String genAlertKey(Message.Type messageType, Message.MediaType mediaType, String id) {
        String alertKeyId = null;
        if (Message.Type.ANONYMOUS_TOUCH == messageType) {
                if (CommonBeatChatActivity.isCommonBeatConnected(id))
                    alertKeyId = "common_beat_" + id;
                else
                    alertKeyId = "non_common_beat_" + id;
            } else if (Message.Type.FRIEND_REGISTER == messageType) {
                alertKeyId = "new_friend_" + id;
            } else if ((Message.Type.PUZZLE_P2P == messageType )
                || (Message.Type.PUZZLE_GROUP == messageType)) {
                alertKeyId = id;
            } else if ((mediaType == Message.MediaType.LIVE_SHOW_REWARD )){
                    alertKeyId = "reward_" + id;
            } else if(Message.Type.TO_GROUP == messageType){
                alertKeyId = id;
            }

        return alertKeyId;
    }
}
