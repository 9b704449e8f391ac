/*
 * Loads one page of withdrawal records on a background thread. The constructor reads the start
 * times, direction, user id and target status from the Bundle and builds a UserWithdrawDownloader
 * with them. loadInBackground runs the download, sets isLast, and wraps each returned profile in a
 * WithdrawEntry. The activity reads findBefore and isLast after the load finishes.
 */
package com.calvavo;

import android.content.AsyncTaskLoader;
import android.content.Context;
import android.os.Bundle;

import com.calvavo.model.WithdrawalProfile;

import java.util.ArrayList;
import java.util.List;

public class MeWithdrawListLoader extends AsyncTaskLoader<List<WithdrawEntry>> {

    final private static String Tag = com.calvavo.MeWithdrawListLoader.class.getName();
    
    boolean findBefore = false;
    private long startApplyTime;
    private long startFinishTime;
    private int targetStatus;
    private String withdrawUserId = null;
    private UserWithdrawDownloader userWithdrawDownloader;
    boolean isLast;
    
    private MD5Helper md5Helper = null;

    @Override
    public List<WithdrawEntry> loadInBackground() {
    	// Reset on every run so a previous page's result does not carry over.
    	isLast = false;
    	UserWithdrawDownloader.UserWithdrawDownloaderResponse response = userWithdrawDownloader.download();
		// Fewer results than requested marks the end, for example 15 returned for 20 requested.
		if(response.resCount < response.reqCount) {
			isLast = true;
		}
		
		List<WithdrawEntry> data = null;
		// A failed response or an empty list yields null, which the activity treats like an empty
		// page.
		if(response.flag && response.resCount > 0 && response.withdrawalProfileList != null && response.withdrawalProfileList.size() > 0) {
			data = new ArrayList<WithdrawEntry>();
			for(WithdrawalProfile wp : response.withdrawalProfileList) {
				data.add(new WithdrawEntry(wp));
			}			
		}
        
        return data;
    }


    public MeWithdrawListLoader(Context context, Bundle args) {
        super(context);

        this.findBefore = args.getBoolean("findBefore");
        this.startApplyTime = args.getLong("kStartApplyTime");
        this.startFinishTime = args.getLong("kStartFinishTime");
        // Falls back to the session's user id when the Bundle has no "userId".
        this.withdrawUserId = args.getString("userId", LoginSession.getInstance().getUserId());
        // Status 0 is used when the key is absent, and loadTail never sets it.
        if(args.containsKey("kTargetStatus")) {
        	this.targetStatus = args.getInt("kTargetStatus", 0);
        } else {
        	this.targetStatus = 0;
        }
        
        userWithdrawDownloader = new UserWithdrawDownloader(startApplyTime,startFinishTime, findBefore,withdrawUserId,targetStatus);
    }


    @Override
    protected void onStartLoading() {
        // Every start triggers a new download; no earlier result is kept for reuse.
        forceLoad();
    }
}
