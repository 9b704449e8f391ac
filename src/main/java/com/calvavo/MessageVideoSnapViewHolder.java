/*
 * Binds a chat row that holds a video snap. getLeftView and getRightView inflate the left or right
 * layout on first use, store the holder as the view's tag and reuse it for recycled views. update
 * then fills the shared fields through the superclass and sets the snap-specific ones. While the
 * entry is building, only the building indicator shows. Otherwise the read state from
 * MessageAdapter selects the hint text and decides whether a long press opens the snap.
 */
package com.calvavo;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class MessageVideoSnapViewHolder extends MessageViewHolder {

    private static final String Tag = MessageVideoSnapViewHolder.class.getName();

    public View video_frame;
    public TextView read_hint;
    public TextView gift;
    public View building;

    private MessageVideoSnapViewHolder(View view) {
        super(view);
        this.video_frame = view.findViewById(R.id.video_frame);
        this.read_hint = view.findViewById(R.id.read_hint);
        this.building = view.findViewById(R.id.building);
        this.gift = view.findViewById(R.id.gift);
    }

    /**
     * A recycled view must come from this class, since its tag is cast to this holder type.
     */
    public static View getLeftView(final MessageAdapter adapter,
                                   final int position, View recyledView, ViewGroup parent) {
        View v;
        MessageVideoSnapViewHolder holder;
        if (recyledView == null) {
            v = adapter.mInflater.inflate(R.layout.msg_videosnap_left, parent, false);
            holder = new MessageVideoSnapViewHolder(v);
            v.setTag(holder);
        } else {
            v = recyledView;
            holder = (MessageVideoSnapViewHolder) recyledView.getTag();
        }

        MessageEntry entry = adapter.getMessageEntry(position);
        holder.update(adapter, entry, position);
        return v;
    }

    /**
     * Same steps as getLeftView, with the right-hand layout.
     */
    public static View getRightView(final MessageAdapter adapter,
                                    final int position, View recyledView, ViewGroup parent) {
        View v;
        MessageVideoSnapViewHolder holder;
        if (recyledView == null) {
            v = adapter.mInflater.inflate(R.layout.msg_videosnap_right, parent, false);
            holder = new MessageVideoSnapViewHolder(v);
            v.setTag(holder);
        } else {
            v = recyledView;
            holder = (MessageVideoSnapViewHolder) recyledView.getTag();
        }

        MessageEntry entry = adapter.getMessageEntry(position);
        holder.update(adapter, entry, position);

        return v;
    }

    @Override
    protected final void update(final MessageAdapter adapter, final MessageEntry messageEntry,
                                final int position) {
        super.update(adapter, messageEntry, position);
        final String messageId = messageEntry.message.getGlobalMessageId();
        if (messageEntry.state == MessageEntry.State.BUILDING) {
            video_frame.setVisibility(View.GONE);
            read_hint.setVisibility(View.GONE);
            building.setVisibility(View.VISIBLE);
        } else {
            // The read flag drives the selected state of both the hint and the gift views.
            boolean isMessageReaded = MessageAdapter.isMessageReaded(messageId);
            read_hint.setSelected(isMessageReaded);
            gift.setSelected(isMessageReaded);
            if (isMessageReaded) {
                // The read time is looked up in adapter.settings under "<messageId>-read-date".
                // When present, the text is that time formatted relative to now, followed by
                // hint2; when absent, it is hint2 alone.
                String readTime = adapter.settings.getString(messageId + "-read-date", "");
                if (!readTime.equals("")) {
                    gift.setText(Utility.formatUpdateDate(readTime, DateHelper.currentDateTime(),
                            false)
                            + adapter.getContext()
                            .getString(R.string.read_videosnap_hint2));
                } else {
                    gift.setText(adapter.getContext().getString(R.string.read_videosnap_hint2));
                }

                // A read snap can no longer be opened. Clearing the listener also stops a recycled
                // row from keeping a listener set for an earlier unread message.
                video_frame.setOnLongClickListener(null);
            } else {
                gift.setText(adapter.getContext().getString(R.string.read_videosnap_hint));
                // Long press on an unread snap passes its id to the adapter's click listener;
                // returning true consumes the event.
                video_frame.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public final boolean onLongClick(final View v) {
                        adapter.clickListener.onVideoSnapTouch(messageId);
                        return true;
                    }
                });
            }
            // These are set after the read check so that a row recycled from the building state
            // becomes visible again.
            read_hint.setVisibility(View.VISIBLE);
            video_frame.setVisibility(View.VISIBLE);
            gift.setVisibility(View.VISIBLE);
            building.setVisibility(View.GONE);
        }
    }
}
