package com.calvavo;

import android.content.Context;

import com.calvavo.model.ListAllWithdrawalRequest;
import com.calvavo.model.ListAllWithdrawalResponse;
import com.calvavo.model.WithdrawalProfile;

import java.util.ArrayList;

public class AllWithdrawDownloader {
    private static final String Tag = AllWithdrawDownloader.class.getName();

    private final long kStartTimeDefaultMin = 0;
    private final long kStartTimeDefaultMax = Long.MAX_VALUE;
    private final int maxDownloadNumber;
    private final int timeOutMs;
    private final String endPoint;
    private long startApplyTime;
    private String startWithdrawUserId;
    Boolean scanForward;
    AllWithdrawDownloaderResponse failedResponse;
    int targetType;


    public AllWithdrawDownloader(long applyTime, String startWithdrawUserId, boolean scanForward, int status) {
        Context context = CalvaVoApplication.getContext();
        maxDownloadNumber = 100;
        timeOutMs = 200000;
        endPoint = Utility.getRootUrl() + context.getString(R.string.user_list_all_withdraw_endpoint);
        startApplyTime = applyTime;
        this.startWithdrawUserId = startWithdrawUserId;
        this.scanForward = scanForward;
        failedResponse = new AllWithdrawDownloaderResponse().createFailedResponse();
        // status outside 1..3 falls back to 2 (processing)
        if(status > 3 || status <= 0) {
            targetType = 2;
        }else{
            targetType = status;
        }
    }

    public final AllWithdrawDownloaderResponse download() {
        AllWithdrawDownloaderResponse response;
        try {
            response = null;

            ListAllWithdrawalRequest.Builder builder = ListAllWithdrawalRequest.newBuilder();
            builder.setUserId(LoginSession.getUserId());
            if(targetType == 1) {
                builder.setStatus(WithdrawalProfile.Status.PENDING);
                if(startApplyTime>0) {
                    builder.setStartWithdrawalApplyTime(startApplyTime);
                    builder.setStartWithdrawalUserId(startWithdrawUserId);
                }else{
                    builder.setStartWithdrawalApplyTime(getDefaultApplyTime());
                }
            }else if(targetType == 2) {
                builder.setStatus(WithdrawalProfile.Status.PROCESSING);
                if(startApplyTime>0) {
                    builder.setStartWithdrawalApplyTime(startApplyTime);
                    builder.setStartWithdrawalUserId(startWithdrawUserId);
                }else{
                    builder.setStartWithdrawalApplyTime(getDefaultApplyTime());
                }
            }else if(targetType == 3) {
                builder.setStatus(WithdrawalProfile.Status.FINISHED);
                if(startApplyTime>0) {
                    builder.setStartWithdrawalApplyTime(startApplyTime);
                    builder.setStartWithdrawalUserId(startWithdrawUserId);
                }else{
                    builder.setStartWithdrawalApplyTime(getDefaultApplyTime());
                }
            }
            builder.setPageSize(maxDownloadNumber);
            builder.setScanForward(scanForward);
            UserListAllWithdrawHelper myHelper = new UserListAllWithdrawHelper(endPoint,builder.build());
            ListAllWithdrawalResponse ro =myHelper.listAllWithdraw();

            if (ro == null) {
                return failedResponse;
            } else if (ro.getResult() != ListAllWithdrawalResponse.Result.OK) {
                return failedResponse;
            }

            response = new AllWithdrawDownloaderResponse();
            response.flag = false;
            response.reqCount = 0;
            response.resCount = 0;
            response.withdrawalProfileList = new ArrayList<WithdrawalProfile>();
            response.reqCount = this.maxDownloadNumber;
            {

                int elementNumber = 0;
                for (int i = 0; i < ro.getWithdrawalCount(); i++) {
                    WithdrawalProfile e = ro.getWithdrawal(i);
                    if (null == e) {
                        continue;
                    }
                    WithdrawalProfile tmpEntry = null;

                    if (e != null) {
                        tmpEntry = e;
                        response.withdrawalProfileList.add(tmpEntry);
                    }
                    ++elementNumber;
                }
                response.resCount = elementNumber;
                response.flag = true;
            }
        }catch (Exception ex){
            ex.printStackTrace();
            return new AllWithdrawDownloaderResponse().createFailedResponse();
        }
        return response;
    }

    private long getDefaultApplyTime(){
        if(scanForward == true)
            return kStartTimeDefaultMin;
        else
            return kStartTimeDefaultMax;
    }

    public final class AllWithdrawDownloaderResponse {
        public boolean flag;
        public int reqCount;
        public int resCount;
        ArrayList<WithdrawalProfile> withdrawalProfileList;

        public final AllWithdrawDownloaderResponse createFailedResponse() {
            flag = false;
            reqCount = 0;
            resCount = 0;
            withdrawalProfileList = null;
            return this;
        }
        @Override
        public final String toString() {
            return "flag=" + flag + ",reqCount=" + reqCount + ",resCount=" + resCount;
        }
    }
}
