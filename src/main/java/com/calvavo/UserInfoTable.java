/*
 * Caches per-user profile data in a local SQLite table, where each row pairs a user id with a
 * serialized UserInfo protobuf blob. Each update method runs a read-modify-write inside a
 * transaction on the writable database. It looks up rows by user id, decodes the stored blob,
 * overwrites the fields it owns and writes the blob back. The prize and gift updates insert a
 * fresh row when none exists. Static lookups open an instance, read through getUserInfo and close
 * it again.
 */
package com.calvavo;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.calvavo.model.GiftType;
import com.calvavo.model.ListPrizeResponse;
import com.calvavo.model.LotteryPrize;
import com.calvavo.model.UserGetProfileResponse;
import com.calvavo.model.UserInfo;

public class UserInfoTable {
    
    private static final String Tag = UserInfoTable.class.getName();
        
    // Database table
    public static final String kUserInfoTable = "kUserInfoTable";
    /**
     * Holds the user id text. Every query matches it with kUserId=?, and an index covers it.
     */
    public static final String kUserId = "kUserId";
    /**
     * Blob column storing UserInfo.toByteArray(). It is read as cursor column 2 because kColumn
     * lists it third.
     */
    public static final String kContent = "kContent";
    /**
     * Projection used by every query here. Its order fixes the cursor indexes: _id is 0, kUserId
     * is 1 and kContent is 2.
     */
    public static final String[] kColumn = new String[] {"_id", kUserId, kContent};
    
    private SQLiteDatabase readDB = null;
    private SQLiteDatabase writeDB = null;
    
    /**
     * Both handles come from the DBHelper singleton. close() releases them through DBHelper, as
     * the static lookups do after each read.
     */
    public UserInfoTable() {
        readDB = DBHelper.getInstance().getReadableDatabase();
        writeDB = DBHelper.getInstance().getWritableDatabase();
    }
    
    /**
     * kUserId is indexed but not declared unique, so more than one row can carry the same user id.
     */
    public static void onCreate(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL("create table " + kUserInfoTable
                + "(_id integer primary key autoincrement, " + kUserId
                + " text not null, "
                + kContent
                + " blob not null);");
        // Create index
        sqLiteDatabase.execSQL("create index UserInfoUserIdIndex on kUserInfoTable(kUserId)");
    }

    /**
     * Drops the table and recreates it empty, so every cached UserInfo is lost on any version
     * change, whatever oldVersion and newVersion are.
     */
    public static void onUpgrade(SQLiteDatabase db, int oldVersion,
            int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS kUserInfoTable");
        onCreate(db);
    }
    
    /**
     * After this, both handle fields are null, so later updates or lookups on this instance have
     * no database to use.
     */
    public final void close() {

        // Close readable database
        DBHelper.getInstance().closeReadableDatabase();
        readDB = null;
        
        // Close writable database
        DBHelper.getInstance().closeWritableDatabase();
        writeDB = null;
    }

    /**
     * Replaces the prize list of the user's cached UserInfo with the prizes in resp, creating the
     * row if needed. Returns true after an insert or update. Returns false if the stored blob is
     * null or any step throws. In those cases the transaction ends without being marked
     * successful, so nothing is written.
     */
    public final boolean updatePrizeInfoFollowUser(String targetUserId, ListPrizeResponse resp) {
        
        Context context = CalvaVoApplication.getContext();
        
        Cursor c = null;
        try {

            // The lookup and the following insert or update run in one transaction so they commit
            // together. endTransaction in finally commits only if setTransactionSuccessful ran.
            writeDB.beginTransaction();
            
            String select_where = new StringBuilder().append(kUserId).append("=?").toString();
            
            String[] args = new String[] {targetUserId};
            
            c = writeDB.query(UserInfoTable.kUserInfoTable, kColumn, select_where, args, null,
                    null, "");

            ContentValues cv = new ContentValues();
            
            c.moveToFirst();
            // moveToFirst on an empty cursor leaves it after the last row, which is how a missing
            // user is detected.
            if (c.isAfterLast()) {
                // no record for this user yet, insert a new one
                cv.put(kUserId, targetUserId);
                UserInfo.Builder builder = UserInfo.newBuilder();
                builder.setUserId(targetUserId);
                for (int i = 0; i < resp.getPrizeCount(); ++i)
                    builder.addPrize(resp.getPrize(i));
                cv.put(kContent, builder.build().toByteArray());
                writeDB.insert(kUserInfoTable, null, cv);
                writeDB.setTransactionSuccessful();
                
                return true;
            }
                    
            // Only the first matching row is decoded. Profile counters and gifts in the blob
            // survive because the builder starts from the stored bytes.
            byte[] blob = c.getBlob(2);
            if (blob == null)
                return false;
            UserInfo.Builder builder = UserInfo.newBuilder().mergeFrom(blob);
            builder.setUserId(targetUserId);
            // update prize info
            // The list is cleared so the new prizes replace the old ones rather than append. For
            // example, 3 stored prizes and 2 in resp leave 2, not 5.
            builder.clearPrize();
            for (int i = 0; i < resp.getPrizeCount(); ++i)
                builder.addPrize(resp.getPrize(i));
            cv.put(kContent, builder.build().toByteArray());
            // The update reuses the same where clause, so it rewrites every row with this user id,
            // not only the one read.
            writeDB.update(kUserInfoTable, cv, select_where, args);
            writeDB.setTransactionSuccessful();
            
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (c != null)
                c.close();
            writeDB.endTransaction();
        }
        
        return true;
    }
    
    // insert or update the user's profile and gift info
    public final boolean updateGiftInfoFollowUser(String targetUserId, UserGetProfileResponse user) {
        
        Context context = CalvaVoApplication.getContext();        
        
        Cursor c = null;
        try {
            writeDB.beginTransaction();
            
            String select_where = new StringBuilder().append(kUserId).append("=?").toString();
            
            String[] where_args = new String[] {targetUserId};
            
            c = writeDB.query(UserInfoTable.kUserInfoTable, kColumn, select_where, where_args, null,
                    null, "");

            ContentValues cv = new ContentValues();
                      
            c.moveToFirst();
            if (c.isAfterLast()) {
                // no record for this user yet, insert a new one
                cv.put(kUserId, targetUserId);
                UserInfo.Builder builder = UserInfo.newBuilder();
                builder.setUserId(targetUserId);
                builder.setFollowUserNumber(user.getFollowUserNumber());
                builder.setFollowedUserNumber(user.getFollowedUserNumber());
                builder.setLikedNumber(user.getLikedNumber());
                builder.setLiveShowViewerNumber(user.getLiveShowViewerNumber());
                builder.setShopUrl(user.getShopUrl());
                builder.setShopName(user.getShopName());
                builder.setIsShopUrlReviewed(user.getIsShopUrlReviewed());
                builder.setBeanNumber(user.getBeanNumber());
                builder.setUserShortId(user.getUserShortId());
                for (int i = 0; i < user.getGiftCount(); ++i)
                    builder.addGift(user.getGift(i));
                cv.put(kContent, builder.build().toByteArray());
                writeDB.insert(kUserInfoTable, null, cv);
                writeDB.setTransactionSuccessful();
                
                return true;
            }
                    
            byte[] blob = c.getBlob(2);
            if (blob == null)
                return false;
            // Starting from the stored blob keeps the fields this method does not set, notably the
            // prize list written by updatePrizeInfoFollowUser.
            UserInfo.Builder builder = UserInfo.newBuilder().mergeFrom(blob);
            builder.setUserId(targetUserId);
            builder.setFollowUserNumber(user.getFollowUserNumber());
            builder.setFollowedUserNumber(user.getFollowedUserNumber());
            builder.setLikedNumber(user.getLikedNumber());
            builder.setLiveShowViewerNumber(user.getLiveShowViewerNumber());
            builder.setShopUrl(user.getShopUrl());
            builder.setShopName(user.getShopName());
            builder.setIsShopUrlReviewed(user.getIsShopUrlReviewed());
            builder.setBeanNumber(user.getBeanNumber());
            builder.setUserShortId(user.getUserShortId());
            // update gift info
            // The list is cleared so the new gifts replace the old ones. For example, 4 stored
            // gifts and 1 in user leave 1.
            builder.clearGift();
            for (int i = 0; i < user.getGiftCount(); ++i)
                builder.addGift(user.getGift(i));
            cv.put(kContent, builder.build().toByteArray());
            writeDB.update(kUserInfoTable, cv, select_where, where_args);
            writeDB.setTransactionSuccessful();
            
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (c != null)
                c.close();
            writeDB.endTransaction();
        }
        
        return true;
    }
    
    /**
     * Overwrites only the bean number in an existing cached UserInfo. It never inserts: a missing
     * user commits an empty transaction and returns false, so the user must already be stored by
     * one of the other updates.
     */
    public final boolean updateUserBeanNumber(String targetUserId, int bean_number) {
        
        Context context = CalvaVoApplication.getContext();
        
        Cursor c = null;
        try {

            writeDB.beginTransaction();
            
            String select_where = new StringBuilder().append(kUserId).append("=?").toString();
            
            String[] args = new String[] {targetUserId};
            
            c = writeDB.query(UserInfoTable.kUserInfoTable, kColumn, select_where, args, null,
                    null, "");

            ContentValues cv = new ContentValues();
                        
            c.moveToFirst();
            if (c.isAfterLast()) {
                // user not in table
                writeDB.setTransactionSuccessful();
                return false;
            }
                    
            // A null blob returns false before setTransactionSuccessful, so the finally block
            // rolls the transaction back.
            byte[] blob = c.getBlob(2);
            if (blob == null)
                return false;
            UserInfo.Builder builder = UserInfo.newBuilder().mergeFrom(blob);
            builder.setUserId(targetUserId);
            StringBuilder str_builder = new StringBuilder();
            str_builder.append("updateUserBeanNumber update current beanNumber=")
                            .append(builder.getBeanNumber())
                            .append(", newBeanNumber=")
                            .append(bean_number);
            builder.setBeanNumber(bean_number);
            cv.put(kContent, builder.build().toByteArray());
            writeDB.update(kUserInfoTable, cv, select_where, args);
            writeDB.setTransactionSuccessful();
            
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (c != null)
                c.close();
            writeDB.endTransaction();
        }
        
        return true;
    }
    
    /**
     * Decodes column 2 of the cursor's current row, so the caller must position the cursor first.
     * A null blob or a parse failure yields null.
     */
    private static UserInfo getUserInfoFromCursor(Cursor cursor) {
        
        UserInfo user = null;
        
        try {
            byte[] blob = cursor.getBlob(2);
            if (blob == null)
                return null;
            UserInfo.Builder userBuilder = UserInfo.newBuilder().mergeFrom(blob);
            user = userBuilder.build();
            
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        return user;
    }
                
    /**
     * Queries through writeDB, outside any transaction. Returns the first matching row's UserInfo,
     * or null when no row matches or decoding fails.
     */
    private UserInfo getUserInfo(String targetUserId) {

        String select_where = new StringBuilder().append(kUserId).append("=?").toString();

        String[] args = new String[] {targetUserId};
        
        Cursor c = null;
        try {
            c = writeDB.query(kUserInfoTable, kColumn, select_where, args, null, null, "");

            // An empty result returns null before moveToFirst, and the finally block still closes
            // the cursor.
            if (c.getCount() <= 0)
                return null;

            c.moveToFirst();

            return getUserInfoFromCursor(c);
            
        } catch (Exception e) {
            e.printStackTrace();        
        } finally {
            if (c != null)
                c.close();
        }

        return null;
    }
      
    /**
     * Opens a short-lived instance per call and closes it before returning, so each lookup takes
     * and releases DBHelper's database handles.
     */
    public static UserInfo getUserInfoByUserId(String targetUserId) {

        UserInfoTable table = new UserInfoTable();
        
        UserInfo user = table.getUserInfo(targetUserId);

        table.close();

        return user;
    }
    
    /**
     * Returns the first stored prize whose number is above zero. For example, prizes with numbers
     * 0, 2 and 5 yield the second one. Returns null if the user is missing or no prize has a
     * positive number.
     */
    public static LotteryPrize getUserPrizeByUserId(String targetUserId) {
        
        UserInfoTable table = new UserInfoTable();
        
        UserInfo user = table.getUserInfo(targetUserId);

        table.close();

        if (user != null) {
            for (int i = 0; i < user.getPrizeCount(); ++i) {
                if (user.getPrize(i).getNumber() > 0)
                    return user.getPrize(i);
            }
            return null;
        }   
        else {
            return null;
        }
    }
   
    /**
     * Maps the three listed gift types to localized names from string resources. Any other value,
     * including null, gives an empty string.
     */
    public static String getGiftTypeName(GiftType type) {
    
        if (type == GiftType.WALTER) {
            Context context = CalvaVoApplication.getContext();
            return context.getString(R.string.walter_gift_set_of_gifts);
        } else if (type == GiftType.BREAK) {
            Context context = CalvaVoApplication.getContext();
            return context.getString(R.string.break_a_leg);
        } else if (type == GiftType.WINE) {
            Context context = CalvaVoApplication.getContext();
            return context.getString(R.string.the_fine_wine_bottle);
        }
        
        return "";
    }
        
    /**
     * Works like getGiftTypeName, returning a second localized string per type from its own
     * resources. Other values give an empty string.
     */
    public static String getGiftTypeQuantifier(GiftType type) {
        
        if (type == GiftType.WALTER) {
            Context context = CalvaVoApplication.getContext();
            return context.getString(R.string.walter_gift_set);
        } else if (type == GiftType.BREAK) {
            Context context = CalvaVoApplication.getContext();
            return context.getString(R.string.break_a_leg_leg);
        } else if (type == GiftType.WINE) {
            Context context = CalvaVoApplication.getContext();
            return context.getString(R.string.wine_bottle);
        }
        
        return "";
    }

    /**
     * Builds a one-line debug description: the profile fields, then each gift's type and number,
     * then each prize's id, name, description and number. A null user gives an empty string.
     */
    public static String printUserInfo(UserInfo user) {
        String str = "";
        if (user == null)
            return str;
        
        str += "UserInfo: user_id=" + user.getUserId() + 
                            ", follow_user_number=" + user.getFollowUserNumber() + 
                            ", followed_user_number" + user.getFollowedUserNumber() + 
                            ", liked_number=" + user.getLikedNumber() + 
                            ", live_show_viewer_number=" + user.getLiveShowViewerNumber() + 
                            ", shop_url=" + user.getShopUrl() + 
                            ", shop_name=" + user.getShopName() + 
                            ", is_shop_url_reviewed=" + user.getIsShopUrlReviewed() + 
                            ", bean_number=" + user.getBeanNumber();
        
        str += ", gift_count=" + user.getGiftCount();
        for (int i = 0; i < user.getGiftCount(); ++i)
            str += ", gift_" + i + "(type=" + user.getGift(i).getType().toString() + 
                                 ",number=" + user.getGift(i).getNumber() + 
                   ")";
        
        str += ", prize_count=" + user.getPrizeCount();
        for (int i = 0; i < user.getPrizeCount(); ++i)
            str += ", prize_" + i + "(prize_id=" + user.getPrize(i).getPrizeId() +
                                  ",prize_name=" + user.getPrize(i).getPrizeName() +
                                  ",prize_description=" + user.getPrize(i).getPrizeDescription() +
                                  ",number=" + user.getPrize(i).getNumber() +
                   ")";
        
        return str;        
    }
}
