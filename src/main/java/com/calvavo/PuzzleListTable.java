/*
 * Keeps a local SQLite table of puzzles keyed by puzzleId, storing each serialized Puzzle as a
 * blob next to per-user flag columns (resolved, liked, spam, removed and so on) and lookup columns
 * (poiId, userId, puzzleType, isFunhunt, localScore). Static wrappers create an instance, which
 * takes a readable and a writable database from the DBHelper singleton, run one instance method,
 * then call close() to release both. Reads rebuild a Puzzle by parsing the blob and laying the
 * flag columns over it, while writes either rewrite the blob or flip a column. The finder methods
 * return open cursors, and their callers must close them.
 */
package com.calvavo;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.calvavo.model.Puzzle;
import com.calvavo.model.Rank;

public class PuzzleListTable {
	private static final String Tag = PuzzleListTable.class.getName();
	
	private SQLiteDatabase readDB=null;
	private SQLiteDatabase writeDB=null;
	private long baseLocalScore=0;
	
	/**
	 * Both handles come from the DBHelper singleton, so every instance method depends on this
	 * constructor having run and on no close() call in between.
	 */
	public PuzzleListTable(){
		readDB=DBHelper.getInstance().getReadableDatabase();
		writeDB=DBHelper.getInstance().getWritableDatabase();
        
	}
	
	/**
	 * puzzleContent holds the full serialized Puzzle; the flag columns are local state merged in
	 * on read. Each index matches a filter or sort used by the finders below. resolveStep is never
	 * written here, so it stays NULL until something else sets it.
	 */
	public static void onCreate(SQLiteDatabase db) {
		String sql="";
            sql = "Create table PuzzleListTable ( "+
                    "puzzleId text primary key not null unique, "+
                    "poiId text not null, "+
                    "localScore long not null, "+
                    "resolved integer, "+
                    "liked integer, "+
                    "unliked integer, "+
					"commented integer, "+
					"reportspam integer, "+
					"isLocal integer, "+
					"isFunhunt integer, "+
					"isRemoved integer, "+
					"resolveStep integer, "+
                    "puzzleType integer, "+
					"userId text not null, "+
                    "puzzleContent blob)" ;

			db.execSQL(sql);
			sql = "create index puzzleTable_localscoreindex on PuzzleListTable(localScore)";
			db.execSQL(sql);
			sql = "create index puzzleListPoiIdIndex on PuzzleListTable(poiId)";
			db.execSQL(sql);
			sql = "create index puzzleListPuzzleTypeIndex on PuzzleListTable(puzzleType)";
			db.execSQL(sql);
			sql = "create index puzzleListUserIdIndex on PuzzleListTable(userId)";
			db.execSQL(sql);
			sql = "create index puzzleListFunhuntTypeIndex on PuzzleListTable(isFunhunt)";
			db.execSQL(sql);
    }

    public static void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // Dropping the table discards every cached puzzle and local flag; nothing is migrated.
        db.execSQL("DROP TABLE IF EXISTS PuzzleListTable");
        onCreate(db);
    }
    /**
     * Releases the helper's readable and writable databases; each static wrapper pairs one
     * construction with one call here.
     */
    public static void close(){
    	DBHelper.getInstance().closeReadableDatabase();
    	DBHelper.getInstance().closeWritableDatabase();
    }

    public static boolean markPuzzleReportSpam(String puzzleId){
    	boolean ret=false;
    	PuzzleListTable ptb = new PuzzleListTable();
    	ret = ptb.setReportSpam(puzzleId);
		close();
    	return ret;
    }
    
    public static boolean markPuzzleLiked(String puzzleId){
    	boolean ret=false;
    	PuzzleListTable ptb = new PuzzleListTable();
    	ret = ptb.setLiked(puzzleId);
		close();
    	return ret;
    }
    
    public static boolean markPuzzleRemoved(String puzzleId){
    	boolean ret=false;
    	PuzzleListTable ptb = new PuzzleListTable();
    	ret = ptb.setRemoved(puzzleId);
		close();
    	return ret;
    }
    
    /**
     * Sets only the isRemoved column. The number of updated rows is not checked, so an unknown
     * puzzleId still returns true; false comes only from an exception.
     */
    private boolean setRemoved(String puzzleId){
		boolean result=true;
		try{

            ContentValues cv = new ContentValues();
			String[] params = new String[1];
			params[0] = puzzleId;
			cv.put("isRemoved", "1");
			writeDB.update("PuzzleListTable", cv, "puzzleId=?", params);
			
		}catch(Exception e){
			e.printStackTrace();
			result=false;
		}
		return result;    	
    }
    
    /**
     * Reads the row only while liked is still 0, so one puzzle can raise its like count at most
     * once. The blob is parsed, likeCount is incremented (e.g. 4 becomes 5), and the new blob and
     * liked=1 are written together inside one transaction.
     */
    private boolean setLiked(String puzzleId){
		boolean result=true;

		Cursor cursor=null;
		try{
			writeDB.beginTransaction();
			
			String[] columns= new String[]{"puzzleContent",
        			"liked"};
			String[] params = new String[2];
			params[0] = puzzleId;
			params[1] = "0";
			cursor = writeDB.query("PuzzleListTable", columns, "puzzleId=? "
					+ " and liked=?", 
					params, null, null, "");
	    	cursor.moveToFirst();
	    	// nothing to do when the puzzle is missing or already liked
	    	if (cursor.isAfterLast())
	    		result=false;
	    	// The loop body runs at most once because of the break; puzzleId is the primary key,
	    	// so there is at most one row.
	    	while (!cursor.isAfterLast()) {
	    		Puzzle.Builder tempPuzzle = Puzzle.newBuilder();
				byte[] bs = cursor.getBlob(0);
				tempPuzzle.mergeFrom(bs);
				int Likecount = tempPuzzle.getLikeCount();
				tempPuzzle.setLikeCount(Likecount + 1);
				ContentValues cv = new ContentValues();
				String[] whereArgs = new String[1];
				whereArgs[0] = puzzleId;
				cv.put("liked", "1");
				cv.put("puzzleContent", tempPuzzle.build().toByteArray());

				writeDB.update("PuzzleListTable", cv, "puzzleId=?", whereArgs);
				break;
	    		
			}
	    	// The transaction is marked successful even when no row matched, so endTransaction
	    	// commits an empty change while the result stays false.
	    	writeDB.setTransactionSuccessful();
			
		}catch(Exception e){
			e.printStackTrace();
			result=false;
		}finally{
			if (cursor!=null)
				cursor.close();
			writeDB.endTransaction();
		}
		return result;
    }

    /**
     * Same read-then-update pattern as setLiked, but only the reportspam column changes; the blob
     * is not touched.
     */
    private boolean setReportSpam(String puzzleId){
		boolean result=true;
		Cursor cursor=null;
		try{
			writeDB.beginTransaction();
			
			String[] columns= new String[]{"puzzleContent",
				"reportspam"};
			String[] params = new String[2];
			params[0] = puzzleId;
			params[1] = "0";
			cursor = writeDB.query("PuzzleListTable", columns, "puzzleId=?  and " 
					+ "reportspam=?", 
					params, null, null, "");
	    	cursor.moveToFirst();
	    	// nothing to do when the puzzle is missing or already reported
	    	if (cursor.isAfterLast())
	    		result=false;
	    	while (!cursor.isAfterLast()) {
                String[] whereArgs = new String[1];
                whereArgs[0] = puzzleId;
				ContentValues cv = new ContentValues();
				cv.put("reportspam", "1");

				writeDB.update("PuzzleListTable", cv, "puzzleId=?", whereArgs);
                break;
	    	}
	    	writeDB.setTransactionSuccessful();
			
		}catch(Exception e){
			e.printStackTrace();
			result=false;
		}finally{
			if (cursor!=null)
				cursor.close();
			writeDB.endTransaction();
		}
		return result;
    }
    /**
     * Inserts a new row or merges into an existing one inside one transaction. A null poiId in the
     * entry makes equals throw on the update path, which is caught, and the method then returns
     * false.
     */
    public final boolean addPuzzle(PuzzleEntry puzzleentry) {
		Puzzle puzzle = puzzleentry.puzzle;
		boolean result=true;
		String puzzleId = puzzle.getPuzzleId();
		Cursor cursor=null;
		try{
			writeDB.beginTransaction();
            String[] columns= new String[]{"puzzleId", "poiId", "puzzleType"};
			String[] params = new String[1];
			params[0] = puzzleId;
			cursor = writeDB.query("PuzzleListTable", columns, "puzzleId=?", params, null, null, "");
	    	cursor.moveToFirst();
	    	// On insert every flag starts at 0 and localScore is the puzzle's creation time. The
	    	// early return still runs the finally block, which commits the transaction.
	    	if (cursor.isAfterLast()){//insert
				ContentValues cv = new ContentValues();
				cv.put("puzzleId", puzzleId);
				cv.put("puzzleContent", puzzle.toByteArray());
				cv.put("resolved", "0");
				cv.put("liked", "0");
				cv.put("unliked", "0");
				cv.put("commented", "0");
				cv.put("reportspam", "0");
				cv.put("isLocal", (new Long(0)).toString());
				cv.put("localScore", puzzle.getCreateTime());
				cv.put("poiId", puzzleentry.poiId);
				cv.put("userId", puzzle.getAuthorUserId());
                cv.put("puzzleType", puzzleentry.itemType);
				cv.put("isFunhunt", puzzleentry.is_funhunt?1:0);
				writeDB.insert("PuzzleListTable", null, cv);
				writeDB.setTransactionSuccessful();
				return result;
			}else{
				// On update the local flags and localScore are left as stored; only the blob,
				// userId, type, and possibly poiId and isFunhunt change.
				ContentValues cv = new ContentValues();
				cv.put("puzzleId", puzzleId);
				cv.put("puzzleContent", puzzle.toByteArray());
				// Fills in poiId only when the stored value is NULL or empty and the incoming one
				// is not, so a poiId that is already stored is never overwritten.
				if(!puzzleentry.poiId.equals("") && (cursor.isNull(1)||cursor.getString(1).equals("")))
					cv.put("poiId", puzzleentry.poiId);
                cv.put("userId", puzzle.getAuthorUserId());
                // stored type, falling back to 4 when missing or out of range
                int curItemType = 4;
                if(!cursor.isNull(2)) {
                    curItemType = cursor.getInt(2);
                    if(curItemType <=0 || curItemType >7)
                        curItemType = 4;
                }

                // merge the stored type with the incoming one
                if(puzzleentry.itemType<=3) {
                    if(curItemType <=3)
                        curItemType = puzzleentry.itemType;
                }
                else {
                    if(curItemType == puzzleentry.itemType)
                        curItemType = puzzleentry.itemType;
                    else if(curItemType ==1 || curItemType ==2 || curItemType ==3 )
                        curItemType = puzzleentry.itemType;
                    else if (curItemType ==4)
                        curItemType = puzzleentry.itemType;
                    else if (curItemType ==7)
                        ;//keep old
                    else if (puzzleentry.itemType ==4)
                        ;//keep old
                    else
                        curItemType = 7;
                }
                cv.put("puzzleType", curItemType);
				// isFunhunt can be raised to 1 here but is never cleared back to 0.
				if(puzzleentry.is_funhunt)
					cv.put("isFunhunt",1);
				writeDB.update("PuzzleListTable", cv, "puzzleId=?", params);
				writeDB.setTransactionSuccessful();
	    	}
		}catch(Exception e){
			e.printStackTrace();
			result=false;
		}finally{
			if (cursor!=null)
				cursor.close();
			writeDB.endTransaction();
		}
		return result;
    }

    /**
     * Public instance method with no close(); the caller owns the instance and must release the
     * databases. As in setRemoved, a missing row still returns true.
     */
    public final boolean setIsLocal(String puzzleId){
		boolean result=true;
		try{
           ContentValues cv = new ContentValues();
			String[] params = new String[1];
			params[0] = puzzleId;
			cv.put("isLocal", "1");
			writeDB.update("PuzzleListTable", cv, "puzzleId=?", params);
		}catch(Exception e){
			e.printStackTrace();
			result=false;
		}
		return result;
    }
    
    /**
     * Column positions must match the array in readPuzzleByPuzzleId: 0 blob, 1 resolved, 2 liked,
     * 3 unliked, 4 commented, 5 localScore, 6 reportspam, 7 isLocal, 8 isRemoved, 9 resolveStep.
     * Flags only ever set true, so a NULL or 0 column keeps whatever the blob held. Returns null
     * if the blob fails to parse.
     */
    private static Puzzle getPuzzleFromCursor(Cursor cursor){
    	try {

    		Puzzle.Builder tempPuzzle = Puzzle.newBuilder();
			byte[] bs = cursor.getBlob(0);
			tempPuzzle.mergeFrom(bs);
			if(!cursor.isNull(1))
				if(cursor.getInt(1)==1)
					tempPuzzle.setResolved(true);
			if(!cursor.isNull(2))
				if(cursor.getInt(2)==1)
					tempPuzzle.setLiked(true);
			if(!cursor.isNull(3))
				if(cursor.getInt(3)==1)
					tempPuzzle.setUnliked(true);
			if(!cursor.isNull(4))
				if(cursor.getInt(4)==1)
					tempPuzzle.setCommented(true);
			if(!cursor.isNull(5))
				tempPuzzle.setLocalScore(cursor.getLong(5));
			if(!cursor.isNull(6))
				if(cursor.getInt(6)==1)
					tempPuzzle.setReportSpam(true);
			if(!cursor.isNull(7))
				if(cursor.getInt(7)==1)
					tempPuzzle.setIsLocal(true);
			if(!cursor.isNull(8))
				if(cursor.getInt(8)==1)
					tempPuzzle.setIsRemoved(true);
			// A stored step of 0 is ignored, leaving the blob's own value.
			if(!cursor.isNull(9))
				if(cursor.getInt(9)!=0)
					tempPuzzle.setResolveStep(cursor.getInt(9));
			return tempPuzzle.build();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
    }

    public static Puzzle getPuzzleByPuzzleId(String puzzleId) {
		PuzzleListTable ldtb = new PuzzleListTable();
		Puzzle puzzle = ldtb.readPuzzleByPuzzleId(puzzleId);
    	close();
		return puzzle;
	}
	/**
	 * Returns the first matching row, or null when the id is absent or reading fails.
	 */
	private Puzzle readPuzzleByPuzzleId(String puzzleId) {

		Cursor cursor = null;
    	try {

            String[] columns = new String[]{"puzzleContent",
                    "resolved", "liked",
                    "unliked", "commented",
                    "localScore","reportspam",
                    "isLocal","isRemoved",
                    "resolveStep"};
            String[] params = new String[1];
            params[0] = puzzleId;
            cursor = readDB.query("PuzzleListTable", columns, "puzzleId=?", params, null, null, "");
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                return getPuzzleFromCursor(cursor);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally{
            if(cursor!=null)
                cursor.close();
        }
        return null;
	}
    
    /**
     * Minimum localScore across the whole table; any exception yields 0.
     */
    final  public  long getMinLocalScore(){//return minimum time
        long minLocalScore=0;
        try{
        Cursor cursor = readDB.rawQuery("select min(localScore) as minLocalScore from PuzzleListTable", null);
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            minLocalScore= cursor.getLong(0);
        }
         cursor.close();
        
        }catch(Exception e){
          e.printStackTrace();
          minLocalScore=0;
        }
        return minLocalScore;
    }
    
    
    
    /**
     * Expects the columns_all order: indices 0 to 9 match getPuzzleFromCursor, then 10 poiId, 11
     * puzzleType, 12 isFunhunt. NULL lookup columns leave the PuzzleEntry defaults. Returns null
     * on any read or parse failure.
     */
    public static PuzzleEntry getPuzzleEntryFromCursor(Cursor cursor){
    	try {
			PuzzleEntry pe=new PuzzleEntry();
			Puzzle.Builder tempPuzzle = Puzzle.newBuilder();
			byte[] bs = cursor.getBlob(0);
			tempPuzzle.mergeFrom(bs);
			if(!cursor.isNull(1))
				if(cursor.getInt(1)==1)
					tempPuzzle.setResolved(true);
			if(!cursor.isNull(2))
				if(cursor.getInt(2)==1)
					tempPuzzle.setLiked(true);
			if(!cursor.isNull(3))
				if(cursor.getInt(3)==1)
					tempPuzzle.setUnliked(true);
			if(!cursor.isNull(4))
				if(cursor.getInt(4)==1)
					tempPuzzle.setCommented(true);
			if(!cursor.isNull(5))
				tempPuzzle.setLocalScore(cursor.getLong(5));
			if(!cursor.isNull(6))
				if(cursor.getInt(6)==1)
					tempPuzzle.setReportSpam(true);
			if(!cursor.isNull(7))
				if(cursor.getInt(7)==1)
					tempPuzzle.setIsLocal(true);
			if(!cursor.isNull(8))
				if(cursor.getInt(8)==1)
					tempPuzzle.setIsRemoved(true);
			if(!cursor.isNull(9))
				if(cursor.getInt(9)!=0)
					tempPuzzle.setResolveStep(cursor.getInt(9));

            if(!cursor.isNull(10))
                pe.poiId  = cursor.getString(10);

			if(!cursor.isNull(11))
                pe.itemType = cursor.getInt(11);
            if(!cursor.isNull(12))
                if(cursor.getInt(12)==1)
                    pe.is_funhunt=true;

            pe.puzzle = tempPuzzle.build();
			return pe;		
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
    }

    /**
     * Every finder that feeds getPuzzleEntryFromCursor queries with this array, so reordering it
     * shifts the indices that method reads.
     */
    public static String[] columns_all= new String[]{"puzzleContent",
            "resolved", "liked",
            "unliked", "commented",
            "localScore","reportspam",
            "isLocal","isRemoved",
            "resolveStep","poiId",
            "puzzleType","isFunhunt"};

    /**
     * Instance version with no close(); getPuzzleEntryByPuzzleId below wraps it with construction
     * and close().
     */
    public final PuzzleEntry loadPuzzleEntryByPuzzleId(String puzzleId) {
		Cursor cursor = null;
    	try {
            String[] columns= columns_all;
			String[] params = new String[1];
			params[0] = puzzleId;
			cursor = readDB.query("PuzzleListTable", columns, "puzzleId=?", params, null, null, "");
	    	cursor.moveToFirst();
	    	while (!cursor.isAfterLast()) {			
	    		return getPuzzleEntryFromCursor(cursor);	    		
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(cursor!=null)
				cursor.close();
		}
		return null;
	}
    public static PuzzleEntry getPuzzleEntryByPuzzleId(String puzzleId) {
		PuzzleListTable ldtb = new PuzzleListTable();
		PuzzleEntry puzzleentry = ldtb.loadPuzzleEntryByPuzzleId(puzzleId);
    	close();
		return puzzleentry;
	}
    
    
    /**
     * Returns the rows whose puzzleType is 3, unsorted, or null if the query throws; the caller
     * closes the cursor.
     */
    public final Cursor getPyzzleByPuzzleType(){		
    	Cursor cursor=null;
    	try {

            String[] columns= columns_all;
    		String[] params = new String[1];
    		params[0] = "3";
            cursor = readDB.query(
                    "PuzzleListTable", columns,
                    "puzzleType=?", params,
                    null, null, "");

    	} catch (Exception e) {
    		e.printStackTrace();
    	}    	
    	return cursor;		
    }

    /**
     * Merges a fresh puzzle with the stored copy so that counters never go down. Example: incoming
     * likeCount 3 against a stored 5 keeps 5, while incoming 8 keeps 8. Returns null when no row
     * exists for the id.
     */
    public static Puzzle mergePuzzleCount(Puzzle puzzle){
        PuzzleListTable ldtb = new PuzzleListTable();
        Puzzle oldPuzzle = ldtb.readPuzzleByPuzzleId(puzzle.getPuzzleId());
        close();
        if(oldPuzzle==null) {
            return null;
        }
        Puzzle.Builder pb=Puzzle.newBuilder(puzzle);
        // Stored ranks are copied, step and count only, when the incoming puzzle has none; if it
        // has any ranks, its own list is kept as is.
        if (puzzle.getRankCount()==0) {
            if (oldPuzzle.getRankCount()>0) {
                for (int i=0; i<oldPuzzle.getRankCount(); i++) {
                    Rank.Builder rankbuilder = Rank.newBuilder();
                    rankbuilder.setStep(oldPuzzle.getRank(i).getStep());
                    rankbuilder.setCount(oldPuzzle.getRank(i).getCount());
                    pb.addRank(rankbuilder);
                }
            }
        }
        if(puzzle.getResolvedCount()<oldPuzzle.getResolvedCount())
            pb.setResolvedCount(oldPuzzle.getResolvedCount());
        if(puzzle.getLikeCount()<oldPuzzle.getLikeCount())
            pb.setLikeCount(oldPuzzle.getLikeCount());
        if(puzzle.getUnlikeCount()<oldPuzzle.getUnlikeCount())
            pb.setUnlikeCount(oldPuzzle.getUnlikeCount());
        if(puzzle.getSequenceNumber()<oldPuzzle.getSequenceNumber())
            pb.setSequenceNumber(oldPuzzle.getSequenceNumber());
        puzzle=pb.build();
        return puzzle;
    }
    
    

//    direction true: localScore greater than localUpdateTime, false: smaller
	final Cursor findPoiPuzzleByDirection(String poiId, long localUpdateTime, boolean direction){
		Cursor cursor=null;
		try {

            String[] columns= columns_all;
			String[] params = new String[2];
			params[0] = poiId;
			params[1]=(new Long(localUpdateTime)).toString();
			String condition="poiId=? and (localScore"+(direction?">?":"<?")+")";
            cursor = readDB.query(
                    "PuzzleListTable", columns,
                    condition, params,
                    null, null, "localScore desc");

		} catch (Exception e) {
			e.printStackTrace();
		}		
		return cursor;		
	}

    //    direction true: localScore greater than localUpdateTime, false: smaller
    final Cursor findUserPuzzleByDirection(String userId, long localUpdateTime, boolean direction){
        Cursor cursor=null;
        try {

            String[] columns= columns_all;
            String[] params = new String[2];
            params[0] = userId;
            params[1]=(new Long(localUpdateTime)).toString();
            String condition="userId=? and (localScore"+(direction?">?":"<?")+")";
            cursor = readDB.query(
                    "PuzzleListTable", columns,
                    condition, params,
                    null, null, "localScore desc");

        } catch (Exception e) {
            e.printStackTrace();
        }
        return cursor;
    }



    /**
     * Filters on isFunhunt=1 with the same strict localScore bound and newest-first order.
     */
    final Cursor findFunhuntPuzzleByDirection(long localUpdateTime, boolean direction){
        Cursor cursor=null;
        try {

            String[] columns= columns_all;
            String[] params = new String[2];
            params[0] = "1";
            params[1]=(new Long(localUpdateTime)).toString();
            String condition="isFunhunt=? and (localScore"+(direction?">?":"<?")+")";
            cursor = readDB.query(
                    "PuzzleListTable", columns,
                    condition, params,
                    null, null, "localScore desc");

        } catch (Exception e) {
            e.printStackTrace();
        }
        return cursor;
    }

    /**
     * Always uses localScore greater than the bound; used only to count new funhunt rows of one
     * puzzleType.
     */
    private Cursor findTargetTypeFunhuntByDirection(long localUpdateTime, int targetType){
        Cursor cursor=null;
        try {

            String[] columns= columns_all;
            String[] params = new String[3];
            params[0] = "1";
            params[1] = String.valueOf(targetType);
            params[2]=(new Long(localUpdateTime)).toString();
            String condition="isFunhunt=? and (puzzleType=?)"+ " and (localScore>?)";
            cursor = readDB.query(
                    "PuzzleListTable", columns,
                    condition, params,
                    null, null, "localScore desc");

        } catch (Exception e) {
            e.printStackTrace();
        }
        return cursor;
    }





    /**
     * Minimum localScore among one poi's rows; any exception yields 0.
     */
    final  public  long getMinPoiLocalScore(String poiId){
        long minLocalScore=0;
        try{
        	String sql = "select min(localScore) as minSequenceNumber from PuzzleListTable" 
        			+ " where (poiId=?) ";
        	Cursor cursor = readDB.rawQuery(sql, new String[]{poiId});
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                minLocalScore= cursor.getLong(0);
            }
            cursor.close();       
	   }catch(Exception e){
	      e.printStackTrace();
	      minLocalScore=0;
	    }
	    return minLocalScore;
    }
    
    
    
    
    

	/**
	 * Walks rows newest first and returns the first entry whose itemType is 1, or null if none.
	 * The null assignment after moveToNext clears non-matching entries, so a loop that runs off
	 * the end returns null.
	 */
	public static PuzzleEntry findLatestPuzzleByPoiId(String poiId) {
		PuzzleEntry puzzleentry = null;
		Cursor cursor = null;
		PuzzleListTable ldtb = null;
		try {
			ldtb = new PuzzleListTable();
			cursor = ldtb.findPoiPuzzleByDirection(poiId, 0, true);
			if (cursor != null) {
				cursor.moveToFirst();
				while (cursor.isAfterLast() == false) {
					puzzleentry = getPuzzleEntryFromCursor(cursor);
					if (puzzleentry.itemType == 1) {
						break;
					} else {
						cursor.moveToNext();
					}					
					puzzleentry = null;					
				}
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (ldtb != null) {
				close();
			}
		}		
		return puzzleentry;
	}
	/**
	 * Mirrors findLatestPuzzleByPoiId but returns the oldest type-1 entry; this one has no
	 * finally, so an exception skips the cursor and database cleanup.
	 */
	public static PuzzleEntry findOldestPuzzleByPoiId(String poiId) {
		PuzzleEntry puzzleentry = null;
		PuzzleListTable ldtb = new PuzzleListTable();
		Cursor cursor = ldtb.findPoiPuzzleByDirection(poiId, 0, true);
		if (cursor != null) {
			// rows are sorted newest first, so walk backwards from the oldest
			cursor.moveToLast();
			while (cursor.isBeforeFirst() == false) {
				puzzleentry = getPuzzleEntryFromCursor(cursor);
				if (puzzleentry.itemType == 1) {
					break;
				} else {
					cursor.moveToPrevious();
				}				
				puzzleentry = null;	
			}
		}
		if (cursor != null) {
			cursor.close();
		}
		close();
		return puzzleentry;
	}

	/**
	 * Removes the row entirely, so its local flags are lost too; failures are only logged.
	 */
	public static void delPuzzleEntryByPuzzleId(String puzzleId) {
		PuzzleListTable ldtb = new PuzzleListTable();
		try {
			String[] params = new String[1];
			params[0] = puzzleId;
			ldtb.writeDB.delete("PuzzleListTable", "puzzleId=?", params);
		} catch (Exception e) {
			e.printStackTrace();
		}
		close();
	}

    /**
     * Counts funhunt rows of targetType whose localScore is above maxid, e.g. how many arrived
     * after the newest one already shown; 0 if the query failed.
     */
    public static int getNewFunhuntPuzzle(long maxid, int targetType){
        int count = 0;
        PuzzleListTable ldtb = new PuzzleListTable();
        Cursor cursor =  ldtb.findTargetTypeFunhuntByDirection(maxid, targetType);
        if(cursor != null)
            count = cursor.getCount();

        close();
        if (cursor!=null) cursor.close();
        return count;
    }

    /**
     * Counts the poi's rows with localScore strictly above maxid.
     */
    public static int getNewPOIPuzzle(String poiId, long maxid){
        int count = 0;
        Cursor cursor = null;
        PuzzleListTable ldtb = new PuzzleListTable();
        cursor = ldtb.findPoiPuzzleByDirection(poiId, maxid, true);
        if(cursor != null)
            count = cursor.getCount();
        close();
        if (cursor!=null) cursor.close();
        return count;
    }

    public static void  updatePuzzleStatus(String puzzleId, String status){
        PuzzleListTable ldtb = new PuzzleListTable();
        ldtb.setPuzzleStatus(puzzleId, status);
        close();
    }

    /**
     * The demoted status lives only inside the blob, not in a column; returns false when the id
     * has no row or the blob cannot be parsed.
     */
    private boolean setPuzzleStatus(String puzzleId, String status){
        boolean result=true;
        Cursor cursor=null;
        try{
            writeDB.beginTransaction();
            String[] columns=new String[]{"puzzleContent"};
            String[] params = new String[1];
            params[0] = puzzleId;
            cursor = writeDB.query("PuzzleListTable", columns, "puzzleId=?", params, null, null, "");
            cursor.moveToFirst();
            if(!cursor.isAfterLast()){
                Puzzle.Builder tempPuzzle = Puzzle.newBuilder();
                byte[] bs = cursor.getBlob(0);
                tempPuzzle.mergeFrom(bs);
                tempPuzzle.setDemotedStatus(status);
                ContentValues cv = new ContentValues();
                String[] whereArgs = new String[1];
                whereArgs[0] = puzzleId;
                cv.put("puzzleContent", tempPuzzle.build().toByteArray());
                writeDB.update("PuzzleListTable", cv, "puzzleId=?", whereArgs);
            }
            else
                result=false;
            writeDB.setTransactionSuccessful();
        }catch(Exception e){
            e.printStackTrace();
            result=false;
        }finally{
            if (cursor!=null)
                cursor.close();
            writeDB.endTransaction();
        }
        return result;
    }
}
