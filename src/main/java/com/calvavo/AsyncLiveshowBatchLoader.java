/*
 * Downloads a given list of liveshows by id in one batch on a background thread. The downloader's
 * success flag is returned, and onPostExecute does nothing with it.
 */
package com.calvavo;

import android.os.AsyncTask;

import java.util.List;

public class AsyncLiveshowBatchLoader extends AsyncTask<Void, Void, Boolean> {
    private static final String Tag = AsyncLiveshowBatchLoader.class.getName();
    private List<String> liveshowIdList;
    private LiveshowBatchDownloader liveshowBatchDownloader;

    @Override
    protected Boolean doInBackground(Void... voids) {
        liveshowBatchDownloader = new LiveshowBatchDownloader(liveshowIdList);
        return liveshowBatchDownloader.download();
    }

    protected void onPostExecute(Boolean result) {
    }

    public AsyncLiveshowBatchLoader(List<String> liveshowIdList) {
        this.liveshowIdList = liveshowIdList;
    }
}
