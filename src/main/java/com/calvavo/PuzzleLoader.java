/*
 * Loads a page of up to 20 puzzles for one POI on a background thread, first from the local puzzle
 * table, then from the server when the local read comes back empty. The constructor takes its
 * paging inputs from a Bundle and builds the downloader. onStartLoading forces a fresh load every
 * time. loadInBackground branches on findBefore, which also picks the table query direction and
 * the final ordering in loadEntriesNew. When the local page is empty, the outcome depends on the
 * caller's current list size, whether the POI was loaded before, and a per-POI timestamp in
 * SharedPreferences. That timestamp, read by needRefreshDownload and written by
 * setPOIRefreshDownloadTime, limits how often background refreshes are queued.
 */
package com.calvavo;

import android.content.AsyncTaskLoader;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PuzzleLoader extends AsyncTaskLoader {
    private double hotspotLatitude;
    
    private double hotspotLongitude;
    
    private String poiId;
    
    private long baseScore = 0; 
    private long baseUpdateTime = 0;
    
    /**
     * Passed as the direction flag to findPoiPuzzleByDirection. It selects the branch in
     * loadInBackground and decides whether loadEntriesNew reverses the sorted list.
     */
    boolean findBefore = false;
    
    /**
     * Becomes true only in the findBefore=false path, when the server returns fewer puzzles than
     * requested. It is set before the second loadEntriesNew call, so every entry from that re-read
     * gets is_last = true.
     */
    private boolean isLast;
    
    private MD5Helper md5Helper = null;
    
    private static final String Tag = PuzzleLoader.class.getName();
    
    private String startPuzzleId;
    
    private int curPuzzleSize;
    
    private boolean isLoadPuzzleBefore;
    
    private PuzzleDownloader puzzleDownloader;
 
    public PuzzleLoader(Context context, Bundle args) {
        super(context);
        
        baseScore = args.getLong("baseScore");
        findBefore = args.getBoolean("findBefore");
        hotspotLatitude = args.getDouble("hotspotLatitude");
        hotspotLongitude = args.getDouble("hotspotLongitude");
        poiId = args.getString("poiId");
        startPuzzleId = args.getString("startPuzzleId");
        baseUpdateTime = args.getLong("baseUpdateTime");
        // Number of puzzles the caller already shows. A value above zero keeps the findBefore path
        // from downloading synchronously.
        curPuzzleSize = args.getInt("currentPuzzleSize");
        
        
        isLast = false;
        
        md5Helper = new MD5Helper();
        
        // Built once per loader. It is used only when the POI was never loaded before and a
        // refresh is due.
        puzzleDownloader = new PuzzleDownloader(
        		Utility.getLanguage(),
        		hotspotLatitude,
        		hotspotLongitude,
				poiId
        		); 
    }

    @Override protected void onStartLoading() {
        // There is no cached result, so every start runs loadInBackground again.
        forceLoad();
    }

    /**
     * Reads up to 20 usable rows around baseUpdateTime. Rows that are null or have itemType 3 are
     * skipped. Puzzles in the POI's checkpoint list queue a background load starting at that
     * puzzle, and wave lengths are attached. Returns null when the query gives no cursor or
     * anything throws.
     */
    private List<PuzzleEntry> loadEntriesNew() {
    	PuzzleListTable puzzleList = new PuzzleListTable();
    	long minLocalScore = puzzleList.getMinPoiLocalScore(poiId);
    	List<String> checkpointList = Utility.getPoiPuzzleCheckpointList(poiId);
    	List<PuzzleEntry> list;
        Cursor cursor = null;
        try {
            list = new ArrayList<PuzzleEntry>(20);
            if (findBefore) {
            	cursor = puzzleList.findPoiPuzzleByDirection(poiId, baseUpdateTime, true);
            } else {
            	cursor = puzzleList.findPoiPuzzleByDirection(poiId, baseUpdateTime, false);
            }
            if (cursor == null) {
                return null;
            }
			cursor.moveToFirst();
			// Skipped rows do not count toward the 20, so more than 20 rows may be read to fill
			// the page.
			while ((list.size() < 20) && (false == cursor.isAfterLast())) {
				PuzzleEntry puzzleEntry =  PuzzleListTable.getPuzzleEntryFromCursor(cursor);
				// The cursor advances before the skip checks, so each continue moves to the next
				// row instead of re-reading the same one forever.
				cursor.moveToNext();
				if (puzzleEntry == null || puzzleEntry.itemType == 3) {
					continue;
				}
				if (checkpointList != null) {
				    if (checkpointList.contains(puzzleEntry.puzzle.getPuzzleId())) {
				    	Background.asyncLoadPoiPuzzle(getContext(), poiId, puzzleEntry.puzzle.getPuzzleId());	
				    }
				}
				
				if (isLast) {
					puzzleEntry.is_last = true;
				}
				if (puzzleEntry.puzzle.hasWave()) {
				    // The wave length comes from the puzzle's local wave file.
				    int waveLength = Utility.getWaveLength(FileHelper.getPuzzleWaveFile(puzzleEntry.puzzle.getPuzzleId()));
				    puzzleEntry.waveLength = waveLength;
				}
				list.add(puzzleEntry);
			}
			// After the shared sort, the findBefore=false page is reversed. For example, a sorted
			// A, B, C comes back as C, B, A.
			PuzzleListAdjust.sort(list);
			if (findBefore == false) {
				Collections.reverse(list);
			}			
        } catch (Exception e){
			e.printStackTrace();
			list = null;
		} finally {
	        // This finally block also runs on the early return of null, so the cursor and the
	        // table are closed on every path.
	        if (cursor != null) {
	            cursor.close();
	        }  
	        PuzzleListTable.close();
		}
        return list;
    }

    @Override public List<PuzzleEntry> loadInBackground() {
    	List<PuzzleEntry> entries = null;
    	
    	StringBuilder sb = new StringBuilder();
    	sb.append("loadEntries,poiid=").append(poiId).append(",findBefore=").append(findBefore).append(",loadedBefore=")
    	        .append(isLoadPuzzleBefore).append(",startPuzzleId=").append(startPuzzleId).append(",baseUpdateTime=").append(baseUpdateTime);
    	
    	//whether all the puzzles under the poi are downloaded from the server? 
    	//isLoadedBefore, true: yes, false: no
    	boolean isLoadedBefore = Utility.getIsPOILoadedPuzzleBefore(poiId);
        //1.find puzzle from local database
    	List<PuzzleEntry> localEntries = loadEntriesNew();
		// Local hits are returned directly. A server refresh is only queued in the background, at
		// most once per refresh interval.
		if (findBefore) {
			//find before 
			if (localEntries != null && localEntries.size() > 0) {
				entries = localEntries;
				//refresh downloader
				if (needRefreshDownload(poiId)) {
        			Background.asyncLoadPoiPuzzle(getContext(), poiId, "");
        			setPOIRefreshDownloadTime(poiId);
				}
			} else  {
				// The caller already has puzzles, so an empty or null local page is returned as it
				// is. At most a background refresh is queued.
				if (curPuzzleSize > 0) {
				    if (needRefreshDownload(poiId)) {
	                    sb = new StringBuilder();
		                sb.append("curPuzzleSize>0, isLoadedBefore=").append(isLoadedBefore).append("| curPuzzleSize=").append(curPuzzleSize);
					    Background.asyncLoadPoiPuzzle(getContext(), poiId, "");
					    setPOIRefreshDownloadTime(poiId);
				    } else {
				    	sb = new StringBuilder();
				        sb.append("curPuzzleSize>0, isLoadedBefore=").append(isLoadedBefore).append("| curPuzzleSize=").append(curPuzzleSize)
				                .append(", latest async loader less than 5 minutes");
				    }
					entries = localEntries;
				} else {
				    // The POI was fully loaded earlier, so nothing is fetched synchronously and
				    // entries stays null.
				    if (isLoadedBefore) {
					    if (needRefreshDownload(poiId)) {
		        			Background.asyncLoadPoiPuzzle(getContext(), poiId, "");
		        			setPOIRefreshDownloadTime(poiId);
				    	}
				    } else {
				        if (needRefreshDownload(poiId)) {
				        	// The timestamp is written before the blocking download, so a download
				        	// that fails is not retried until the interval passes again. If no
				        	// refresh is due, entries stays null.
				        	setPOIRefreshDownloadTime(poiId);
		                    //2.1 check the poi has puzzles? If yes, download puzzle and start the async download task
		                    puzzleDownloader.download();
		                    // After the synchronous download, background loading goes on from the
		                    // oldest stored puzzle, and the page is re-read from the table.
		                    PuzzleEntry oldestPuzzleEntry = PuzzleListTable.findOldestPuzzleByPoiId(poiId);
		                    if (oldestPuzzleEntry != null) {
		                	    Background.asyncLoadPoiPuzzle(getContext(), poiId, oldestPuzzleEntry.puzzle.getPuzzleId());
		                    }
		                    entries = loadEntriesNew();
				        }
	                    
				    }
				}
			}
		} else {
		    //find after 
		    if (localEntries != null && localEntries.size() > 0) {
		        // With findBefore=false, local rows win, and the server is only asked when there
		        // are none.
		        entries = localEntries;
		    } else {
		    	sb = new StringBuilder();
		        sb.append("PuzzleLoader no puzzles found, findBefore=false, load more after puzzleId=").append(startPuzzleId);

		        //download up to 20 puzzles after startPuzzleId
		        PoiPuzzleDownloader ppd = new PoiPuzzleDownloader(20, 200000, poiId, startPuzzleId, false , 0);
		        PoiPuzzleDownloader.PoiPuzzleDownloadResponse response = ppd.download();
		        // For example, a request for 20 that returns 12 marks the end of the list. A full
		        // 20 instead queues a background load from response.minPuzzleId.
		        if (response.resCount < response.reqCount) {
			    	sb = new StringBuilder();
			        sb.append("PuzzleLoader no more puzzles download after puzzleId=").append(startPuzzleId).append(", set isLast=true");

		        	isLast = true;
		        } else {
		        	sb = new StringBuilder();
		            sb.append("PuzzleLoader has more puzzles download after puzzleId=").append(startPuzzleId).append(" async download after puzzleId=").append(response.minPuzzleId);

		        	//continue with the async download
		        	Background.asyncLoadPoiPuzzle(getContext(), poiId, response.minPuzzleId);
		        }
		        // Downloaded puzzles are re-read from the local table, with the last flag applied.
		        entries = loadEntriesNew();
		    }
		}
    	
        return entries;
    }
	
    /**
     * Stores the current time under a key made from the POI id. This is the mark
     * needRefreshDownload compares against.
     */
    private static void setPOIRefreshDownloadTime(String poiId) {
    	long currentTime = DateHelper.currentDateTimeLong();
    	SharedPreferences sharePrefs = CalvaVoApplication.getContext().getSharedPreferences("poi_puzzle_update_preferences", Context.MODE_PRIVATE);
    	SharedPreferences.Editor editor = sharePrefs.edit();
		editor.putLong("poi_puzzle_update_" + poiId, currentTime);
		editor.commit();
    }
    
    /**
     * A POI with no stored time reads as 0, so it counts as due as long as the current time
     * exceeds the interval. The comparison is strict, so an elapsed time exactly equal to the
     * interval is not due.
     */
    private static boolean needRefreshDownload(String poiId) {
        SharedPreferences sharePrefs = CalvaVoApplication.getContext().getSharedPreferences("poi_puzzle_update_preferences", Context.MODE_PRIVATE);
        long lastUpdatePoiPuzzleTime = sharePrefs.getLong("poi_puzzle_update_" + poiId, 0);
    	long currentTime = DateHelper.currentDateTimeLong();
    	if (currentTime - lastUpdatePoiPuzzleTime > Constants.FUNHUNT_REFRESH_DOWNLOAD_INTERVAL_MS) {
    		return true;
    	} else {
    		return false;
    	}
    }
}
