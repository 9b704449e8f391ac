/*
 * Stores friends in the SQLite table kFriendTable. Rows are keyed in practice by phone number plus
 * region code, with a missing region treated as "". The static methods create or recreate the
 * schema and turn cursor rows into Friend objects. Instances take a readable and a writable
 * database from DBHelper and run the upsert, lookup and flag updates against them, and close hands
 * both handles back. The sync flags kNeedToSync and kDownloadFromServer are stored as 0/1 integers
 * and selected with "=1".
 */
package com.calvavo;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.ContactsContract;

import com.calvavo.model.Friend;
import com.calvavo.model.PhoneNumber;

public class FriendTable {
	private static final String Tag = FriendTable.class.getName();

	/**
	 * Projection for every query here; getFriendFromCursor reads by index in this order (0 _id, 1
	 * phone, 2 region, 3 userId and so on), not in the column order of the CREATE TABLE, so both
	 * must change together.
	 */
	public final static String[] kColumn = {
		"_id", "kPhoneNumber", "kRegionCode", "kUserId", "kNickName", "kDisplayName", "kDataVersion", "kNeedToSync", "kDownloadFromServer", "kDescription"
	};

	private final static String kFriendTable = "kFriendTable";
	
	/**
	 * Projection over the Android contacts provider; getFriendFromDataColumn reads index 0 as the
	 * number, 1 as the display name and 2 as the data version.
	 */
	public static final String[] kData_Column = {
		ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.Data.DATA_VERSION
	};

	SQLiteDatabase readDB = null;
	private SQLiteDatabase writeDB = null;

	public static void onCreate(SQLiteDatabase db) {
		// The phoneNumber index covers (kRegionCode, kPhoneNumber), which the phone-number lookups
		// and updates filter on.
		db.execSQL("create table kFriendTable(_id integer primary key autoincrement, kPhoneNumber text not null, kRegionCode text, kNickName text, kDisplayName text, kDescription text, kUserId text,kDataVersion integer, kNeedToSync integer, kDownloadFromServer integer);");
		db.execSQL("create index userIdIndex on kFriendTable(kUserId)");
		db.execSQL("create index phoneNumber on kFriendTable(kRegionCode,kPhoneNumber)");
		db.execSQL("create index needToSync on kFriendTable(kNeedToSync)");
		db.execSQL("create index downloadFromServer on kFriendTable(kDownloadFromServer)");
	}

	public static void  onUpgrade(SQLiteDatabase db, int oldVersion,
			int newVersion) {	
		// Any version change drops the table and recreates it, so every stored friend row is
		// discarded.
		db.execSQL("DROP TABLE IF EXISTS " + kFriendTable);
		onCreate(db);
	}

	public FriendTable() {
		readDB = DBHelper.getInstance().getReadableDatabase();
		writeDB = DBHelper.getInstance().getWritableDatabase(); 
	}
 
	/**
	 * After this call both handles are null, so any later query on this instance throws, and the
	 * lookup methods catch that and return null.
	 */
	public final void close(){		
		DBHelper.getInstance().closeReadableDatabase();
		readDB = null;
		DBHelper.getInstance().closeWritableDatabase();
		writeDB = null;		
	}
	
	/**
	 * Inserts the friend or updates every row with the same phone number and region, and returns
	 * true only when it commits; it returns false if there is no phone number or if anything
	 * throws. Only fields the Friend has are written, so an update keeps the old values of the
	 * fields it leaves out.
	 */
	final boolean addFriend(Friend friend) {
		Cursor cursor = null;		
		boolean inTransaction = false;
		try {
			ContentValues values = new ContentValues();
			PhoneNumber phoneNumberStruct = friend.getPhoneNumber();
			String phoneNumber = phoneNumberStruct.getPhoneNumber();
			
			// A missing region becomes "", which matches ifnull(kRegionCode,'') in the query, so
			// rows stored with a NULL region are still found.
			String regionCode = "";
			if (phoneNumberStruct.hasRegionCode()) {
				regionCode = phoneNumberStruct.getRegionCode();
			}
		
			String[] selectionArgs = { phoneNumber, regionCode};
			
			if (phoneNumberStruct.hasPhoneNumber()) {
				// The lookup and the insert or update run in one transaction, so the
				// check-then-write commits as a unit.
				writeDB.beginTransaction();
				inTransaction = true;

				values.put("kPhoneNumber", phoneNumberStruct.getPhoneNumber());
				if (phoneNumberStruct.hasRegionCode()) {
					values.put("kRegionCode", phoneNumberStruct.getRegionCode());
				}

				if (friend.hasNickName()) {
					values.put("kNickName", friend.getNickName());
				}
				if (friend.hasDisplayName()) {
					values.put("kDisplayName", friend.getDisplayName());
				}
				if (friend.hasDescription()) {
					values.put("kDescription", friend.getDescription());
				}

				if (friend.hasUserId()) {
					values.put("kUserId", friend.getUserId());
				}
				if (friend.hasDataVersion()) {
					values.put("kDataVersion", friend.getDataVersion());
				}
				if (friend.hasNeedToSync() ) {
					values.put("kNeedToSync", friend.getNeedToSync());
				}
				if (friend.hasDownloadFromServer()) {
					values.put("kDownloadFromServer", friend.getDownloadFromServer());
				}
				
				// update or add
				String whereClause = "kPhoneNumber=? and ifnull(kRegionCode,'')=? "; 
				cursor = writeDB.query(kFriendTable, kColumn, whereClause,  
						selectionArgs, null, null, ""); 

				// An empty result leaves the cursor after the last row, which selects the insert
				// branch.
				cursor.moveToFirst();
				if (cursor.isAfterLast()) {
					writeDB.insert(kFriendTable, null, values);					
				} else {
					writeDB.update(kFriendTable, values, whereClause, selectionArgs);
				}
				// Marked successful before the return; the finally block's endTransaction then
				// commits. On an exception it is never marked, so endTransaction rolls back.
				writeDB.setTransactionSuccessful();				
				return true;	
			}			
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			// endTransaction without a matching beginTransaction would throw
			if (inTransaction) {
				writeDB.endTransaction();
			}
		}
		return false;
	}
	
	/**
	 * Returns an open cursor that the caller must close, or null if the query threw.
	 */
	final Cursor getAllFriend() {	
		Cursor cursor = null;
		try {		
			cursor = readDB.query(kFriendTable, kColumn, "", 
					null, null, null, "");  
		} catch (Exception e) {
			e.printStackTrace();
		}
		return cursor;
	}

	final Cursor getNeedToSyncFriend() {
		Cursor cursor = null;
		try {
			// Selects rows whose sync flag is 1; getFriendFromDataColumn builds friends with this
			// flag set.
			cursor = readDB.query(kFriendTable, kColumn, "kNeedToSync=1", 
					null, null, null, "");  
		} catch (Exception e) {
			e.printStackTrace();
		}
		return cursor;
	}

	final Cursor getDownloadFromServerFriend() {
		Cursor cursor = null;
		try {
			cursor = readDB.query(kFriendTable, kColumn, "kDownloadFromServer=1", 
					null, null, null, "");   
		} catch (Exception e) {
			e.printStackTrace();
		}
		return cursor;
	}
	
	final Friend getFriendByUserId(String userId) {
		Cursor cursor = null;
		try {
			String[] selectionArgs = { userId };
			String selection = "kUserId=?"; 
			cursor = readDB.query(kFriendTable, kColumn, selection,  
					selectionArgs, null, null, "");   
			// moveToNext from the starting position lands on the first row; only the first row
			// matching the user id is returned, and null if none match.
			if (!cursor.moveToNext()) {
				return null;
			} 
			return  getFriendFromCursor(cursor);  
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}

	final Friend getFriendByPhoneNumber(PhoneNumber phoneNumberStruct) {
		Cursor cursor = null;
		try {
			String phoneNumber = phoneNumberStruct.getPhoneNumber();
			
			String regionCode = "";
			if (phoneNumberStruct.hasRegionCode()) {
				regionCode = phoneNumberStruct.getRegionCode();
			}
			String[] selectionArgs = { phoneNumber, regionCode };
			String selection = "kPhoneNumber=? and ifnull(kRegionCode,'')=? "; 		
			cursor = readDB.query(kFriendTable, kColumn, selection,  
					selectionArgs, null, null, "");   

			// If nothing matches, the cursor is after the last row and getFriendFromCursor returns
			// null.
			cursor.moveToFirst();
			return getFriendFromCursor(cursor);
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
	 * Reads the cursor's current row and expects the kColumn projection. NULL columns are left
	 * unset on the builder, and a phone number is only attached when column 1 is present. Returns
	 * null if the cursor is past the end or the builder throws.
	 */
	public static Friend getFriendFromCursor(Cursor cursor) {
		Friend friend = null;
		try {
			if (cursor.isAfterLast() == true) {
				return null;
			}
			Friend.Builder friendBuilder = Friend.newBuilder();
			
			if (!cursor.isNull(0)) {
				friendBuilder.setId(cursor.getLong(0));
			}
			
			if (!cursor.isNull(1)) {
				PhoneNumber.Builder phoneNumberBuilder = PhoneNumber.newBuilder();
				phoneNumberBuilder.setPhoneNumber(cursor.getString(1));
				if (!cursor.isNull(2)) {
					phoneNumberBuilder.setRegionCode(cursor.getString(2));
				}
				friendBuilder.setPhoneNumber(phoneNumberBuilder);
			}

			if (!cursor.isNull(3)) {
				friendBuilder.setUserId(cursor.getString(3));
			}
			
			if (!cursor.isNull(4)) {
				friendBuilder.setNickName(cursor.getString(4));
			}
			
			if (!cursor.isNull(5)) {
				friendBuilder.setDisplayName(cursor.getString(5));
			}
			
			if (!cursor.isNull(6)) {
				friendBuilder.setDataVersion(cursor.getInt(6));
			}
			
			if (!cursor.isNull(7)) {
				friendBuilder.setNeedToSync(cursor.getInt(7));
			}
			
			if (!cursor.isNull(8)) {
				friendBuilder.setDownloadFromServer(cursor.getInt(8));
			}
			
			if (!cursor.isNull(9)) {
				friendBuilder.setDescription(cursor.getString(9));
			}
				
			friend = friendBuilder.build();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		
		return friend;
	}

	/**
	 * Builds a Friend from a contacts row read with kData_Column, using defaultRegionCode to parse
	 * the raw number. Each such friend is marked kNeedToSync = 1 so it is picked up by
	 * getNeedToSyncFriend once stored.
	 */
	public static Friend getFriendFromDataColumn(Cursor cursor, String defaultRegionCode) {
		Friend friend = null;
		try {
			if (cursor.isAfterLast() == true) {
				return null;
			}
			Friend.Builder friendBuilder = Friend.newBuilder();
			
			if (!cursor.isNull(0)) {
				PhoneNumber phoneNumber = PhoneNumberUtility.parsePhoneNumber(cursor.getString(0), defaultRegionCode);
				friendBuilder.setPhoneNumber(PhoneNumber.newBuilder(phoneNumber));
			}

			if (!cursor.isNull(1)) {
				friendBuilder.setDisplayName(cursor.getString(1));
			}
			
			if (!cursor.isNull(2)) {
				friendBuilder.setDataVersion(cursor.getInt(2));
			}
					
			friendBuilder.setNeedToSync(1);

			friend = friendBuilder.build();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		
		return friend;
	}

	/**
	 * Writes 0 to kNeedToSync for the rows matching the phone number and region, which takes them
	 * out of getNeedToSyncFriend's results. Returns true when the update call doesn't throw, even
	 * if no row matched.
	 */
	public final boolean setNeedToSync(PhoneNumber phoneNumberStruct) {
		try {
			String phoneNumber = phoneNumberStruct.getPhoneNumber();
			String regionCode = "";
			if (phoneNumberStruct.hasRegionCode()) {
				regionCode = phoneNumberStruct.getRegionCode();
			}

			String[] args = { phoneNumber, regionCode };

			ContentValues cv = new ContentValues();									
			cv.put("kNeedToSync", "0");
			writeDB.update(kFriendTable, cv, "kPhoneNumber=? and ifnull(kRegionCode,'')=? ", args);
			
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
}
