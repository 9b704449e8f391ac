package com.calvavo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.calvavo.model.Message;

import java.util.HashMap;
import java.util.List;

/**
 * Comment rows shown over a live show. Like MessageAdapter, the list items are global message ids
 * and the entries live in messageMap. While the host reports fade-out, each row fades away and is
 * dropped SHOW_TIME_MS after it was first shown.
 */
public class LiveshowMessageAdapter extends ArrayAdapter<String> {
    private static final String Tag = LiveshowMessageAdapter.class.getName();

    private static final long SHOW_TIME_MS = 20000L;

    interface ClickListener {
        void onAvatarClick(View v, String globalMessageId);
    }

    interface ControlFlagListener {
        boolean isFadeOutMessage();
    }

    ClickListener clickListener;
    ControlFlagListener controlFlagListener;

    final LayoutInflater mInflater;

    // key is global message id
    private final HashMap<String, MessageEntry> messageMap = new HashMap<String, MessageEntry>();
    // key is global message id, value is the time the row was first shown
    private final HashMap<String, Long> showTimeMap = new HashMap<String, Long>();

    Long minSequenceNumber = Long.MAX_VALUE;
    Long maxSequenceNumber = Long.MIN_VALUE;

    public LiveshowMessageAdapter(Context context) {
        super(context, android.R.layout.simple_list_item_1);
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public static boolean isMessageSentByYou(Message message) {
        return message.getUserId().equals(LoginSession.getInstance().getUserId());
    }

    /**
     * New messages are added at the end, or at the top when prepend is set; a known id has its
     * entry updated in place, or leaves the list once it is no longer shown.
     */
    public final void addMessageEntries(List<MessageEntry> messages, boolean prepend) {
        if (messages == null) {
            return;
        }
        setNotifyOnChange(false);
        for (MessageEntry entry : messages) {
            Message message = entry.message;
            String id = message.getGlobalMessageId();
            // Local tips carry no sequence number and leave the bounds alone.
            if (message.hasSequenceNumber()) {
                if (maxSequenceNumber < message.getSequenceNumber()) {
                    maxSequenceNumber = message.getSequenceNumber();
                }
                if (minSequenceNumber > message.getSequenceNumber()) {
                    minSequenceNumber = message.getSequenceNumber();
                }
            }

            MessageEntry shown = messageMap.get(id);
            if (shown == null) {
                messageMap.put(id, entry);
                if (isMessageAlive(entry)) {
                    if (prepend) {
                        insert(id, 0);
                    } else {
                        add(id);
                    }
                }
            } else if (isMessageAlive(entry)) {
                shown.copy(entry);
                if (getPosition(id) < 0) {
                    if (prepend) {
                        insert(id, 0);
                    } else {
                        add(id);
                    }
                }
            } else {
                remove(id);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Comments with text and local tips are shown; removed messages and others' spam are not.
     */
    private static boolean isMessageAlive(MessageEntry entry) {
        if (entry.state == MessageEntry.State.NONE) {
            return false;
        }
        if (entry.ownType == MessageEntry.OwnType.TIPS) {
            return true;
        }
        Message message = entry.message;
        if (message.getIsRemoved()) {
            return false;
        }
        if (message.getMarkAsSpam() && !message.getIsLocal()) {
            return false;
        }
        // Only text has a row holder here, so photos and other media stay out of the list.
        return message.hasText() && message.getText().length() > 0;
    }

    public final MessageEntry getMessageEntryByMessageId(String messageId) {
        return messageMap.get(messageId);
    }

    public final MessageEntry getMessageEntry(int position) {
        return messageMap.get(getItem(position));
    }

    public final boolean isFadeOutMessage() {
        return controlFlagListener != null && controlFlagListener.isFadeOutMessage();
    }

    /**
     * Milliseconds the row still has to stay: the full SHOW_TIME_MS before it was first shown,
     * down to 0 once that time has passed.
     */
    public final long getShowTime(String messageId) {
        Long shownAt = showTimeMap.get(messageId);
        if (shownAt == null) {
            return SHOW_TIME_MS;
        }
        long left = SHOW_TIME_MS - (System.currentTimeMillis() - shownAt);
        return left > 0 ? left : 0;
    }

    /**
     * Marks the row as shown now.
     */
    public final void updateShowTime(String messageId) {
        showTimeMap.put(messageId, System.currentTimeMillis());
    }

    public final void removeMessageById(String messageId, boolean notify) {
        setNotifyOnChange(false);
        remove(messageId);
        showTimeMap.remove(messageId);
        if (notify) {
            notifyDataSetChanged();
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = LiveshowMessageTextViewHolder.getView(this, position, convertView, parent);
        LiveshowMessageTextViewHolder holder = (LiveshowMessageTextViewHolder) view.getTag();
        MessageEntry entry = getMessageEntry(position);
        // A tip has no sender, so it shows its text alone and no avatar.
        if (entry.ownType == MessageEntry.OwnType.TIPS) {
            holder.comment_text.setText(entry.extraText);
            holder.avatar.setVisibility(View.GONE);
        } else {
            holder.avatar.setVisibility(View.VISIBLE);
        }
        return view;
    }
}
