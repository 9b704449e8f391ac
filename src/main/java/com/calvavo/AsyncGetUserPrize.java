/*
 * Fetches a user's prize list from the server endpoint, built from the root URL and a string
 * resource, on a background thread. An OK result is kept in res, and onPostExecute writes it into
 * UserInfoTable for that user on the main thread. Any other result leaves the table untouched.
 */
package com.calvavo;

import android.os.AsyncTask;

import com.calvavo.model.ListPrizeResponse;

public class AsyncGetUserPrize extends AsyncTask<Void, Void, Boolean> {
    private final static String Tag = AsyncGetUserPrize.class.getName();
    private String userId;
    /**
     * ret holds the non-OK result code on failure. res is set only on success.
     */
    ListPrizeResponse.Result ret = null;
    ListPrizeResponse res = null;
    public AsyncGetUserPrize(String userId) {
        this.userId = userId;
    }
    @Override
    protected Boolean doInBackground(Void... voids) {
        String urlEndPoint = Utility.getRootUrl() + CalvaVoApplication.getContext().getString(R.string.ray_list_prize_url);
        UserPrizeGetHelper userPrizeGetHelper = new UserPrizeGetHelper(urlEndPoint, userId);
        ListPrizeResponse response = userPrizeGetHelper.get();
        Logger.d(Tag, "endpoint =" + urlEndPoint + ", AsyncGetUserPrize response: " + ((response == null) ? " null ": response.getResult()));
        if (response != null && response.getResult() == ListPrizeResponse.Result.OK) {
            res = response;
            return true;
        }else {
            if (response != null) {
                ret = response.getResult();
            }
            return false;
        }
    }
    @Override
    protected void onPostExecute(Boolean bSucc) {
        // On failure res is null, so nothing is written.
        if (!bSucc) return;
        UserInfoTable userInfoTable = new UserInfoTable();
        userInfoTable.updatePrizeInfoFollowUser(userId, res);
        // The table is opened per call and closed right after the single update.
        userInfoTable.close();
    }
}
