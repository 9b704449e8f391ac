/*
 * View model built from a LiveShowProfile. It copies the name and description and maps the
 * protobuf state onto LiveshowTable state constants. isLauncher is set by matching the logged-in
 * user's id against the launcher id. isViewed and isRanked start false, and toString lists the
 * profile's fields for logging.
 */
package com.calvavo;

import com.calvavo.model.LiveShowProfile;
import com.calvavo.model.LotteryPrize;

public final class LiveshowEntry {
    LiveShowProfile liveshow;

    public String name;
    public String description;
    public int state;
    boolean isViewed;
    boolean isLauncher;
    boolean isRanked;

    public LiveshowEntry(LiveShowProfile liveshow) {
        this.liveshow = liveshow;
        this.name = liveshow.getName();
        this.description = liveshow.getDescription();
		// A missing state or PENDING means not started.
		if (!liveshow.hasState() || liveshow.getState() == LiveShowProfile.State.PENDING) {
				this.state = LiveshowTable.kLiveshowStateNotStart;
		} else if (liveshow.getState() == LiveShowProfile.State.STARTED) {
			this.state = LiveshowTable.kLiveshowStateStart;
		} else if (liveshow.getState() == LiveShowProfile.State.FINISHED) {
			this.state = LiveshowTable.kLiveshowStateOver;
		} else {
			// Any other state value also falls back to not started.
			this.state = LiveshowTable.kLiveshowStateNotStart;
		}
		this.isViewed = false;
		// The comparison calls equals on the session's user id.
		this.isLauncher = LoginSession.getInstance().getUserId().equals(liveshow.getLauncherId());
		this.isRanked = false;
    }

	/**
	 * Lists the liveshow's fields as readable text.
	 */
	@Override
	public String toString() {
		StringBuilder ret = new StringBuilder();
		ret.append("Liveshow entry, ");
		ret.append("liveshowId=").append(liveshow.getLiveShowId()).append("name=").append(name).append(",description=").append(description);
		ret.append(",launcherId=").append(liveshow.getLauncherId()).append(",targetGroupId=").append(liveshow.getTargetGroupId());
        ret.append( ", puzzleId=" ).append( liveshow.getPuzzleId() );
		ret.append(",liveshowGroupId=").append(liveshow.getLiveShowGroupId()).append(",state=").append(state);
		ret.append(",isViewed=").append(isViewed).append(",isLauncher=").append(isLauncher);
		ret.append(",startTime=").append(liveshow.getBeginTime());
		ret.append(",endTime=").append(liveshow.getEndTime());
		ret.append(",viewerNumber=").append(liveshow.getViewerNumber());
        ret.append( ",ranking=" ).append( liveshow.getRanking() );
        ret.append( ",lastUploadTime=" ).append( liveshow.getLastUploadTime() );
        ret.append( ",hasAvatar=" ).append( liveshow.getHasAvatar() );
        ret.append( ",lastPieceEndTime=" ).append( liveshow.getLastPieceEndTime() );
        ret.append( ",likeNumber=" ).append( liveshow.getLikeNumber() );
        ret.append( ",rewardBeanNumber=" ).append( liveshow.getRewardBeanNumber() );
        ret.append( ",lotteryTimes=" ).append( liveshow.getLotteryTimes() );
        LotteryPrize lotteryPrize = liveshow.getLotteryPrize();

        // Prize fields are appended only when a prize object is returned.
        if( lotteryPrize != null ){
            ret.append( ",prizeName=" ).append( lotteryPrize.getPrizeName() );
            ret.append( ",prizeNumber=" ).append( lotteryPrize.getNumber() );
        }

		return ret.toString();
	}
}
