package com.calvavo;

import android.content.AsyncTaskLoader;
import android.content.Context;
import android.os.Bundle;

import com.calvavo.model.WithdrawalProfile;

import java.util.ArrayList;
import java.util.Iterator;

public class AllWithdrawListLoader extends AsyncTaskLoader {
    private static final String Tag = AllWithdrawListLoader.class.getName();

	boolean findBefore=false;
    private long startApplyTime;
    private String startWithdrawUserId;
    private int targetStatus;
    private AllWithdrawDownloader allWithdrawDownloader;
    boolean isLast;

    private MD5Helper md5Helper=null;
	@Override
	public ArrayList<WithdrawEntry> loadInBackground() {
		ArrayList<WithdrawEntry> tmpList = null;
        isLast = false;
        AllWithdrawDownloader.AllWithdrawDownloaderResponse response = allWithdrawDownloader.download();

        if( response.resCount < response.reqCount){
            isLast = true;
        }

        if( response != null && response.flag == true && response.resCount > 0){
            if(response.withdrawalProfileList != null && response.withdrawalProfileList.size() > 0) {
                {
                    tmpList = new ArrayList<WithdrawEntry>();
                    Iterator it = response.withdrawalProfileList.iterator();

                    while (it.hasNext()) {
                        WithdrawalProfile p = (WithdrawalProfile) it.next();
                        WithdrawEntry entry = new WithdrawEntry(p);
                        tmpList.add(entry);
                    }
                }
            }
        }

        return tmpList;
	}

    public AllWithdrawListLoader(Context context, Bundle args) {
        super(context);

        findBefore = args.getBoolean("findBefore");
        startApplyTime = args.getLong("kStartApplyTime");
        startWithdrawUserId = args.getString("kStartWithdrawUserId");

        if(args.containsKey("kTargetStatus")){
            targetStatus = args.getInt("kTargetStatus", 0);
        }else{
            targetStatus = 2;
        }
        allWithdrawDownloader = new AllWithdrawDownloader(startApplyTime,startWithdrawUserId, findBefore,targetStatus);
    }

    @Override
    protected void onStartLoading() {
		forceLoad();
    }
}
