/*
 * Adapts system messages to two row layouts: daily contribution summaries use the diploma layout,
 * and all other messages use the text layout. getItemViewType picks the layout. getView inflates
 * it once per recycled row, stores a holder of its views as the view tag, and fills the views on
 * each bind. The text of a lottery result notice is assembled from string resources, the winner's
 * nickname, the group nickname and the prize, and needs the live show to be found in
 * LiveshowTable.
 */
package com.calvavo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.calvavo.model.LotteryPrize;
import com.calvavo.model.Message;

public class SystemMessageAdapter extends ArrayAdapter<Message> {

    private static final String Tag = SystemMessageAdapter.class.getName();
    final LayoutInflater mInflater;

    public SystemMessageAdapter(Context context) {
        super(context, android.R.layout.simple_list_item_1);

        mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getViewTypeCount() {
        // Must stay equal to the number of values getItemViewType returns (0 and 1). ListView
        // keeps one recycle pool per type, so a row is reused only for the same layout.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        int viewType = 0;

        Message message = getItem(position);
        // Type 1 for daily contribution messages. Every other message, lottery notices included,
        // is type 0.
        if (message.hasUserDailyContributionMessage()) {
            viewType = 1;
        } else if (message.hasLiveShowLotteryResultNoticeMessage()) {
            viewType = 0;
        }

        return viewType;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final int type = this.getItemViewType(position);
        View view = null;
        switch (type) {
            case 1:
                // Check if an existing view is being reused, otherwise inflate
                // the view
                SystemMessageDiplomaViewHolder diplomaViewHolder;
                // A recycled view comes only from a row of the same type, so its tag is always the
                // matching holder class.
                if (convertView == null) {
                    view = mInflater
                            .inflate(R.layout.list_item_system_message_diploma,
                                    parent, false);
                    diplomaViewHolder = new SystemMessageDiplomaViewHolder(view);
                    view.setTag(diplomaViewHolder);
                } else {
                    view = convertView;
                    diplomaViewHolder = (SystemMessageDiplomaViewHolder) view.getTag();
                }
                Message message = getItem(position);
                Message.UserDailyContribution user = message.getUserDailyContributionMessage();
                diplomaViewHolder.tvTime.setText(user.getDay());
                // The empty-string prefix turns each number into text. Passing an int straight to
                // setText would be read as a string resource id.
                diplomaViewHolder.tvGainLikeNumber.setText("" + user.getLikedNumber());
                diplomaViewHolder.tvGainViewerNumber.setText("" + user.getLiveShowViewedNumber());
                diplomaViewHolder.tvGainBeanNumber.setText("" + user.getGainBeanNumber());
                diplomaViewHolder.tvGainPrizeNumber.setText("" + user.getGainLotteryNumber());

                diplomaViewHolder.tvPayLikenumber.setText("" + user.getLikeNumber());
                diplomaViewHolder.tvPayWatchNumber.setText("" + user.getViewLiveShowNumber());
                diplomaViewHolder.tvPayLiveshowNumber.setText("" + user.getLaunchLiveShowNumber());
                diplomaViewHolder.tvPayStoryNumber.setText("" + user.getWriteStoryNumber());
                diplomaViewHolder.tvPayRewardNumber.setText("" + user.getConsumeBeanNumber());
                diplomaViewHolder.tvPayLotteryNumber.setText("" + user.getLaunchLotteryNumber());
                break;
            case 0:
                SystemMessageTextViewHolder messageViewHolder;
                // Check if an existing view is being reused, otherwise inflate
                // the view
                if (convertView == null) {
                    view = mInflater.inflate(R.layout.list_item_system_message_text,
                            parent, false);
                    messageViewHolder = new SystemMessageTextViewHolder(view);
                    view.setTag(messageViewHolder);
                } else {
                    view = convertView;
                    messageViewHolder = (SystemMessageTextViewHolder) view.getTag();
                }

                Message systemMessageTextMessage = getItem(position);
                // The title is cleared first because a recycled row may still show the previous
                // row's title. Only lottery notices with a stored live show set it again.
                messageViewHolder.tvTitle.setText("");
                if (systemMessageTextMessage.hasLiveShowLotteryResultNoticeMessage()) {
                    Message.LiveShowLotteryResultNoticeMessage lotteryNotice = systemMessageTextMessage.getLiveShowLotteryResultNoticeMessage();
                    if (lotteryNotice == null) {
                        messageViewHolder.tvText.setText("");
                    } else {
                        String liveShowId = lotteryNotice.getLiveShowId();
                        LiveshowTable liveshowTable = new LiveshowTable();
                        // Database lookup on every bind. If no live show is stored for the id, the
                        // text is left blank.
                        LiveshowEntry liveshowEntry = liveshowTable.getLiveshowByLiveshowId(liveShowId);
                        if(liveshowEntry==null){
                            messageViewHolder.tvText.setText("");
                        }else{
                            messageViewHolder.tvTitle.setText(getContext().getString(R.string.label_live_show_completed));
                            LotteryPrize userPrize = lotteryNotice.getPrize();
                            String liveShowLauncherId = liveshowEntry.liveshow.getLauncherId();
                            // The group nickname is looked up for the live show's launcher within
                            // the message's receiver group.
                            String groupNickName = Utility.getGroupNickname(liveShowLauncherId, systemMessageTextMessage.getReceiverGroupId());

                            String text;
                            // A system prize shows the system lottery name and description joined
                            // by a dash. Other prizes show the prize name followed by a suffix
                            // string.
                            if (userPrize.getIsSystemPrize()) {
                                text = getContext().getString(R.string.label_chase_result_congratulation)
                                        + lotteryNotice.getWinnerNickname()
                                        + getContext().getString(R.string.label_chase_result_congratulation_in_group)
                                        + groupNickName
                                        + getContext().getString(R.string.label_chase_result_by_talk_is_because)
                                        + lotteryNotice.getSystemLotteryName()
                                        + "-" + lotteryNotice.getSystemLotteryDescription();
                            } else {
                                text = getContext().getString(R.string.label_chase_result_congratulation)
                                        + lotteryNotice.getWinnerNickname()
                                        + getContext().getString(R.string.label_chase_result_congratulation_in_group)
                                        + groupNickName
                                        + getContext().getString(R.string.label_chase_result_by_talk_is_because)
                                        + userPrize.getPrizeName()
                                        + getContext().getString(R.string.label_chase_result_congratulation_title_prize);
                            }
                            messageViewHolder.tvText.setText(text);
                        }
                    }
                } else {
                    messageViewHolder.tvText
                            .setText(systemMessageTextMessage.getText());
                }

                // Set the time
                String createTime = systemMessageTextMessage.getCreateTime();
                // The creation time is formatted against the current time on each bind, so the
                // same row can read differently later.
                String currentTime = DateHelper.currentDateTime();
                String timeText = Utility.formatUpdateDate(createTime, currentTime, false);
                messageViewHolder.tvTime.setText(timeText);
                break;
        }
        // view is set in both branches, because getItemViewType returns only 0 or 1.
        return view;
    }
}
