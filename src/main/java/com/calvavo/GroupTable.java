/*
 * Stores pairs of group id and group name in the SQLite table kGroupTable, using DBHelper's shared
 * database. onCreate and onUpgrade are schema hooks, and an upgrade drops and recreates the table,
 * losing every row. addGroup inserts or updates a row inside a transaction, and getGroupName reads
 * the name back.
 */
package com.calvavo;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class GroupTable {
	private static final String Tag = GroupTable.class.getName();
	public static void onCreate(SQLiteDatabase db) {
		 db.execSQL("create table kGroupTable("
			    	+"_id integer primary key autoincrement, "
		        +"kGroupId text unique not null, "
		        +"kGroupName text not null"
		        								+");");
		 db.execSQL("create index groupIdIndex on kGroupTable(kGroupId)");
	}

	public static void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.w(GroupTable.class.getName(), "Upgrading database from version "
				+ oldVersion + " to " + newVersion
				+ ", which will destroy all old data");
		db.execSQL("DROP TABLE IF EXISTS kGroupTable");
		onCreate(db);
	}
	
	public static boolean addGroup(String gId, String name) {
    	SQLiteDatabase database = DBHelper.getInstance().getWritableDatabase();
		Cursor cursor = null;
    	try {
    		// The lookup and the insert or update form one unit. endTransaction in the finally
    		// block commits only if setTransactionSuccessful was reached, and otherwise rolls
    		// back.
    		database.beginTransaction();
	        String [] columns = {"kGroupId"};
	        String [] selectionArgs = {gId};
	        cursor = database.query(
	        	"kGroupTable",
				    columns,
	        "kGroupId=?",
	        selectionArgs,
	        null,
	        null,
	        "");
	        cursor.moveToFirst();
	        ContentValues contentValues = new ContentValues();
	        contentValues.put("kGroupId", gId);
			 	  contentValues.put("kGroupName", name);
	        // After moveToFirst, isAfterLast is true only when no row matched, which leads to an
	        // insert. Otherwise the row with the same id gets the new name.
	        if (cursor.isAfterLast()) {
	        	database.insert("kGroupTable", null, contentValues);
	        }else {
	        	Log.w(Tag, "addGroup update: groupId="+gId + ", groupName="+name);
	        	database.update("kGroupTable", contentValues, "kGroupId=?", selectionArgs);
	        }
	        database.setTransactionSuccessful();
    	} catch (Exception e){
	    	e.printStackTrace();
	    	// The finally block still runs and ends the transaction without it being marked
	    	// successful, so nothing from this call is kept.
	    	return false;
	    } finally{
	    	if(cursor != null) {
	        	cursor.close();
	        	cursor = null;
	        }
	    	database.endTransaction();
	    }
    	return true;
	}
	public static String getGroupName(String groupId){
		String name = "";
        SQLiteDatabase db = DBHelper.getInstance().getReadableDatabase();
		Cursor cursor = null;
	    try{
	      String [] columns = {"kGroupId", "kGroupName"};
	      String[] selectionArgs = {groupId};
	        		cursor = db.query("kGroupTable",
	        					columns,
	        					"kGroupId=?",
	        					selectionArgs,
	        					null,
	        					null,
	        					"");
	        					// Column 1 is kGroupName. An unknown id, a null name or an
	        					// exception all return the empty string.
	        					if (cursor.moveToNext() && !cursor.isNull(1)) {
	        						name = cursor.getString(1);
	        					}

	        }
	        catch (Exception excp) {
	        	excp.printStackTrace();
	        }
	        finally
	        {
	          if(cursor != null)
	          {
	            cursor.close();
	            cursor = null;
	          }
	          db = null;
	        }

		return name;
	}
}
