/*
 * Downloads a batch of puzzles by id on a background thread and, if the download reports success,
 * broadcasts an update request while the puzzle list screen is the current activity.
 * doInBackground builds the downloader and returns its result, which onPostExecute reads on the UI
 * thread.
 */
package com.calvavo;

import android.content.Intent;
import android.os.AsyncTask;

import java.util.List;

public class AsyncPuzzleBatchLoader extends AsyncTask
{
	private static final String Tag = AsyncPuzzleBatchLoader.class.getName();
	private List<String> puzzleIdList;
	private boolean needDownloadFile;
	private boolean needBroadCast;
	private PuzzleBatchDownloader puzzleBatchDownloader;
	
	public AsyncPuzzleBatchLoader(List<String> puzzleIdList)
	{
		this.puzzleIdList = puzzleIdList;
		// Both flags start true and nothing in this class changes them, so every run fetches files
		// and may broadcast.
		this.needDownloadFile = true;
		this.needBroadCast = true;
	}
	
	@Override
	protected Object doInBackground(Object... params)
	{
		puzzleBatchDownloader = new PuzzleBatchDownloader(puzzleIdList, this.needDownloadFile);
		return puzzleBatchDownloader.download();
	}
	
	@Override
	protected void onPostExecute(Object result)
	{
		// The cast expects download() to have returned a Boolean.
		boolean success = (Boolean)result;
		
		// Nothing is sent after a failed download or while another screen is in front.
		if (success && needBroadCast)
		{
			/* notify Puzzle List/Grid to update */
			if (CalvaVoApplication.isCurActivityFunhuntList())
			{
	            Intent intent = new Intent("com.calvavo.funhunt_puzzle");
	            String[] messageUpdate = {"doUpdate"};
	            intent.putExtra("messageUpdate", messageUpdate);
	            CalvaVoApplication.getContext().sendBroadcast(intent);
			}
		}
	}
}
