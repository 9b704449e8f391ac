/*
 * Binds a chat row that holds a regular video, played inline on a TextureVideoView. Rows are
 * created or reused the same way as the other message holders, with the holder stored in the
 * view's tag. update calls the superclass for the shared fields. Entries that are building or
 * downloading show only the building placeholder. Other entries load the message's local video
 * file, start playback, and send click and long click to the adapter's listener.
 */
package com.calvavo;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;

public class MessageVideoViewHolder extends MessageViewHolder {

    private static final String Tag = MessageVideoViewHolder.class.getName();

    public View video_frame;
    public TextView video_length;

    TextureVideoView textureView;
    public View building;

    /**
     * The file bound by the latest update of a ready entry; it is reassigned on each such bind.
     */
    File videoFile;

    private MessageVideoViewHolder(View view) {
        super(view);
        this.building = view.findViewById(R.id.building);
        this.video_frame = view.findViewById(R.id.video_frame);
        this.video_length = view.findViewById(R.id.video_length);
        this.textureView = view.findViewById(R.id.texture_view);
    }

    /**
     * A recycled view must come from this class, since its tag is cast to this holder type.
     */
    public static View getRightView(final MessageAdapter adapter,
                                    final int position, View recyledView, ViewGroup parent) {
        View v;
        MessageVideoViewHolder holder;
        if (recyledView == null) {
            v = adapter.mInflater.inflate(R.layout.msg_video_right, parent, false);
            holder = new MessageVideoViewHolder(v);
            v.setTag(holder);
        } else {
            v = recyledView;
            holder = (MessageVideoViewHolder) recyledView.getTag();
        }

        MessageEntry entry = adapter.getMessageEntry(position);
        holder.update(adapter, entry, position);

        return v;
    }

    public static View getLeftView(final MessageAdapter adapter,
                                   final int position, View recyledView, ViewGroup parent) {
        View v;
        MessageVideoViewHolder holder;
        if (recyledView == null) {
            v = adapter.mInflater.inflate(R.layout.msg_video_left, parent, false);
            holder = new MessageVideoViewHolder(v);
            v.setTag(holder);
        } else {
            v = recyledView;
            holder = (MessageVideoViewHolder) recyledView.getTag();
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
        // In both of these states the video file may not be ready locally, so nothing is loaded or
        // played.
        if (messageEntry.state == MessageEntry.State.BUILDING
                || messageEntry.state == MessageEntry.State.DOWNLOADING) {
            video_frame.setVisibility(View.GONE);
            building.setVisibility(View.VISIBLE);
        } else {
            // Visibility and listeners are reset on every bind, so a recycled row doesn't keep
            // another message's state or id.
            textureView.setVisibility(View.VISIBLE);
            video_frame.setVisibility(View.VISIBLE);
            textureView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(final View v) {
                    adapter.clickListener.onPhotoClick(messageId);
                }
            });
            textureView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public final boolean onLongClick(final View v) {
                    // The long press passes the constant 4 together with the id to the text
                    // long-click handler, and consumes the event.
                    adapter.clickListener.onTextLongClick(4, messageId);
                    return true;
                }
            });
            building.setVisibility(View.GONE);
            videoFile = FileHelper.getMessageVideoFile(messageId);
            // Playback restarts each time the row is bound, including when an already-visible row
            // is rebound.
            textureView.setDataSource(videoFile.getAbsolutePath());
            textureView.play();
        }
    }
}
