/*
 * Keeps live shows in one SQLite table, one row per show id. Each row holds the full
 * LiveShowProfile as a protobuf blob, next to indexed copies of its launcher, group and start
 * time, a viewed flag and a numeric state. The static helpers each build a LiveshowTable, which
 * takes the readable and writable databases from the DBHelper singleton, run one instance method,
 * then close those databases. Every update reads the stored blob inside a transaction, parses it
 * into a builder, changes fields and writes it back, so the blob and the plain columns change
 * together. Readers return entries built by getLiveshowFromCursor, or raw cursors that the caller
 * must close.
 */
package com.calvavo;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.calvavo.model.LiveShowProfile;

public class LiveshowTable {
	
	private static final String Tag = LiveshowTable.class.getName();

	/**
	 * Stored in kIsViewed: addLiveshow writes kLiveshowNotViewed for a new row and setIsViewed
	 * moves it to kLiveshowViewed.
	 */
	public static int kLiveshowNotViewed = 0, kLiveshowViewed = 1;
	/**
	 * Codes for the kLiveshowState column; getLiveshowFromCursor only accepts values from
	 * kLiveshowStateNotStart to kLiveshowStateOver, that is 0 to 2.
	 */
	public static int kLiveshowStateNotStart=0, kLiveshowStateStart =1, kLiveshowStateOver=2;
	/**
	 * Order matters: getLiveshowFromCursor reads index 0 as the blob, 1 as the state and 2 as the
	 * viewed flag, so any query built on this array depends on it staying as is.
	 */
	public static String[] columns = {"kLiveshowContent", "kLiveshowState", "kIsViewed"};
	
	private SQLiteDatabase readDB = null, writeDB = null;
	/**
	 * Both handles come from the shared DBHelper; the static helpers call close() right after
	 * their single use of the instance.
	 */
	public LiveshowTable(){
		readDB = DBHelper.getInstance().getReadableDatabase();
		writeDB = DBHelper.getInstance().getWritableDatabase();
	}

	/**
	 * Secondary indexes cover group, launcher and viewed flag; kLiveshowStartTime has none.
	 */
	public static void onCreate(SQLiteDatabase db) {
  	  String tab_creat = "Create table LiveshowTable ( "
  	  		+ "kLiveshowId text primary key not null unique, "
  	  		+ "kLiveshowLauncherId text not null, "
  	  		+ "kLiveshowGroupId text not null, "
  	  		+ "kLiveshowStartTime long not null, "
  	  		+ "kIsViewed integer, "
  	  		+ "kLiveshowState integer, " // notstart or start or over
  	  		+ "kLiveshowContent blob"
  	  		+")";
  	  db.execSQL(tab_creat);
  	  db.execSQL("create index liveshowGroupIdIndex on LiveshowTable(kLiveshowGroupId)");
  	  db.execSQL("create index liveshowLauncherId on LiveshowTable(kLiveshowLauncherId)");
  	  db.execSQL("create index liveshowViewedIndex on LiveshowTable(kIsViewed)");
	}

	/**
	 * Both version numbers are ignored: any upgrade drops every stored live show and rebuilds an
	 * empty table with its indexes.
	 */
	public static void onUpgrade(SQLiteDatabase database, int oldVersion,
			int newVersion) {
	    // drops all old data and recreates the table
	    database.execSQL("DROP TABLE IF EXISTS " + "LiveshowTable");
	    onCreate(database);
	}
	/**
	 * Static, so table.close() on an instance also lands here; it closes the databases held by
	 * DBHelper rather than anything owned by one instance.
	 */
	public static void close(){
		DBHelper.getInstance().closeReadableDatabase();
		DBHelper.getInstance().closeWritableDatabase();
	}
	
	/**
	 * Returns false when no row has the id or the update throws. A zero or negative
	 * updateViewNumber only sets the flag and leaves the blob untouched.
	 */
	public static boolean markLiveshowViewed(String liveshowId, long updateViewNumber){
		LiveshowTable table = new LiveshowTable();
		boolean ret = table.setIsViewed(liveshowId, updateViewNumber);
		table.close();
		return ret;
	}
	
	public static boolean markLiveshowState(String liveshowId, int state){
		LiveshowTable table = new LiveshowTable();
		boolean ret = table.setState(liveshowId,state);
		table.close();
		return ret;
	}
	
	public static boolean updateLiveshowData(String liveshowId, int viewNumber, int likeNumber,
			int rewardBeanNumber){
		LiveshowTable table = new LiveshowTable();
		boolean ret = table.setLiveshowData(liveshowId, viewNumber,likeNumber,rewardBeanNumber);
		table.close();
		return ret;
	}
	
	/**
	 * Adds likeNumber to the stored count rather than replacing it; see addLike.
	 */
	public static boolean likeLiveshow(String liveshowId, int likeNumber){
		LiveshowTable table = new LiveshowTable();
		boolean ret = table.addLike(liveshowId, likeNumber);
		table.close();
		return ret;
	}
	
	private boolean setIsViewed(String liveshowId, long updateViewNumber){
		Cursor cursor = null;
		try {
			
			// The read and the write share this transaction, so an exception before
			// setTransactionSuccessful rolls everything back and the method reports false.
			writeDB.beginTransaction();
			
	        String[] columns_ = { "kLiveshowContent", "kIsViewed"};
	        String[] selectionArgs = {liveshowId};
	        // The empty order-by string adds no ORDER BY; the id is the primary key, so at most
	        // one row comes back.
	        cursor = writeDB.query("LiveshowTable", columns_, "kLiveshowId=?", selectionArgs, null, null, "");
	        cursor.moveToFirst();
	        // No row for the id: the empty transaction is still marked successful and false is
	        // returned, while finally closes the cursor and ends the transaction.
	        if(cursor.isAfterLast()){
	        	writeDB.setTransactionSuccessful();
	        	return false;
	        }
	            
	        ContentValues cv = new ContentValues();
	        String[] whereArgs = {liveshowId};
	        cv.put("kIsViewed", kLiveshowViewed); 
			// Only a positive count reaches the blob: 0 keeps the stored viewer number and 250
			// replaces it. Unlike setLiveshowData, a smaller positive count also replaces it.
			if(updateViewNumber>0){
		    	// The stored blob is the base, so every field except the viewer number keeps its
		    	// stored value.
		    	LiveShowProfile.Builder liveshowBuilder = LiveShowProfile
						.newBuilder().mergeFrom(cursor.getBlob(0));
				liveshowBuilder.setViewerNumber(updateViewNumber);
				byte[] liveshowByte = liveshowBuilder.build().toByteArray();
		        cv.put("kLiveshowContent", liveshowByte); 
			}
	        writeDB.update("LiveshowTable", cv, "kLiveshowId=?", whereArgs);
	        
	        writeDB.setTransactionSuccessful ();
	        
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}finally{
			if (cursor != null)
				cursor.close();
			writeDB.endTransaction();
		}

		return true;
	}
	
	private boolean setState(String liveshowId, int state){
		Cursor cursor = null;
		try {
			writeDB.beginTransaction();
			
	        String[] columns_ = { "kLiveshowContent"};
	        String[] selectionArgs = {liveshowId};
	        cursor = writeDB.query("LiveshowTable", columns_, "kLiveshowId=?", selectionArgs, null, null, "");
	        cursor.moveToFirst();
	        if(cursor.isAfterLast()){
	        	writeDB.setTransactionSuccessful();
	        	return false;
	        }
	            
	        ContentValues cv = new ContentValues();
	        String[] whereArgs = {liveshowId};
	        
	        LiveShowProfile.Builder liveshowBuilder = LiveShowProfile
					.newBuilder().mergeFrom(cursor.getBlob(0));
	        
	        // Maps the column code to the profile enum: 2 gives FINISHED, 1 gives STARTED, and any
	        // other value, out-of-range ones included, gives PENDING.
	        if(state==kLiveshowStateOver){
	        	liveshowBuilder.setState(LiveShowProfile.State.FINISHED);
	        } else if(state==kLiveshowStateStart){
	        	liveshowBuilder.setState(LiveShowProfile.State.STARTED);
	        } else{
	        	liveshowBuilder.setState(LiveShowProfile.State.PENDING);
	        }
	        
	        LiveShowProfile liveshow = liveshowBuilder.build();
	        byte[] liveshowByte = liveshow.toByteArray();
	        cv.put("kLiveshowContent", liveshowByte);
	        // The state goes into the column as passed, so a value such as 5 is stored there while
	        // the blob says PENDING; getLiveshowFromCursor then ignores the column value.
	        cv.put("kLiveshowState", state);


	        writeDB.update("LiveshowTable", cv, "kLiveshowId=?", whereArgs);
	        
	        writeDB.setTransactionSuccessful ();
	        
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}finally{
			if (cursor != null)
				cursor.close();
			writeDB.endTransaction();
		}

		return true;
	}
	
	private boolean setLiveshowData(String liveshowId, int viewNumber, int likeNumber,
			int rewardBeanNumber){
		Cursor cursor = null;
		try {
			writeDB.beginTransaction();
			
	        String[] columns_ = { "kLiveshowContent"};
	        String[] selectionArgs = {liveshowId};
	        cursor = writeDB.query("LiveshowTable", columns_, "kLiveshowId=?", selectionArgs, null, null, "");
	        cursor.moveToFirst();
	        if(cursor.isAfterLast()){
	        	writeDB.setTransactionSuccessful();
	        	return false;
	        }
	            
	        ContentValues cv = new ContentValues();
	        String[] whereArgs = {liveshowId};
	        LiveShowProfile.Builder liveshowBuilder = LiveShowProfile
					.newBuilder().mergeFrom(cursor.getBlob(0));
			
	        // Counts only grow: each is taken when positive and above the stored value. With
	        // stored viewers 120, viewNumber 100 keeps 120 and 150 gives 150; zero or negative
	        // arguments change nothing.
	        if(viewNumber>0 && viewNumber>liveshowBuilder.getViewerNumber()){
	        	liveshowBuilder.setViewerNumber(viewNumber);
	        }
	        
	        if(likeNumber>0 && likeNumber>liveshowBuilder.getLikeNumber()){
	        	liveshowBuilder.setLikeNumber(likeNumber);
	        }
	        
	        if(rewardBeanNumber>0 && rewardBeanNumber>liveshowBuilder.getRewardBeanNumber()){
	        	liveshowBuilder.setRewardBeanNumber(rewardBeanNumber);
	        }

	        // The blob is rewritten even when none of the three counts changed.
	        cv.put("kLiveshowContent", liveshowBuilder.build().toByteArray());


	        writeDB.update("LiveshowTable", cv, "kLiveshowId=?", whereArgs);
	        
	        writeDB.setTransactionSuccessful ();
	        
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}finally{
			if (cursor != null)
				cursor.close();
			writeDB.endTransaction();
		}

		return true;
	}
	
	private boolean addLike(String liveshowId, int number){
		Cursor cursor = null;
		try {
			
			writeDB.beginTransaction();
			
	        String[] columns_ = { "kLiveshowContent"};
	        String[] selectionArgs = {liveshowId};
	        cursor = writeDB.query("LiveshowTable", columns_, "kLiveshowId=?", selectionArgs, null, null, "");
	        cursor.moveToFirst();
	        if(cursor.isAfterLast()){
	        	writeDB.setTransactionSuccessful();
	        	return false;
	        }
	            
	        ContentValues cv = new ContentValues();
	        String[] whereArgs = {liveshowId};
	        LiveShowProfile.Builder liveshowBuilder = LiveShowProfile
					.newBuilder().mergeFrom(cursor.getBlob(0));
			long count = 0;
			// An unset like count counts as 0, so a fresh show given 3 ends at 3, and a stored 7
			// plus 3 gives 10. The number is added as given, so a negative one lowers the count.
			if(liveshowBuilder.hasLikeNumber()){
				count = liveshowBuilder.getLikeNumber();
			}
			liveshowBuilder.setLikeNumber(count+number);

	        cv.put("kLiveshowContent", liveshowBuilder.build().toByteArray());

	        writeDB.update("LiveshowTable", cv, "kLiveshowId=?", whereArgs);
	        
	        writeDB.setTransactionSuccessful ();
	        
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}finally{
			if (cursor != null)
				cursor.close();
			writeDB.endTransaction();
		}

		return true;
	}

	/**
	 * Inserts the profile when its id is new and otherwise refreshes the existing row; returns
	 * false only when an exception rolls the transaction back.
	 */
	public final boolean addLiveshow(final LiveShowProfile liveshow){

		String liveshowId = liveshow.getLiveShowId();
		
		Cursor cursor = null;
		try {
			
			writeDB.beginTransaction();
			
	        String[] selectionArgs = {liveshowId};
	        // From this query only the presence of a row is used and, in the update branch, its
	        // blob at index 0.
	        cursor = writeDB.query("LiveshowTable", LiveshowTable.columns, "kLiveshowId=?", selectionArgs, null, null, "");
	        cursor.moveToFirst();
	        if(cursor.isAfterLast()){
	        	
		        ContentValues cv = new ContentValues();
		        cv.put("kLiveshowId", liveshowId);
		        cv.put("kLiveshowContent", liveshow.toByteArray());
		        cv.put("kLiveshowLauncherId", liveshow.getLauncherId());
		        cv.put("kLiveshowGroupId", liveshow.getTargetGroupId());
		        cv.put("kLiveshowStartTime", liveshow.getBeginTime());
		        // STARTED maps to kLiveshowStateStart and FINISHED to kLiveshowStateOver; an unset
		        // state, PENDING or any other value maps to kLiveshowStateNotStart.
		        if(liveshow.hasState()&& liveshow.getState()!= LiveShowProfile.State.PENDING){
		        	if(liveshow.getState() == LiveShowProfile.State.STARTED){
		        		cv.put("kLiveshowState", kLiveshowStateStart);
		        	} else if(liveshow.getState() == LiveShowProfile.State.FINISHED){
		        		cv.put("kLiveshowState", kLiveshowStateOver);
		        	}else{
		        	cv.put("kLiveshowState", kLiveshowStateNotStart);
		        	}
		        } else{
		        	cv.put("kLiveshowState", kLiveshowStateNotStart);
		        }
		        
		        // New rows always start as not viewed.
		        cv.put("kIsViewed", kLiveshowNotViewed);
		        
		        writeDB.insert("LiveshowTable", null, cv);
       
			} else{
	        	
		        // The update changes only state and content; kIsViewed and the launcher, group and
		        // start time columns keep their stored values.
		        ContentValues cv = new ContentValues();
		        cv.put("kLiveshowId", liveshowId);
		        // Same mapping as on insert, but without the hasState test, so an unset state
		        // follows whatever getState returns for it.
		        if(liveshow.getState() != LiveShowProfile.State.PENDING){
		        	if(liveshow.getState() == LiveShowProfile.State.STARTED){
		        		cv.put("kLiveshowState", kLiveshowStateStart);
		        	} else if(liveshow.getState() == LiveShowProfile.State.FINISHED){
		        		cv.put("kLiveshowState", kLiveshowStateOver);
		        	}else{
		        	cv.put("kLiveshowState", kLiveshowStateNotStart);
		        	}
		        } else{
		        	cv.put("kLiveshowState", kLiveshowStateNotStart);
		        }
			        
		        // keep the larger like and viewer counts of the stored and the new profile
		        LiveShowProfile curliveshow = LiveShowProfile.newBuilder().mergeFrom(cursor.getBlob(0)).build();
		        LiveShowProfile.Builder newliveshowBuilder = LiveShowProfile.newBuilder().mergeFrom(liveshow);
	        	// With stored likes 40 and incoming 25 the row keeps 40; with stored 10 and
	        	// incoming 25 it keeps 25. Every other field comes from the incoming profile.
	        	if(curliveshow.getLikeNumber()>liveshow.getLikeNumber()){
	        		newliveshowBuilder.setLikeNumber(curliveshow.getLikeNumber());
	        	}
	        	if(curliveshow.getViewerNumber()>liveshow.getViewerNumber()){
	        		newliveshowBuilder.setViewerNumber(curliveshow.getViewerNumber());
	        	}
	        	cv.put("kLiveshowContent", newliveshowBuilder.build().toByteArray());
			
	        // selectionArgs still holds the id, so it also serves as the where argument.
	        writeDB.update("LiveshowTable", cv, "kLiveshowId=?", selectionArgs);
	
			}
	        
	        writeDB.setTransactionSuccessful ();
	        
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}finally{
			if (cursor != null)
				cursor.close();
			writeDB.endTransaction();
		}

		return true;
	
	}
	
	/**
	 * Expects a cursor already on a row whose columns follow the columns array. The state is
	 * copied only when it lies in 0..2, and isViewed becomes true only for exactly 1, so any other
	 * value keeps LiveshowEntry's own default. isLauncher is true when the logged-in user's id
	 * equals the launcher id. Any exception, such as an unparsable blob, yields null instead of a
	 * partial entry.
	 */
	public static LiveshowEntry getLiveshowFromCursor(Cursor cursor){
		
        LiveshowEntry entry = null;
    	try {
            LiveShowProfile.Builder liveshowBuilder = LiveShowProfile
    				.newBuilder().mergeFrom(cursor.getBlob(0));
    		entry = new LiveshowEntry( liveshowBuilder.build());
    		if( !cursor.isNull(1) && cursor.getInt(1)>=kLiveshowStateNotStart && cursor.getInt(1)<=kLiveshowStateOver){
    			entry.state = cursor.getInt(1);
    			}
    		if( !cursor.isNull(2) && cursor.getInt(2)==kLiveshowViewed){
    			entry.isViewed = true;
    		}
    		entry.name = entry.liveshow.getName();
    		entry.description = entry.liveshow.getDescription();
    		entry.isLauncher = LoginSession.getInstance().getUserId().equals(entry.liveshow.getLauncherId());
		} catch (Exception e) {
			e.printStackTrace();
			entry = null;
		}
	
        return entry;
	}
	
	/**
	 * Opens and closes the databases around one lookup; null means either no such row or a
	 * failure.
	 */
	public static LiveshowEntry getLiveshowByLiveshowId(String liveshowId){
		LiveshowTable table = new LiveshowTable();
		LiveshowEntry entry = table.getLiveshowById(liveshowId);
		table.close();
		return entry;
	}

    public final LiveshowEntry getLiveshowById(String liveshowId) {
    	
          Cursor cursor = null;
          try {
              String[] selectionArgs = {liveshowId};
              cursor = readDB.query("LiveshowTable", LiveshowTable.columns, "kLiveshowId=?", selectionArgs, null, null, "");
            
              // The entry is fully built before finally closes the cursor.
              cursor.moveToFirst();
              if(cursor.isAfterLast())
            	  return null;
              return getLiveshowFromCursor( cursor);
  
          } catch (Exception e) {
              e.printStackTrace();               
		} finally{
			if(cursor!=null)
				cursor.close();
		}
  
        return null;    
    }
    
    /**
     * Hands the open cursor to the caller, who must close it and keep the databases open until
     * done. Rows start strictly after time, with the latest start first; null on a query failure.
     */
    final Cursor findByDirection(long time){ // future liveshow
    	Cursor cursor = null;		
    	try {
	        String[] selectionArgs = {new Long(time).toString()};
	
	        cursor = readDB.query("LiveshowTable", LiveshowTable.columns, "kLiveshowStartTime>?",
	        		selectionArgs, null, null, "kLiveshowStartTime desc");
	              
    	} catch (Exception e) {
            e.printStackTrace();
        }
    		          
        return cursor;
    }
  
    /**
     * Same as findByDirection, limited to one group.
     */
    final Cursor findGroupLiveshowByDirection(String groupId, long time){ // future liveshow
    	Cursor cursor = null;		
    	try {

	
	        String[] selectionArgs = {groupId, new Long(time).toString()};
	        String selection = "kLiveshowGroupId=? and (kLiveshowStartTime>?)";
	        cursor = readDB.query("LiveshowTable", LiveshowTable.columns, selection,
	        		selectionArgs, null, null, "kLiveshowStartTime desc");
	              
    	} catch (Exception e) {
        e.printStackTrace();
    }
    		          
        return cursor;
    }
    
    /**
     * Adds a launcher filter, so only shows launched by userId in groupId remain.
     */
    final Cursor findUserGroupLiveshowByDirection(String groupId, String userId, long time){ // future liveshow
    	Cursor cursor = null;		
    	try {

	
	        String[] selectionArgs = {groupId,userId, new Long(time).toString()};
	        String selection = "kLiveshowGroupId=? and (kLiveshowLauncherId=?)"
	        		+" and (kLiveshowStartTime>?)";
	        cursor = readDB.query("LiveshowTable", LiveshowTable.columns, selection,
	        		selectionArgs, null, null, "kLiveshowStartTime desc");
	              
    	} catch (Exception e) {
        e.printStackTrace();
    }
    		          
        return cursor;
    }

     
    /**
     * Every row, in no set order.
     */
    private Cursor findAllLiveshow(){
  
    	Cursor cursor = null;		
    	try {
	        cursor = readDB.query("LiveshowTable", LiveshowTable.columns, null,null, null, null, null);
   	    } catch (Exception e) {
        e.printStackTrace();
    }
        return cursor;           
    }
    
	/**
	 * Parses every row through getLiveshowFromCursor and discards the entries. A null cursor makes
	 * the loop throw; catch absorbs it, and finally still closes the cursor and the databases.
	 */
	public static void dumpTable(){
		LiveshowTable table = new LiveshowTable();
		Cursor c = null;
		try{
		    c = table.findAllLiveshow();
		    for(c.moveToFirst(); !c.isAfterLast(); ){
		    	LiveshowTable.getLiveshowFromCursor(c);
		    	c.moveToNext();
		    }
		  }catch(Exception e){
			  e.printStackTrace();
		  }finally{
		    if(c!=null)
		    	c.close();
		    table.close();
		  }
	}
	
    /**
     * Runs outside any transaction; an unknown id deletes nothing and raises no error. writeDB is
     * reachable on another instance because Java checks private access per class.
     */
    public static void delLiveshowById(String liveshowId){
    	LiveshowTable table = new LiveshowTable();
        try {
              String[] whereArgs = {liveshowId};
              table.writeDB.delete("LiveshowTable", "kLiveshowId=?", whereArgs);
    	} catch (Exception e) {
              e.printStackTrace(); 
        }
        table.close();
    }


}
