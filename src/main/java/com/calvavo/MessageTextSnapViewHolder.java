/*
 * Binds list rows for snap text messages, using separate left and right layouts and keeping the
 * holder in the view tag for reuse. update first runs the shared base binding. While the entry is
 * still building, it shows only the upload progress. Otherwise it reads the read state from
 * MessageAdapter and uses it to set the gift text and the selected state. A long press to open the
 * snap is enabled only while the message is unread, and it hands the global id to the adapter's
 * click listener.
 */
package com.calvavo;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class MessageTextSnapViewHolder extends MessageViewHolder {
    private static final String Tag = MessageTextSnapViewHolder.class.getName();

    public View text_frame;
    public TextView read_hint;
    public View building;
    public TextView gift;

    private MessageTextSnapViewHolder(View itemView) {
        super(itemView);
        text_frame = itemView.findViewById(R.id.text_frame);
        read_hint = (TextView) itemView.findViewById(R.id.snap_read_hint);
        building = itemView.findViewById(R.id.uploading_message_progress);
        gift = (TextView) itemView.findViewById(R.id.snap_gift);
    }

    /**
     * On first use the row is inflated and its holder is stored in the tag. A recycled view is
     * assumed to carry a holder of this class.
     */
    public static View getLeftView(MessageAdapter adapter, int position, View view, ViewGroup parent) {
    	MessageTextSnapViewHolder holder = null;
    	if (null == view) {
    		view = adapter.mInflater.inflate(R.layout.card_list_left_message_text_snap, parent, false);
            holder = new MessageTextSnapViewHolder(view);
            view.setTag(holder);
    	} else {
            holder = (MessageTextSnapViewHolder) view.getTag();
        }
        MessageEntry entry = adapter.getMessageEntry(position);
        holder.update(adapter, entry, position);
        return view;
    }

    public static View getRightView(MessageAdapter adapter, int position, View view, ViewGroup parent) {
    	MessageTextSnapViewHolder holder = null;
    	if (null == view) {
            view = adapter.mInflater.inflate(R.layout.card_list_right_message_text_snap, parent, false);
            holder = new MessageTextSnapViewHolder(view);
            view.setTag(holder);
    	} else {
            holder = (MessageTextSnapViewHolder) view.getTag();
        }
        MessageEntry entry = adapter.getMessageEntry(position);
        holder.update(adapter, entry, position);
        return view;
    }

    @Override
    protected void update(final MessageAdapter adapter, MessageEntry entry, int position) {
    	super.update(adapter, entry, position);
    	final Context context = adapter.getContext();
		final String globalMessageId = entry.message.getGlobalMessageId();
		// While building, the long-press listener is removed so the snap cannot be opened, and the
		// read hint and gift text are hidden.
		if (entry.state == MessageEntry.State.BUILDING) {
			text_frame.setVisibility(View.VISIBLE);
			text_frame.setOnLongClickListener(null);
			read_hint.setVisibility(View.GONE);
			gift.setVisibility(View.GONE);
			building.setVisibility(View.VISIBLE);
		} else {
			// setSelected puts the read state on both the hint and the gift views.
			boolean isReaded = MessageAdapter.isMessageReaded(globalMessageId);
	        read_hint.setSelected(isReaded);
	        gift.setSelected(isReaded);
	        if (!isReaded) {
	        	gift.setText(context.getString(R.string.show_snap_gift_show_one_text));

	            // The listener captures globalMessageId, so a press acts on the message bound at
	            // this moment.
	            text_frame.setOnLongClickListener (new View.OnLongClickListener() {
	                @Override
	                public boolean onLongClick(View v) {
	                	adapter.clickListener.onTextSnapTouch(globalMessageId);
	                	return true;
	                }
	            });
	        } else {
	            // The read date is stored in adapter.settings under the message id followed by
	            // "-read-date"; an empty default means no date was recorded.
	            String dateReaded = adapter.settings.getString(globalMessageId + "-read-date", "");
	            if (!dateReaded.equals("")) {
	            	// 显示阅读时间
	            	gift.setText(Utility.formatUpdateDate(dateReaded, DateHelper.currentDateTime(), false) + context.getString(R.string.show_snap_gift_show_readed_text));
	            } else {
	            	gift.setText(context.getString(R.string.show_snap_gift_show_readed_text));
	            }

	            // Clearing the listener stops a recycled row that is now read from keeping the
	            // open action of an earlier unread binding.
	            text_frame.setOnLongClickListener(null);
	        }
			// In every non-building state the hint, frame and gift are shown and the upload
			// progress is hidden.
			read_hint.setVisibility(View.VISIBLE);
	        text_frame.setVisibility(View.VISIBLE);
	        gift.setVisibility(View.VISIBLE);
	        building.setVisibility(View.GONE);
		}
    }
}
