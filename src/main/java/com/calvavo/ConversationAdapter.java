package com.calvavo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.HashMap;

/**
 * Rows of the conversation list: chats with their last message, plus two fixed rows (system
 * notices first, then the team chat) that carry only an unread count. fixItemMap keeps those
 * fixed rows by their from type; the owner clears it together with the list.
 */
public class ConversationAdapter extends ArrayAdapter<ConversationEntry> {
    private static final String Tag = ConversationAdapter.class.getName();

    final HashMap<Integer, ConversationEntry> fixItemMap = new HashMap<Integer, ConversationEntry>();
    private final LayoutInflater mInflater;
    private final int avatarSize;

    public ConversationAdapter(Context context) {
        super(context, R.layout.conversation_list_entry);
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        avatarSize = (int) (48 * context.getResources().getDisplayMetrics().density);
    }

    public final void updateSystemMessageEntry(ConversationEntry entry, boolean onlyUpdate) {
        updateFixEntry(entry, 0, onlyUpdate);
    }

    public final void updateSystemChatEntry(ConversationEntry entry, boolean onlyUpdate) {
        updateFixEntry(entry, 1, onlyUpdate);
    }

    /**
     * A fixed row already shown takes the new unread count. A missing one is inserted at its
     * place, unless onlyUpdate is set; the next full load adds it then.
     */
    private void updateFixEntry(ConversationEntry entry, int position, boolean onlyUpdate) {
        ConversationEntry shown = fixItemMap.get(entry.from);
        if (shown != null) {
            shown.unreadMessageCount = entry.unreadMessageCount;
            return;
        }
        if (onlyUpdate) {
            return;
        }
        setNotifyOnChange(false);
        insert(entry, Math.min(position, getCount()));
        fixItemMap.put(entry.from, entry);
    }

    private static final class ViewHolder {
        ImageView avatar;
        TextView name;
        TextView snippet;
        TextView time;
        TextView unread;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ViewHolder holder;
        if (view == null) {
            view = mInflater.inflate(R.layout.conversation_list_entry, parent, false);
            holder = new ViewHolder();
            holder.avatar = (ImageView) view.findViewById(R.id.conversation_entry_avatar);
            holder.name = (TextView) view.findViewById(R.id.conversation_entry_name);
            holder.snippet = (TextView) view.findViewById(R.id.conversation_entry_snippet);
            holder.time = (TextView) view.findViewById(R.id.conversation_entry_time);
            holder.unread = (TextView) view.findViewById(R.id.conversation_entry_unread);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        ConversationEntry entry = getItem(position);
        // A recycled row may have shown a chat before, so every view is set on every bind.
        if (entry.from == ConversationEntry.kFromSystemMessage
                || entry.from == ConversationEntry.kFromShowmeTeam) {
            holder.name.setText(entry.from == ConversationEntry.kFromSystemMessage
                    ? R.string.label_title_system_message : R.string.system_chat_group_name);
            holder.snippet.setText("");
            holder.time.setText("");
            holder.avatar.setImageResource(com.rockerhieu.emojicon.R.drawable.ic_launcher);
        } else {
            holder.name.setText(entry.displayName);
            holder.snippet.setText(entry.snippet);
            holder.time.setText(Utility.formatUpdateDate(entry.message.getCreateTime(),
                    DateHelper.currentDateTime(), false));
            Utility.loadImageByPath(CalvaVoApplication.getImageLoaderOptions(), entry.avatarUrl,
                    holder.avatar, avatarSize, avatarSize, new SimpleImageLoadingListener(),
                    new FixedImageViewAware(holder.avatar));
        }

        if (entry.unreadMessageCount > 0) {
            holder.unread.setText(String.valueOf(entry.unreadMessageCount));
            holder.unread.setVisibility(View.VISIBLE);
        } else {
            holder.unread.setVisibility(View.GONE);
        }
        return view;
    }

    /**
     * Reports the avatar size, so the loader decodes for it before the row is laid out.
     */
    private final class FixedImageViewAware extends ImageViewAware {
        public FixedImageViewAware(ImageView imageView) {
            super(imageView);
        }

        @Override
        public int getWidth() {
            return avatarSize;
        }

        @Override
        public int getHeight() {
            return avatarSize;
        }
    }
}
