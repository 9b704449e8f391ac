/*
 * Renders live show booking, start and finish messages as one line of text in a chat list row and
 * sends taps on that text to the adapter's click listener. The static getLeftView and getRightView
 * inflate the left or right text card layout, or reuse a recycled view whose holder sits in its
 * tag, and then call update. update first lets MessageViewHolder fill the shared parts, then sets
 * the snippet text and the listeners.
 */
package com.calvavo;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvavo.model.LiveShowProfile;
import com.calvavo.model.Message;

public class MessageLiveshowViewHolder extends MessageViewHolder
{
    private static final String Tag = MessageLiveshowViewHolder.class.getName();
    public TextView comment_text;

    private MessageLiveshowViewHolder(View view)
    {
        super(view);
        this.comment_text = ((TextView)view.findViewById(R.id.text_content));
    }

    /**
     * A recycled convertView is cast back to this holder through its tag, so it must have been
     * created by this class; a fresh view gets its holder attached with setTag for later reuse.
     */
    public static View getLeftView(MessageAdapter adapter, int position, View convertView, ViewGroup parent)
    {
        View view;
        MessageLiveshowViewHolder holder;
        if (convertView == null)
        {
            view = adapter.mInflater.inflate(R.layout.card_list_left_message_text, parent, false);
            holder = new MessageLiveshowViewHolder(view);
            view.setTag(holder);
        }
        else
        {
            holder = (MessageLiveshowViewHolder)convertView.getTag();
            view = convertView;
        }
        MessageEntry item = adapter.getMessageEntry(position);
        holder.update(adapter, item, position);
        return view;
    }

    /**
     * Same steps as getLeftView, using the right-side text card layout.
     */
    public static View getRightView(MessageAdapter adapter, int position, View convertView, ViewGroup parent)
    {
        View view;
        MessageLiveshowViewHolder holder;
        if (convertView == null)
        {
            view = adapter.mInflater.inflate(R.layout.card_list_right_message_text, parent, false);
            holder = new MessageLiveshowViewHolder(view);
            view.setTag(holder);
        }
        else
        {
            holder = (MessageLiveshowViewHolder)convertView.getTag();
            view = convertView;
        }
        MessageEntry item = adapter.getMessageEntry(position);
        holder.update(adapter, item, position);
        return view;
    }

    @Override
    protected final void update(final MessageAdapter adapter, MessageEntry item, int position)
    {
        super.update(adapter, item, position);
        final Message message = item.message;
        message.getGlobalMessageId();
        // The snippet is the type's label string followed by ':' and the show name; for example, a
        // start message for a show named Quiz becomes the start label plus ":Quiz". Any other
        // media type leaves it empty, which clears the text.
        String snippet = "";
        LiveShowProfile liveshow = null;
        if (message.getMediaType() == Message.MediaType.LIVE_SHOW_BOOKING)
        {
            snippet = snippet + adapter.getContext().getString(R.string.message_snippet_bookingliveshow);
            liveshow = message.getLiveShowBookingMessage().getLiveShow();
        }
        else if (message.getMediaType() == Message.MediaType.LIVE_SHOW_START)
        {
            liveshow = message.getLiveShowStartMessage().getLiveShow();
            snippet = snippet + adapter.getContext().getString(R.string.message_snippet_startliveshow);
        }
        else if (message.getMediaType() == Message.MediaType.LIVE_SHOW_FINISH)
        {
            snippet = snippet + adapter.getContext().getString(R.string.message_snippet_finishliveshow);
            liveshow = message.getLiveShowFinishMessage().getLiveShow();
        }
        if (liveshow != null)
            snippet = snippet + ":" + liveshow.getName();
        this.comment_text.setText(snippet);
        // Listeners are set again on every update because the holder is recycled across rows, and
        // each one captures the current message, so a tap reports this row's global message id.
        this.comment_text.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public final void onClick(View v)
            {
                adapter.clickListener.onLiveshowClick(message.getGlobalMessageId());
            }
        });
        this.comment_text.setOnLongClickListener(new View.OnLongClickListener()
        {
            @Override
            public final boolean onLongClick(View v)
            {
                // Returning true consumes the long press, so no regular click fires after it.
                adapter.clickListener.onTextLongClick(6, message.getGlobalMessageId());
                return true;
            }
        });
    }
}
