/*
 * Plays one voice snap over the whole chat screen while a timer bar fills, then closes itself and
 * may mark the message read. show() stores the message id in the arguments and replaces the
 * activity content on the back stack; onCreate reads the id back, with saved state taking
 * priority. onCreateView starts playback through VoicePlayer and a CountDownTimer that runs for
 * the entry's wave length in seconds. The timer's onFinish pops the back stack, or leaves timedOut
 * for onResume to pop. onDestroyView uses the bar's progress to decide on marking the message
 * read, then cancels the timer and resets the player.
 */
package com.calvavo;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.File;

public final class MessageVoiceSnapShowFragment extends Fragment {
  static final String Tag = MessageVoiceSnapShowFragment.class.getName();

  private String messageId;
  ProgressBar barTimer;
  TextView textTimer;
  private VoiceVisualizer visualizer;
  private CountDownTimer countDownTimer;
  /** Set when the countdown ends while the screen is not resumed; onResume then closes the snap. */
  private boolean timedOut;

  private final class VoiceSnapShowPlayer implements VoicePlayer.VoicePlayListener {
    public VoiceVisualizer virtualizer;
    public String messageId;

    @Override
    public void onStart(String id) {
      if (!id.startsWith(messageId)) return;
    }

    @Override
    public void onEnd(String id) {
      if (!id.startsWith(messageId)) return;
    }

    /**
     * Gives each byte buffer VoicePlayer reports to the visualizer and asks it to redraw; this
     * callback does not compare the id.
     */
    @Override
    public void onPlay(String id, byte[] bytes) {
      virtualizer.mBytes = bytes;
      virtualizer.invalidate();
    }
  }

  /**
   * Replacing android.R.id.content covers the whole activity content, and the back-stack entry is
   * what popBackStack in onFinish and onResume undoes to bring the chat back.
   */
  public static MessageVoiceSnapShowFragment show(Activity act, String messageId) {
    MessageVoiceSnapShowFragment f = new MessageVoiceSnapShowFragment();

    Bundle args = new Bundle();
    args.putString("MesssageVoiceSnapShowFragment:messageId", messageId);
    f.setArguments(args);

    FragmentTransaction ft = act.getFragmentManager().beginTransaction();
    ft.replace(android.R.id.content, f, "ChatActivity::kTouchDownFragment");
    ft.addToBackStack(null);
    ft.commit();
    return f;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // A missing argument yields an empty id; a saved state holding the key overrides the argument.
    messageId = getArguments().getString(
        "MesssageVoiceSnapShowFragment:messageId", "");
    if (savedInstanceState != null) {
      if (savedInstanceState.containsKey("MesssageVoiceSnapShowFragment:messageId")) {
        messageId = savedInstanceState.getString(
            "MesssageVoiceSnapShowFragment:messageId", "");
      }
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.voice_snap_show, container, false);
    visualizer = (VoiceVisualizer) view.findViewById(R.id.visualizer);
    barTimer = (ProgressBar) view.findViewById(R.id.id_bar_snap_voice_timer);
    barTimer.setRotation(-90f);
    ChatActivity chat = (ChatActivity) getActivity();
    MessageEntry entry = chat.getAdapter().getMessageEntryByMessageId(messageId);
    // The bar's max is the wave length in whole seconds and its progress counts whole seconds
    // elapsed, which onDestroyView relies on.
    barTimer.setMax(entry.waveLength);

    textTimer = (TextView) view.findViewById(R.id.id_text_snap_voice_timer);
    barTimer.setProgress(0);
    textTimer.setText("0");

    VoiceSnapShowPlayer player = new VoiceSnapShowPlayer();
    player.virtualizer = visualizer;
    player.messageId = messageId;
    File waveFile = FileHelper.getMessageVoiceFile(messageId);
    VoicePlayer.getInstance().play(waveFile, player);

    final int maxVal = entry.waveLength;
    // Runs for waveLength seconds and ticks every 500 ms.
    countDownTimer = new CountDownTimer(entry.waveLength * 1000, 500) {
      @Override
      public void onTick(long leftTimeInMilliseconds) {
        // Example: maxVal 10 with 7400 ms left gives seconds 7 and barVal 3; the next tick at 6900
        // ms gives the same 3, so the check skips it and progress only ever moves forward while
        // the text shows whole seconds left.
        int seconds = (int) (leftTimeInMilliseconds / 1000);
        int barVal = maxVal - seconds;
        if (barVal > barTimer.getProgress()) {
          barTimer.setProgress(barVal);
          textTimer.setText(String.valueOf(seconds));
        }
      }

      @Override
      public void onFinish() {
        // A pop after the state is saved throws, so a snap that ends in the background closes
        // when resumed.
        timedOut = true;
        if (isResumed()) {
          getActivity().getFragmentManager().popBackStack();
        }
      }
    }.start();
    return view;
  }

  @Override
  public void onResume() {
    super.onResume();
    // Closes a snap whose timer finished while the screen was paused.
    if (timedOut) {
      getActivity().getFragmentManager().popBackStack();
    }
  }

  @Override
  public void onDestroyView() {
    // The bar holds the whole seconds elapsed out of the wave length, so this is the time left.
    int remainVoiceLength = barTimer.getMax() - barTimer.getProgress();
    ChatActivity chat = (ChatActivity) getActivity();
    MessageEntry entry = chat.getAdapter().getMessageEntryByMessageId(messageId);
    // Example: waveLength 10 with progress 1 gives remain 9, and 10 - 9 = 1 is not above 1, so a
    // snap left in its first second stays unread; a wave length of 1 or less is always marked
    // read.
    if (entry.waveLength > 1 && entry.waveLength - remainVoiceLength <= 1) {
      // Donot mark this message to readed
    } else {
      MessageAdapter.markMessageReaded(messageId);
      chat.getAdapter().notifyDataSetChanged();
    }
    // Cancelling stops onFinish from firing after the view is gone, and reset ends playback.
    countDownTimer.cancel();
    VoicePlayer.getInstance().reset();
    super.onDestroyView();
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    // Stored under the same key onCreate checks so the id survives recreation.
    if (messageId != null) {
      outState.putString("MesssageVoiceSnapShowFragment:messageId", messageId);
    }
    super.onSaveInstanceState(outState);
  }
}
