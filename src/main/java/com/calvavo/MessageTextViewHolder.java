/*
 * Binds plain text message rows, using left and right layouts and the same tag-based holder reuse
 * as the other holders. update shows a fixed string for phone-exchange responses and for the three
 * live-show media types, and the message text otherwise. A click is forwarded only for live-show
 * messages. A long press always reports the message's global id to the adapter's listener.
 */
package com.calvavo;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvavo.model.Message;

public final class MessageTextViewHolder extends MessageViewHolder {
	public TextView comment_text;

	private MessageTextViewHolder(View itemView) {
		super(itemView);
		comment_text = (TextView) itemView.findViewById(R.id.text_content);
	}

	/**
	 * Inflates and tags on first use; a recycled view must carry a holder of this class.
	 */
	public static View getRightView(MessageAdapter adapter, int position, View view, ViewGroup parent) {
		MessageTextViewHolder holder = null;
		if (null == view) {
			view = adapter.mInflater.inflate(R.layout.card_list_right_message_text, parent, false);
			holder = new MessageTextViewHolder(view);
			view.setTag(holder);
		} else {
			holder = (MessageTextViewHolder) view.getTag();
		}
		MessageEntry entry = adapter.getMessageEntry(position);
		holder.update(adapter, entry, position);
		return view;
	}

	public static View getLeftView(MessageAdapter adapter, int position, View view, ViewGroup parent) {
		MessageTextViewHolder holder = null;
		if (null == view) {
			view = adapter.mInflater.inflate(R.layout.card_list_left_message_text, parent, false);
			holder = new MessageTextViewHolder(view);
			view.setTag(holder);
		} else {
			holder = (MessageTextViewHolder) view.getTag();
		}

		MessageEntry entry = adapter.getMessageEntry(position);
		holder.update(adapter, entry, position);
		return view;
	}

	@Override
	protected void update(final MessageAdapter adapter, MessageEntry entry, int position) {
		super.update(adapter, entry, position);
		final Message message = entry.message;
		comment_text.setVisibility(View.VISIBLE);
		// The message type is checked before the media type, so a phone-exchange response shows
		// its own string whatever its media type.
		if (message.getType() == Message.Type.EXCHANGE_PHONE_NUMBER_RESPONSE) {
			comment_text.setText(R.string.disclose_phone_complete_format);
        } else if (message.getMediaType() == Message.MediaType.LIVE_SHOW_BOOKING) {
            comment_text.setText(R.string.live_show_book_promt);
        } else if (message.getMediaType() == Message.MediaType.LIVE_SHOW_START) {
            comment_text.setText(R.string.live_show_start_promt);
        } else if (message.getMediaType() == Message.MediaType.LIVE_SHOW_FINISH) {
            comment_text.setText(R.string.live_show_end_promt);
		} else {
			comment_text.setText(message.getText());
		}

		// Listeners are replaced on each bind and capture the final message, so a recycled row
		// acts on the message now bound.
		comment_text.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
                // For every other media type the click is received but does nothing.
                if (message.getMediaType() == Message.MediaType.LIVE_SHOW_BOOKING
                        || message.getMediaType() == Message.MediaType.LIVE_SHOW_START
                        || message.getMediaType() == Message.MediaType.LIVE_SHOW_FINISH) {
                    adapter.clickListener.onLiveshowClick(message.getGlobalMessageId());
                }
			}
		});

		comment_text.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				// Returning true consumes the long press, so no click follows it.
				adapter.clickListener.onTextLongClick(1, message.getGlobalMessageId());
				return true;
			}
		});
	}
}
