/*
 * Shows the text of one snap message, found by id in the hosting ChatActivity's adapter, next to a
 * progress bar and a seconds label driven by a six-second countdown. The timer built in
 * onCreateView advances the bar on each tick. When it finishes, the fragment pops itself off the
 * back stack, either at once or later through onResume. onDestroyView reads the elapsed seconds
 * back from the bar, marks the message read only if they exceed a text-length-based limit, and
 * then cancels the timer. The message id survives recreation through the saved-state bundle, which
 * onCreate reads back.
 */
package com.calvavo;

import android.app.Fragment;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

public final class MessageTextSnapShowFragment extends Fragment {
    static final String Tag = MessageTextSnapShowFragment.class.getName();

    private String messageId;
    private TextView textView;
    TextView textTimer;
    ProgressBar barTimer;
    private CountDownTimer countDownTimer;
    /** Set when the countdown ends while the screen is not resumed; onResume then closes the snap. */
    private boolean timedOut;

    /**
     * Elapsed-second thresholds that must be exceeded before the snap counts as read; onCreateView
     * picks one by text length.
     */
    public static int kShowSecondTextLenSmall = 2;
    public static int kShowSecondTextLenMiddle = 3;
    public static int kShowSecondTextLenLarge = 5;
    int showTimeLimit = kShowSecondTextLenSmall;

    /**
     * The id is set straight on the field rather than in fragment arguments, so after recreation
     * only the bundle written in onSaveInstanceState restores it.
     */
    public static MessageTextSnapShowFragment newInstance(String messageId) {
        MessageTextSnapShowFragment instance = new MessageTextSnapShowFragment();
        instance.messageId = messageId;
        return instance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Reads the same key that onSaveInstanceState writes; an empty string is the default if
        // the stored value is absent.
        if (savedInstanceState != null && savedInstanceState.containsKey("MessageTextSnapShowFragment:messageId")) {
            messageId = savedInstanceState.getString("MessageTextSnapShowFragment:messageId", "");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.fragment_message_text_snap_show, container, false);
        barTimer = (ProgressBar) fragmentView.findViewById(R.id.bar_countdown_timer);
        // The host must be a ChatActivity, and the adapter must know messageId, because the
        // returned entry is used without a null check.
        ChatActivity chatActivity = (ChatActivity) getActivity();
        MessageAdapter adapter = chatActivity.getAdapter();
        MessageEntry entry = adapter.getMessageEntryByMessageId(messageId);
        barTimer.setRotation(-90.0F);
        // The bar maximum is 6 for null text or text of up to 16 characters, and 12 for anything
        // longer.
        if (entry.message.getText() == null || entry.message.getText().length() <= 16) {
            barTimer.setMax(6);
        } else {
            barTimer.setMax(12);
        }

        textTimer = (TextView) fragmentView.findViewById(R.id.text_countdown_timer);
        textView = (TextView) fragmentView.findViewById(R.id.text_content);
        textView.setText(entry.message.getText());

        String text = entry.message.getText();
        // Example: null or 7 characters gives 2 seconds, 10 characters gives 3, and 20 characters
        // gives 5.
        if (text == null || text.length() < 8) {
            showTimeLimit = kShowSecondTextLenSmall;
        } else {
            if (text.length() < 16) {
                showTimeLimit = kShowSecondTextLenMiddle;
            } else {
                showTimeLimit = kShowSecondTextLenLarge;
            }
        }

        barTimer.setProgress(0);
        textTimer.setText("0");
        final int maxProgress = 6;

        // Runs for 6000 ms with a tick every 500 ms, so each whole second gets about two ticks.
        countDownTimer = new CountDownTimer(maxProgress * 1000, 500) {
            @Override
            public void onTick(long leftTime) {
                // Example: leftTime 4500 gives seconds 4 and barNum 2. The progress check skips
                // the second tick within the same whole second, so the label changes once per
                // second.
                int seconds = (int) (leftTime / 1000);
                int barNum = maxProgress - seconds;
                if (barNum > barTimer.getProgress()) {
                    barTimer.setProgress(barNum);
                    textTimer.setText(String.valueOf(seconds));
                }
                // From the point where elapsed seconds exceed showTimeLimit, the close hint toast
                // is shown on every tick.
                if (maxProgress - seconds > showTimeLimit) {
                    Toast.makeText(getActivity(), getResources().getString(R.string.show_message_close_hit), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFinish() {
                // When the countdown ends the fragment removes itself from the back stack, at once
                // if resumed, else when resumed, as a pop after the state is saved throws.
                timedOut = true;
                if (isResumed()) {
                    getActivity().getFragmentManager().popBackStack();
                }
            }
        };
        countDownTimer.start();
        return fragmentView;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (timedOut) {
            getActivity().getFragmentManager().popBackStack();
        }
    }

    @Override
    public void onDestroyView() {
        // barTimer progress holds the whole seconds elapsed, starting at 0.
        int seconds = barTimer.getProgress();
        // Example: with showTimeLimit 3, closing at progress 4 marks the message read, while
        // closing at progress 3 does not.
        if (seconds > showTimeLimit) {
            MessageAdapter.markMessageReaded(messageId);
            ChatActivity chatActivity = (ChatActivity) getActivity();
            MessageAdapter adapter = chatActivity.getAdapter();
            adapter.notifyDataSetChanged();
        }

        // Cancelling stops later ticks or onFinish from touching a view and activity this fragment
        // no longer holds.
        countDownTimer.cancel();
        super.onDestroyView();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
            // The id is only written when it is set, so onCreate's containsKey check then keeps
            // the field as it was.
            if (messageId != null) {
                outState.putString("MessageTextSnapShowFragment:messageId", messageId);
            }
            super.onSaveInstanceState(outState);
    }
}
