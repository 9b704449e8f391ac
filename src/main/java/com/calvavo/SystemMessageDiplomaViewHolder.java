/*
 * Holds the eleven TextViews of a diploma row. They are found once when SystemMessageAdapter
 * inflates the row, so later binds can refill them without searching the view tree again. The
 * first five show the day and the gained like, viewer, bean and prize counts. The other six show
 * the user's own like, watch, live show, story, reward and lottery counts.
 */
package com.calvavo;

import android.view.View;
import android.widget.TextView;

public final class SystemMessageDiplomaViewHolder
{
    public TextView tvTime;
    public TextView tvGainLikeNumber;
    public TextView tvGainViewerNumber;
    public TextView tvGainBeanNumber;
    public TextView tvGainPrizeNumber;
    public TextView tvPayLikenumber;
    public TextView tvPayLiveshowNumber;
    public TextView tvPayStoryNumber;
    public TextView tvPayWatchNumber;
    public TextView tvPayRewardNumber;
    public TextView tvPayLotteryNumber;

    /**
     * row must be an inflated diploma layout. If an id is missing from it, findViewById returns
     * null and that field stays null until the adapter dereferences it.
     */
    SystemMessageDiplomaViewHolder(View row) {
        tvTime = (TextView) row.findViewById(R.id.tv_time);
        tvGainLikeNumber = (TextView) row.findViewById(R.id.tv_gain_like_number);
        tvGainViewerNumber = (TextView) row.findViewById(R.id.tv_gain_viewer_number);
        tvGainBeanNumber = (TextView) row.findViewById(R.id.tv_gain_bean_number);
        tvGainPrizeNumber = (TextView) row.findViewById(R.id.tv_gain_prize_number);

        // The tvPay fields bind to tv_diploma ids, and tvPayLotteryNumber is bound to
        // tv_diploma_prize_number.
        tvPayLikenumber = (TextView) row.findViewById(R.id.tv_diploma_like_number);
        tvPayLiveshowNumber = (TextView) row.findViewById(R.id.tv_diploma_live_number);
        tvPayStoryNumber = (TextView) row.findViewById(R.id.tv_diploma_story_number);
        tvPayWatchNumber = (TextView) row.findViewById(R.id.tv_diploma_watch_number);
        tvPayRewardNumber = (TextView) row.findViewById(R.id.tv_diploma_reward_number);
        tvPayLotteryNumber = (TextView) row.findViewById(R.id.tv_diploma_prize_number);
    }
}
