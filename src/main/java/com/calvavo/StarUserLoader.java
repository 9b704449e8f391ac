/*
 * Loads the star list for StarListFragment in the background. It reads at most 20 parsed rows from
 * StarListTable, taken in latest-update order, and then sorts them by star rank with the highest
 * first. When the cache gives nothing, it runs StarListDownloader once and reads the table again.
 * onStartLoading forces a fresh load on every start instead of reusing earlier results.
 */
package com.calvavo;

import android.content.AsyncTaskLoader;
import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class StarUserLoader extends AsyncTaskLoader{
    private static final String Tag = StarUserLoader.class.getName();
    
    public StarUserLoader(Context context) {
        super(context);
    }
    
	/**
	 * Sorts by star rank with the highest first; rank 5 sorts ahead of rank 3. Equal ranks keep
	 * their update-time order, because Collections.sort is stable.
	 */
	public static final Comparator<StarEntry> comparatorHead = new Comparator<StarEntry>() {
		public int compare(StarEntry entry1, StarEntry entry2) {
			if (entry1.starInfo.getStarRank() < entry2.starInfo.getStarRank()) {
				return 1;
			} else if (entry1.starInfo.getStarRank() > entry2.starInfo.getStarRank()) {
				return -1;
			}

			return 0;
		}
	};
    
	private StarListDownloader starListDownloader = new StarListDownloader(20, 200000, "", false, 0L);
    
    @Override
    public Object loadInBackground() {
        List<StarEntry> entries = loadEntries();
        // A null or empty result triggers one download. The table is then read again, and that
        // result is returned as it is, even if it is still null.
        if (entries != null && entries.size() > 0 ) {
		} else {

			starListDownloader.download();

			// 再次尝试获取数据
			entries = loadEntries();
		}
        
        return entries;
    }


	private static List<StarEntry> loadEntries() {
        StarListTable table = new StarListTable();
        Cursor cursor = null;
        try {
            cursor = table.getAllStar();
            // A null result covers both an empty table and a failed query.
            if (cursor == null || cursor.getCount() == 0){
            	return null;
            }

			ArrayList<StarEntry> listOfEntries = new ArrayList<StarEntry>(20);
			cursor.moveToFirst();
			// The cursor moves on before the null check, so rows that fail to parse are skipped
			// without stalling the loop. The rank sort covers only these first 20 entries.
			while ( listOfEntries.size() < 20 && !cursor.isAfterLast()) {
				StarEntry starEntry = StarListTable.getStarEntryFromCursor(cursor);
				cursor.moveToNext();
				if (starEntry == null) continue;
				listOfEntries.add(starEntry);
			}
			Collections.sort(listOfEntries, comparatorHead);
			return listOfEntries;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
                cursor.close();
            }
            // The cursor is closed before the table releases its database handles.
            table.close();
		}
		return null;
	}
	
	@Override
	protected void onStartLoading() {
		this.forceLoad();
	}    
    
}
