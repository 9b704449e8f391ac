/*
 * Builds and fills chat list rows for voice snap messages. getLeftView and getRightView differ
 * only in the layout they inflate; each inflates once, keeps the holder as the view's tag, reuses
 * it when the list recycles the row, and then calls update. update shows only a building
 * placeholder while the message is being built. Otherwise it takes the read flag from
 * MessageAdapter and shows either a read label, prefixed with a relative read time when one is
 * stored in the adapter's settings, or a go-and-see label whose long-press opens the snap through
 * the adapter's click listener.
 */
package com.calvavo;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class MessageVoiceSnapViewHolder extends MessageViewHolder {
  private static final String Tag = MessageVoiceSnapViewHolder.class.getName();

  public View voice_frame;
  public TextView read_hint;
  public View building;
  public TextView gift;

  private MessageVoiceSnapViewHolder(View view) {
    super(view);
    voice_frame = view.findViewById(R.id.id_voice_frame);
    read_hint = (TextView) view.findViewById(R.id.id_text_read_hint);
    building = view.findViewById(R.id.id_txt_msg_building);
    gift = (TextView) view.findViewById(R.id.id_text_gift);
  }

  /**
   * A recycled convertView must come from this same holder type, because its tag is cast to
   * MessageVoiceSnapViewHolder.
   */
  public static View getLeftView(final MessageAdapter adapter, int position, View convertView,
      ViewGroup parent) {
    View view = convertView;
    MessageVoiceSnapViewHolder holder;
    if (view == null) {
      view = adapter.mInflater.inflate(R.layout.message_left_voice_snap, parent, false);
      holder = new MessageVoiceSnapViewHolder(view);
      view.setTag(holder);
    } else {
      holder = (MessageVoiceSnapViewHolder) view.getTag();
    }

    MessageEntry item = adapter.getMessageEntry(position);
    holder.update(adapter, item, position);
    return view;
  }

  public static View getRightView(final MessageAdapter adapter, int position, View convertView,
      ViewGroup parent) {
    View view = convertView;
    MessageVoiceSnapViewHolder holder;
    if (view == null) {
      view = adapter.mInflater.inflate(R.layout.message_right_voice_snap, parent, false);
      holder = new MessageVoiceSnapViewHolder(view);
      view.setTag(holder);
    } else {
      holder = (MessageVoiceSnapViewHolder) view.getTag();
    }

    MessageEntry item = adapter.getMessageEntry(position);
    holder.update(adapter, item, position);
    return view;
  }

  @Override
  protected final void update(final MessageAdapter adapter, final MessageEntry item, int position) {
    super.update(adapter, item, position);

    final String messageId = item.message.getGlobalMessageId();
    if (item.state == MessageEntry.State.BUILDING) {
      voice_frame.setVisibility(View.VISIBLE);
      // Rows are recycled, so a long-press left from an earlier unread message is removed here.
      voice_frame.setOnLongClickListener(null);
      read_hint.setVisibility(View.GONE);
      gift.setVisibility(View.GONE);
      building.setVisibility(View.VISIBLE);
    } else {
      // The read flag sets the selected state of both labels, letting the layout style read and
      // unread rows apart.
      boolean readed = MessageAdapter.isMessageReaded(messageId);
      read_hint.setSelected(readed);
      gift.setSelected(readed);
      if (readed) {
        // The read time is stored under the id plus "-read-date"; an empty value means none was
        // stored, and only the plain read string is shown.
        String read_date = adapter.settings.getString(messageId + "-read-date", "");
        if (!read_date.equals("")) {
          String currDatetime = DateHelper.currentDateTime();
          read_date = Utility.formatUpdateDate(read_date, currDatetime, false);
          gift.setText(read_date + adapter.getContext().getString(R.string.read));
        } else {
          gift.setText(adapter.getContext().getString(R.string.read));
        }
        // Read snaps get no long-press, so a snap opens only while it is unread.
        voice_frame.setOnLongClickListener(null);
      } else {
        gift.setText(adapter.getContext().getString(R.string.go_and_see));
        voice_frame.setOnLongClickListener(new View.OnLongClickListener() {
          @Override
          public boolean onLongClick(View v) {
            adapter.clickListener.onVoiceSnapTouch(messageId);
            return true;
          }
        });
      }
      // Every branch sets all four visibilities so a recycled row never keeps the other state's
      // views.
      read_hint.setVisibility(View.VISIBLE);
      voice_frame.setVisibility(View.VISIBLE);
      gift.setVisibility(View.VISIBLE);
      building.setVisibility(View.GONE);
    }
  }
}
