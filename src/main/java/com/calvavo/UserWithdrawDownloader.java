/*
 * Builds a paged list-withdrawals request for the logged-in user, filtered by a status chosen from
 * targetType and by a start time, and sends it through UserListUserWithdrawHelper. The returned
 * WithdrawalProfile entries are wrapped in a UserWithdrawDownloaderResponse. The constructor fixes
 * every query parameter, so each download() call sends the same request again. A null reply, a
 * non-OK result or any exception yields a response with flag false, zero counts and a null list.
 */
package com.calvavo;

import com.calvavo.model.ListUserWithdrawalRequest;
import com.calvavo.model.ListUserWithdrawalResponse;
import com.calvavo.model.WithdrawalProfile;

import java.util.ArrayList;

public class UserWithdrawDownloader {
    private static final String Tag = (UserWithdrawDownloader.class).getName();
    /**
     * Page size sent with every request; download() also reports it as reqCount.
     */
    private final int maxDownloadNumber = 100;
    private final int timeOutMs = 200 * 1000;

    // constants
    private final long kStartTimeDefaultMin = 0;
    /**
     * Used when no positive start time is given: scanning forward starts from 0 and scanning
     * backward from Long.MAX_VALUE, so the scan begins at the matching end of the time range.
     */
    private final long kStartTimeDefaultMax = Long.MAX_VALUE;


    // construct from caller
    private final String endPoint = Utility.getRootUrl() + CalvaVoApplication.getContext().getString(R.string.api_path_list_user_withdraw);
    private long startApplyTime;
    private long startFinishTime;
    Boolean scanForward;
    /**
     * One shared failure object, returned by download() for every null or non-OK reply; changing
     * its fields would change what later failed calls return.
     */
    UserWithdrawDownloaderResponse failedResponse;
    /**
     * Kept in 0..3; 0 sends no status filter.
     */
    int targetType;
    /**
     *  The user to query its withdraw info
     */
    private String withdrawUserId;


    /**
     *        Result of a download
     */

    public final class UserWithdrawDownloaderResponse {
        public boolean flag;
        public int reqCount;
        public int resCount;
        ArrayList<WithdrawalProfile> withdrawalProfileList;

        /**
         * Resets every field and returns this, so it can be chained straight after construction.
         */
        public final UserWithdrawDownloaderResponse createFailedResponse() {
            flag = false;
            reqCount = 0;
            resCount = 0;
            withdrawalProfileList = null;

            return this;
        }

        @Override
        public final String toString() {
            StringBuilder builder = new StringBuilder();
            builder.append("flag=");
            builder.append(flag);
            builder.append(",reqCount=");
            builder.append(reqCount);
            builder.append(",resCount=");
            builder.append(resCount);
            return builder.toString();
        }

    }


    /**
     * @param targetType      1 get the pending list ,2 get the processing list, 3 get the finish list.
     */
    public UserWithdrawDownloader(long startApplyTime, long startFinishTime, boolean scanForward, String withdrawUserId, int targetType) {
        this.startApplyTime = startApplyTime;
        this.startFinishTime = startFinishTime;
        this.scanForward = scanForward;
        this.failedResponse = new UserWithdrawDownloaderResponse().createFailedResponse();
        this.withdrawUserId = withdrawUserId;
        // Out-of-range values fall back to the processing list: 5 or -1 becomes 2, while 0 is
        // kept.
        if (targetType > 3 || targetType < 0) {
            this.targetType = 2; //default
        } else {
            this.targetType = targetType;
        }

    }


    /**
     * Builds the request from the constructor's fields, sends it synchronously, and copies the
     * non-null entries of a successful reply into a new response.
     */
    public final UserWithdrawDownloaderResponse download() {

        UserWithdrawDownloaderResponse response = null;
        int resCount;


        try {

            StringBuilder builder = new StringBuilder();
            builder.append("UserWithdrawDownloader endPoint: ");
            builder.append(endPoint);
            builder.append(",startApplyTime:");
            builder.append(startApplyTime);
            builder.append(",startFinishTime:");
            builder.append(startFinishTime);
            builder.append(",scanForward:");
            builder.append(scanForward);
            builder.append(",targetType:");
            builder.append(targetType);
            builder.append(",withdrawUserId:");
            builder.append(withdrawUserId);


            ListUserWithdrawalRequest.Builder reqBuilder = ListUserWithdrawalRequest.newBuilder();
            // The caller's own id comes from the login session; the user whose withdrawals are
            // listed is set separately from withdrawUserId.
            reqBuilder.setUserId(LoginSession.getInstance().getUserId());

            // Types 1, 2 and 0 filter on apply time, and type 3 on finish time. In each case a
            // positive stored time is used as is; otherwise the default follows the scan
            // direction.
            if (targetType == 1) {
                reqBuilder.setStatus(WithdrawalProfile.Status.PENDING);

                if (this.startApplyTime > 0) {
                    reqBuilder.setStartWithdrawalApplyTime(this.startApplyTime);
                } else {
                    reqBuilder.setStartWithdrawalApplyTime(getDefaultApplyTime());
                }
            } else if (targetType == 2) {
                reqBuilder.setStatus(WithdrawalProfile.Status.PROCESSING);
                if (this.startApplyTime > 0) {
                    reqBuilder.setStartWithdrawalApplyTime(this.startApplyTime);
                } else {
                    reqBuilder.setStartWithdrawalApplyTime(getDefaultApplyTime());
                }
            } else if (targetType == 3) {
                reqBuilder.setStatus(WithdrawalProfile.Status.FINISHED);
                if (this.startFinishTime > 0) {
                    reqBuilder.setStartWithdrawalFinishTime(this.startFinishTime);
                } else {
                    reqBuilder.setStartWithdrawalFinishTime(this.scanForward ? this.kStartTimeDefaultMin : this.kStartTimeDefaultMax);
                }
            } else if (targetType == 0) {
                //default
                if (this.startApplyTime > 0) {
                    reqBuilder.setStartWithdrawalApplyTime(this.startApplyTime);
                } else {
                    reqBuilder.setStartWithdrawalApplyTime(getDefaultApplyTime());
                }
            }

            reqBuilder.setPageSize(maxDownloadNumber);
            reqBuilder.setScanForward(scanForward);
            reqBuilder.setWithdrawalUserId(withdrawUserId);
            UserListUserWithdrawHelper withdrawHelper = new UserListUserWithdrawHelper(endPoint, reqBuilder.build());
            ListUserWithdrawalResponse httpResponse = withdrawHelper.listWithdraw();
            // Both a missing and a non-OK reply return the shared failedResponse rather than a new
            // object.
            if (httpResponse == null) {
                response = failedResponse;
            } else if (httpResponse.getResult() != ListUserWithdrawalResponse.Result.OK) {
                response = failedResponse;
            } else {
                response = new UserWithdrawDownloaderResponse();
                response.flag = false;
                response.reqCount = 0;
                response.resCount = 0;
                response.withdrawalProfileList = new ArrayList<WithdrawalProfile>();
                resCount = 0;
                // reqCount is the page size asked for, not the number of entries returned.
                response.reqCount = maxDownloadNumber;

                builder = new StringBuilder("withdrawEntryCount: ");
                builder.append(httpResponse.getWithdrawalCount());

                // resCount counts only non-null entries, so it matches the list size.
                for (int n = 0; n < httpResponse.getWithdrawalCount(); n++) {
                    WithdrawalProfile withdrawalEntity = httpResponse.getWithdrawal(n);
                    if (withdrawalEntity != null) {
                        if (withdrawalEntity != null) {
                            response.withdrawalProfileList.add(withdrawalEntity);
                        }
                        resCount = resCount + 1;
                    }
                }
                response.resCount = resCount;
                response.flag = true;

            }


        } catch (Exception e) {
            e.printStackTrace();
            // Unlike the non-OK path, an exception returns a fresh failed response.
            response = new UserWithdrawDownloaderResponse().createFailedResponse();
        }
        return response;

    }


    /**
     * For example, scanForward true gives 0, and false gives Long.MAX_VALUE.
     */
    private long getDefaultApplyTime() {
        return this.scanForward ? this.kStartTimeDefaultMin : this.kStartTimeDefaultMax;
    }

}
