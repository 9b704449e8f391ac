/*
 * Downloads star ranking pages on a background thread, up to maxDownloadNumber entries per
 * request, and clears the star list held by Background after a successful run. Each loop pass
 * resolves the cursor user to a rank through the local star table, downloads one page, then moves
 * the cursor to the page's minUserId.
 */
package com.calvavo;

import android.os.AsyncTask;

public class AsyncStarListLoader extends AsyncTask
{
	private static final String Tag = AsyncStarListLoader.class.getName();
	private StarListDownloader starListDownloader;
	private int maxDownloadCount;
	private int maxDownloadNumber = 20;
	private int timeOutMs = 200000; // 200s
	private String startUserId;
	private long startStarRank;
	private boolean scanForward;
	
	public AsyncStarListLoader(String userId)
	{
		this.startUserId = userId;
		this.startStarRank = 0;
		this.scanForward = false;
		// With maxDownloadCount at 1 the loop makes exactly one request: after it count is 1, so
		// the check at the top of the next pass breaks with success even when a full page came
		// back.
		this.maxDownloadCount = 1; 
	}
	
	@Override
	protected Object doInBackground(Object... params)
	{
		StarListDownloader.StarListDownloadResponse response = null;
		boolean success = true;
		int count = 0;
		String userId = this.startUserId;
		long starRank = this.startStarRank;
		do
		{
			if (count >= maxDownloadCount)
			{
				success = true;
				break;
			}
			
			// An empty userId means no cursor user; if the user is not in the local table, the
			// cursor is dropped and the last rank (0 on the first pass) is used.
			if (!userId.equals(""))
			{
				StarEntry starEntry = StarListTable.getStarEntryByUserId(CalvaVoApplication.getContext(), userId);
				if (starEntry != null)
				{
					starRank = starEntry.starInfo.getStarRank();
				}
				else
				{
					userId = "";
				}
			}
			
			starListDownloader = new StarListDownloader(maxDownloadNumber, timeOutMs, userId, this.scanForward, starRank);
			response = starListDownloader.download();
			
			userId = response.minUserId;
			count++;
			
			if (!response.flag)
			{
				success = false;
				break;
			}
		}
		while (response.reqCount == response.resCount);
		
		return success;
	}
	
	@Override
	protected void onPostExecute(Object result)
	{
		boolean success = (Boolean)result;
		if (!success)
		{
			return;
		}
		
		Background.clearStarList(CalvaVoApplication.getContext());
	}
	
}
