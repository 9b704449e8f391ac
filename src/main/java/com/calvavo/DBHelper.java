/*
 * Opens the SQLite database "calvavo_db" at schema version 8 through one shared helper, and hands
 * creation and upgrade to each table class in turn. getReadableDatabase and getWritableDatabase
 * count their callers. Only the call that moves a count from 0 to 1 asks SQLiteOpenHelper for a
 * database; later calls reuse the cached one. The close methods only lower the count.
 */
package com.calvavo;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.concurrent.atomic.AtomicInteger;

public class DBHelper extends SQLiteOpenHelper {
	
	private static DBHelper instance;
	private static final String Tag = DBHelper.class.getName();
    private SQLiteDatabase writableDB;
    private SQLiteDatabase readableDB;
    
    private AtomicInteger readOpenCounter = new AtomicInteger();
    private AtomicInteger writeOpenCounter = new AtomicInteger();

    private DBHelper(Context context) {
		// Raising the version 8 is what makes SQLiteOpenHelper call onUpgrade, with the old and
		// new numbers, on an existing database.
		super(context, "calvavo_db", null,
				8);

		// the factory is used to create cursor
	}
    
	@Override
	public synchronized SQLiteDatabase getReadableDatabase() {
        // Example: three readers raise the count to 1, 2, 3 and only the first calls super. After
        // three closeReadableDatabase calls the count is 0, so the next reader fetches again.
        if (readOpenCounter.incrementAndGet() == 1) {
            readableDB = super.getReadableDatabase();
        }

        return readableDB;

    }
	
	public final synchronized void closeReadableDatabase() {

        readOpenCounter.decrementAndGet();

    }

	@Override
	public synchronized SQLiteDatabase getWritableDatabase() {

        if (writeOpenCounter.incrementAndGet() == 1) {
        	writableDB = super.getWritableDatabase();
        }

        return writableDB;
    }
	
	public final synchronized void closeWritableDatabase() {

		writeOpenCounter.decrementAndGet();

    }

	public static synchronized DBHelper getInstance() {
		if (null == instance) {
			Context context = CalvaVoApplication.getContext();
			instance = new DBHelper(context);
		}

		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Runs when the database file does not yet exist. Each table creates its own schema, in
		// the listed order.
		FriendTable.onCreate(db);
		GroupTable.onCreate(db);
		MessageTable.onCreate(db);
		PuzzleListTable.onCreate(db);
		NonFriendTable.onCreate(db);
		POITable.onCreate(db);
		ConversationTable.onCreate(db);
		AlertTable.onCreate(db);
		LiveshowTable.onCreate(db);
		FollowUserTable.onCreate(db);
        FollowedUserTable.onCreate(db);
        StarListTable.onCreate(db);
        UserInfoTable.onCreate(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Every table receives the same version pair and decides itself what to change.
		FriendTable.onUpgrade(db, oldVersion, newVersion);
		GroupTable.onUpgrade(db, oldVersion, newVersion);
		MessageTable.onUpgrade(db, oldVersion, newVersion);
		PuzzleListTable.onUpgrade(db, oldVersion, newVersion);
		NonFriendTable.onUpgrade(db, oldVersion, newVersion);
		POITable.onUpgrade(db, oldVersion, newVersion);
		ConversationTable.onUpgrade(db, oldVersion, newVersion);
		AlertTable.onUpgrade(db, oldVersion, newVersion);
		LiveshowTable.onUpgrade(db, oldVersion, newVersion);
		FollowUserTable.onUpgrade(db, oldVersion, newVersion);
        FollowedUserTable.onUpgrade(db, oldVersion, newVersion);
        StarListTable.onUpgrade(db, oldVersion, newVersion);
        UserInfoTable.onUpgrade(db, oldVersion, newVersion);

	}

}
