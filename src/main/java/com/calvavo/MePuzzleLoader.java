/*
 * Loads one page of a user's puzzles in the background. loadInBackground first reads up to 20
 * matching rows from PuzzleListTable. If none come back, it runs MePuzzleDownloader once and reads
 * the table again, flagging entries as the last page when the server returned fewer items than
 * requested. Entries are filtered by media type for the target tab and ordered by local score.
 */
package com.calvavo;

import android.content.AsyncTaskLoader;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;

import com.calvavo.model.LiveShowProfile;
import com.calvavo.model.Puzzle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MePuzzleLoader extends AsyncTaskLoader {
	private static final String Tag = MePuzzleLoader.class.getName();

	private long baseScore = 0;
	private long baseUpdateTime = 0;
	private long startPuzzleTime = 0;
	boolean findBefore = false;
	private String startPuzzleId;
	private String userId;
	private int puzzleType; // type of target puzzle list: 1 for photo, otherwise live show

	private MePuzzleDownloader mePuzzleDownloader;
	
	private MD5Helper md5Helper = null;
	private boolean isLast;

	public MePuzzleLoader(Context context, Bundle args) {
		super(context);

		baseScore = args.getLong("baseScore");
		findBefore = args.getBoolean("findBefore");
		startPuzzleId = args.getString("startPuzzleId");
		baseUpdateTime = args.getLong("baseUpdateTime");
		userId = args.getString("userId",LoginSession.getUserId());
		// args must hold a non-null startPuzzleId, since equals is called on it. An id not found
		// in PuzzleListTable is cleared, and the start time stays 0 before both go to the
		// downloader.
		if (!startPuzzleId.equals("")){
			Puzzle puzzle = PuzzleListTable.getPuzzleByPuzzleId(startPuzzleId);
			if (puzzle!=null){
				startPuzzleTime = puzzle.getCreateTime();
			}else{
				startPuzzleId="";
			}
		}
		if(args.containsKey("targetPuzzleType")){
			puzzleType = args.getInt("targetPuzzleType",0);
		} else {
			puzzleType = 0;
		}
			
		md5Helper = new MD5Helper();
	
		mePuzzleDownloader = new MePuzzleDownloader(startPuzzleId, findBefore, startPuzzleTime, userId);
	}
	
	private List<PuzzleEntry> loadEntriesNew() {
		
		PuzzleListTable puzzleListTable = new PuzzleListTable();
		Cursor cursor = null;
		try {
			// findBefore picks the direction of the query relative to baseUpdateTime.
			if (findBefore){
				cursor = puzzleListTable.findUserPuzzleByDirection(userId, baseUpdateTime,true);
			}else{
				cursor = puzzleListTable.findUserPuzzleByDirection(userId, baseUpdateTime,false);
			}
			
			new StringBuilder()
			.append("cursor count: ")
			.append(cursor.getCount());
			
			List<PuzzleEntry> entries =
					new ArrayList<PuzzleEntry>(20);
			
			int max = 20; 
			// Stops after 20 kept entries; skipped rows do not count toward that limit.
			for( cursor.moveToFirst() ; entries.size()<max && !cursor.isAfterLast() ; cursor.moveToNext()){
				PuzzleEntry entry = PuzzleListTable.getPuzzleEntryFromCursor(cursor);
				// isLast keeps the result of the latest download in loadInBackground and is false
				// before any download.
				if (isLast && null != entry) {
					entry.is_last = true;
				}
				if (null == entry || null == entry.puzzle || 3 == entry.itemType || "delete".equals(entry.puzzle.getDemotedStatus()))
					continue;
				
				if(entry.puzzle.getIsDeleted())
					continue;
				
				// With puzzleType 1, only entries that are not live shows are kept. With any other
				// value, only live shows whose profile has an avatar are kept.
				if(puzzleType==1 && entry.puzzle.getMediaType()==Puzzle.MediaType.LIVE_SHOW){
					//it is pure photo tab and current puzzle is live show
				}else if(puzzleType!=1 && entry.puzzle.getMediaType()!=Puzzle.MediaType.LIVE_SHOW){ 
					//it is pure live show tab and current puzzle is pure photo
				}else{
					if(entry.puzzle.getMediaType()==Puzzle.MediaType.LIVE_SHOW){
						LiveShowProfile lp = entry.puzzle.getLiveShow();
						if(lp==null || !lp.getHasAvatar())
							//it is live show tab, need check live show avatar exsitense.
							continue;
					}
					
					if(entry.puzzle.hasWave()){
						int waveLength = Utility.getWaveLength(FileHelper.getPuzzleWaveFile(entry.puzzle.getPuzzleId()));
						entry.waveLength = waveLength;
					}
					entries.add(entry);
				}
			}
			// Sorting gives ascending local score, and when not searching before, the list is
			// reversed to descending.
			MePuzzleListAdjust.sort(entries);
			if(!findBefore)
				Collections.reverse(entries);
			return entries;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			PuzzleListTable.close();
		}

		return null;
	}	

	@Override
	protected void onStartLoading() {
		// Every start forces a new load, so no earlier result is handed back from a cache.
		forceLoad();
	}

	@Override
	public Object loadInBackground() {
		
		List<PuzzleEntry> puzzleList = loadEntriesNew();
		
		if (null == puzzleList || 0 == puzzleList.size()) {
			isLast=false;
			
			MePuzzleDownloader.MePuzzleDownloadResponse rsp = mePuzzleDownloader.download();
			// Fewer results than requested means the server has no more, so the second read is
			// marked as the last page.
			if (rsp.resCount  < rsp.reqCount){
				isLast=true;
			}
			puzzleList = loadEntriesNew();
		}
		
		return puzzleList;
	}


}
