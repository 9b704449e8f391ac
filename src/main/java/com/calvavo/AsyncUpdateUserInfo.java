/*
 * Fetches one user's profile from the server on a background thread. On an OK result it writes the
 * profile into the non-friend contacts and the follow, followed and user info tables, refreshes
 * the login session for the signed-in user, and then requests that user's prize data.
 * doInBackground stores the response in res for onPostExecute.
 */
package com.calvavo;

import android.content.Context;
import android.os.AsyncTask;

import com.calvavo.model.UserGetProfileResponse;

public class AsyncUpdateUserInfo extends AsyncTask
{
	private static final String Tag = AsyncUpdateUserInfo.class.getName();
	
	private String userId;
	/**
	 * ret holds the result code when a non-OK response came back; res is set only on OK, so
	 * onPostExecute reads it only after a true result.
	 */
	UserGetProfileResponse.Result ret = null;
	UserGetProfileResponse res = null;
	
	public AsyncUpdateUserInfo(String targetUserId)
	{
		this.userId = targetUserId;
	}
	
	@Override
	protected Object doInBackground(Object... params)
	{
		String endpoint = Utility.getRootUrl() + CalvaVoApplication.getContext().getString(R.string.user_get_profile_request_fragment);
		String curUserId = LoginSession.getUserId();
		String targetUserId = this.userId;
		String targetNickName = "";
		String relationMode = "";
		UserGetProfileResponse response = new UserProfileGetHelper(endpoint, curUserId, targetUserId, targetNickName, relationMode).get();
		// A null response and any non-OK result both return false, so nothing is written locally.
		if(response != null && response.getResult() == UserGetProfileResponse.Result.OK)
		{
			res = response;
			return true;
		}
		if(response != null)
		{
			ret = response.getResult();
		}
		return false;
	}
	
	@Override
	protected void onPostExecute(Object result)
	{
		boolean success = (Boolean)result;
		
		if (!success)
		{
			return;
		}
		
		/* save to non friend contact table */
		Utility.addNonFriend(this.userId, 5, res.getNickname(), "");
		
		FollowUserTable followUserTable = new FollowUserTable();
		followUserTable.updateFollowUserInfo(this.userId, res);
		followUserTable.close();
		
		FollowedUserTable followedUserTable = new FollowedUserTable();
		followedUserTable.updateFollowedUserInfo(this.userId, res);
		followedUserTable.close();
		
		UserInfoTable userInfoTable = new UserInfoTable();
		userInfoTable.updateGiftInfoFollowUser(this.userId, res);
		userInfoTable.close();
		
		// The login session is refreshed only when the fetched profile belongs to the signed-in
		// user.
		if (this.userId.equals(LoginSession.getUserId()))
		{
			LoginSession.updateUserInfo(res);
		}
		
		Context context = CalvaVoApplication.getContext();
		Background.asyncGetUserPrize(context, this.userId);
	}
}
