/*
 * Renders a tip row made of a timestamp and one line of text. getView returns null when the entry
 * has no new-group-member payload. update builds the text according to the message type. For
 * new-member messages, it joins the inviter's name, the invite tag, each new member's name
 * followed by a space, and the join tag. For phone-number exchange requests, it wraps the sender's
 * name in a prefix and a suffix. Any other type shows the entry's existing extraText. A name
 * resolves to "you" for the logged-in user, otherwise to the group nickname, or to the message's
 * nickname when the group nickname is empty.
 */
package com.calvavo;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvavo.model.Message;

public final class MessageTextTipsViewHolder extends MessageViewHolder {
    public TextView tvTips;
	private MessageTextTipsViewHolder(View itemView) {
		super(itemView);
		tvTips = (TextView) itemView.findViewById(R.id.tv_message_tips);
	}

    public static View getView(MessageAdapter adapter, int position, View view, ViewGroup parent) {
    	MessageTextTipsViewHolder holder = null;
    	if (null == view) {
    		view = adapter.mInflater.inflate(R.layout.card_list_message_tips, parent, false);
            holder = new MessageTextTipsViewHolder(view);
            view.setTag(holder);
    	} else {
            holder = (MessageTextTipsViewHolder) view.getTag();
        }
        MessageEntry entry = adapter.getMessageEntry(position);
        // This check runs after the row is inflated or reused, and the caller then receives null
        // instead of a view.
        if (entry.message.getNewGroupMemberMessage() == null) {
            return null;
        }
        holder.update(adapter, entry, position);
        return view;
    }

	@Override
	protected void update(MessageAdapter adapter, MessageEntry entry, int position) {
		Message message = entry.message;
		time_frame.setVisibility(View.VISIBLE);
		time.setText(Utility.formatUpdateDate(
				message.getCreateTime(), DateHelper.currentDateTime(), true));
		tvTips.setVisibility(View.VISIBLE);
		String tipsText;
        if (entry.message.getType() == Message.Type.NEW_GROUP_MEMBER) {
            // A scratch entry: its message and state are set, but only its extraText is read
            // afterwards.
            MessageEntry memberEntry = new MessageEntry();
            memberEntry.message = message;
            memberEntry.state = MessageEntry.State.DOWNLOADING;
            Context context = CalvaVoApplication.getContext();
            Message.NewGroupMemberMessage memberMessage = message.getNewGroupMemberMessage();
            String inviterUserId = memberMessage.getInviterUserId();
            String inviterName;
            if (inviterUserId.equals(LoginSession.getInstance().getUserId())) {
                inviterName = context.getString(R.string.message_you);
            } else {
                inviterName = Utility.getGroupNickname(inviterUserId, memberMessage.getGroupId());
                // An empty group nickname means none is set, so the inviter's nickname carried in
                // the message is used instead.
                if (inviterName.equals("")) {
                    inviterName = memberMessage.getInviterUserNickname();
                }
            }
            // Example: inviter A and members B and C give "A" + invite tag + "B C " + join tag,
            // with a space after every member, including the last.
            String text = "" + inviterName + context.getString(R.string.notif_tag_invite);
            for (Message.NewGroupMemberMessage.Member member : memberMessage.getNewMemberList()) {
                String userId = member.getUserId();
                String memberName;
                if (userId.equals(LoginSession.getInstance().getUserId())) {
                    memberName = context.getString(R.string.message_you);
                } else {
                    String groupNickname = Utility.getGroupNickname(userId, memberMessage.getGroupId());
                    memberName = groupNickname.equals("") ? member.getNickname() : groupNickname;
                }
                text = text + memberName + " ";
            }
            memberEntry.extraText = text + context.getString(R.string.tag_join);
            tipsText = memberEntry.extraText;
        } else if (entry.message.getType() == Message.Type.EXCHANGE_PHONE_NUMBER_REQUEST) {
            MessageEntry requestEntry = new MessageEntry();
            requestEntry.message = message;
            requestEntry.state = MessageEntry.State.DOWNLOADSUCCEED;
            Context context = CalvaVoApplication.getContext();
            String userName = Utility.getUserName(Utility.getFriendEntry(message.getUserId()));
            // When no friend name is found, the nickname carried in the message is used.
            String displayName = userName == null ? message.getUserNickname() : userName;
            requestEntry.extraText = context.getResources().getString(R.string.phone_request_snippet_prefix) + displayName
                    + context.getResources().getString(R.string.phone_request_snippet_suffix);
            tipsText = requestEntry.extraText;
        } else {
            // Any other type shows text that was already prepared on the entry.
            tipsText = entry.extraText;
        }
        tvTips.setText(tipsText);
	}
}
