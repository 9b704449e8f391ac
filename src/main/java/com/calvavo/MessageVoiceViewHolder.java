/*
 * Builds and fills chat list rows for plain voice messages, reusing inflated rows through the view
 * tag in the same way for the left and right layouts. update shows a building placeholder with a
 * wrap-content frame and no listeners while the message is being built or downloaded. Otherwise a
 * tap passes the frame, wave image and id to the click listener's onVoiceClick, and a long-press
 * goes to onTextLongClick. When the wave length is known, the frame width scales with it, and the
 * length text shows the seconds followed by a quote mark, selected when the read setting is true.
 */
package com.calvavo;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class MessageVoiceViewHolder extends MessageViewHolder {
  public View voice_frame;
  public TextView wave_length;
  public ImageView wave;
  public View building;

  private MessageVoiceViewHolder(View view) {
    super(view);
    voice_frame = view.findViewById(R.id.id_voice_frame);
    wave_length = (TextView) view.findViewById(R.id.id_txt_wave_length);
    wave = (ImageView) view.findViewById(R.id.id_img_voice_wave);
    building = view.findViewById(R.id.id_txt_msg_building);
  }

  /**
   * A recycled convertView must hold a MessageVoiceViewHolder tag, since it is cast without a
   * check.
   */
  public static View getLeftView(final MessageAdapter adapter, int position, View convertView,
      ViewGroup parent) {
    View view = convertView;
    MessageVoiceViewHolder holder;
    if (view == null) {
      view = adapter.mInflater.inflate(R.layout.message_left_voice, parent, false);
      holder = new MessageVoiceViewHolder(view);
      view.setTag(holder);
    } else {
      holder = (MessageVoiceViewHolder) view.getTag();
    }

    MessageEntry item = adapter.getMessageEntry(position);
    holder.update(adapter, item, position);
    return view;
  }

  public static View getRightView(final MessageAdapter adapter, int position, View convertView,
      ViewGroup parent) {
    View view = convertView;
    MessageVoiceViewHolder holder;
    if (view == null) {
      view = adapter.mInflater.inflate(R.layout.message_right_voice, parent, false);
      holder = new MessageVoiceViewHolder(view);
      view.setTag(holder);
    } else {
      holder = (MessageVoiceViewHolder) view.getTag();
    }

    MessageEntry item = adapter.getMessageEntry(position);
    holder.update(adapter, item, position);
    return view;
  }

  @Override
  protected final void update(final MessageAdapter adapter, final MessageEntry item, int position) {
    super.update(adapter, item, position);

    if (item.state == MessageEntry.State.BUILDING
        || item.state == MessageEntry.State.DOWNLOADING) {
      voice_frame.setVisibility(View.VISIBLE);
      // Width goes back to wrap-content because a recycled row may still carry a width set for a
      // longer voice.
      LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
          ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
      voice_frame.setLayoutParams(lp);
      // Listeners are cleared so a row reused from a ready message cannot be tapped while this one
      // is building or downloading.
      voice_frame.setOnClickListener(null);
      voice_frame.setOnLongClickListener(null);
      building.setVisibility(View.VISIBLE);
      wave.setVisibility(View.GONE);
      wave_length.setVisibility(View.GONE);
    } else {
      final String globalMessageId = item.message.getGlobalMessageId();
      voice_frame.setVisibility(View.VISIBLE);
      voice_frame.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          adapter.clickListener.onVoiceClick(voice_frame, wave, globalMessageId);
        }
      });
      voice_frame.setOnLongClickListener(new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
          adapter.clickListener.onTextLongClick(2, globalMessageId);
          return true;
        }
      });

      building.setVisibility(View.GONE);
      wave.setVisibility(View.VISIBLE);
      // waveLength is nullable; with no length the text is hidden and the frame wraps its content.
      if (item.waveLength != null) {
        int waveLength = item.waveLength;
        wave_length.setVisibility(View.VISIBLE);
        wave_length.setText(waveLength + "\"");
        // Read state here is the boolean the adapter's settings hold under the id plus "-readed".
        boolean readed = adapter.settings.getBoolean(globalMessageId + "-readed", false);
        wave_length.setSelected(readed);

        // getDimension returns pixels, so the width is the length percentage times the maximum
        // frame width, truncated; for instance a percentage of 0.5 with a 200 px maximum gives 100
        // px.
        int width = (int) (Utility.getVoiceLengthPercent(waveLength)
            * adapter.getContext().getResources().getDimension(R.dimen.voice_frame_max_width));
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width
            , LinearLayout.LayoutParams.WRAP_CONTENT);
        voice_frame.setLayoutParams(lp);
      } else {
        wave_length.setVisibility(View.GONE);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        voice_frame.setLayoutParams(lp);
      }
    }
  }

}
