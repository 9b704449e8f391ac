/*
 * Shows a message's video snap and marks the message read when the view is torn down after enough
 * playback. newInstance sets the message id on a field; onSaveInstanceState writes it to the
 * bundle and onCreate reads it back, so the id survives recreation. onCreateView starts playing
 * the message's local video file. onDestroyView reads the playback position, suspends the player
 * and decides whether the snap counts as read.
 */
package com.calvavo;

import android.app.Fragment;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

public final class MessageVideoSnapShowFragment extends Fragment {

    private static final String Tag = MessageVideoSnapShowFragment.class.getName();

    private VideoView videoView;
    private String messageId;

    /**
     * The id is kept on a field rather than in fragment arguments, so after recreation it comes
     * only from the saved bundle.
     */
    public static MessageVideoSnapShowFragment newInstance(String messageId) {
        final MessageVideoSnapShowFragment f = new MessageVideoSnapShowFragment();
        f.messageId = messageId;
        return f;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if ((savedInstanceState != null)
                && savedInstanceState.containsKey("MessageVideoSnapShowFragment:messageId")) {
            // The "" default is used if the stored value is null.
            this.messageId = savedInstanceState.getString(
                    "MessageVideoSnapShowFragment:messageId", "");
        }
    }

    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                                   Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.fragment_videosnap, container, false);
        this.videoView = v.findViewById(R.id.video_view);

        videoView.setVideoURI(Uri.fromFile(FileHelper.getMessageVideoFile(messageId)));
        videoView.start();

        return v;
    }

    @Override
    public final void onDestroyView() {
        // Position and duration are truncated to whole seconds and read before suspend. The snap
        // counts as read after more than 3 seconds, or when the position equals the duration: a
        // 2.5 s clip played to its end gives 2 == 2. An unknown duration becomes -1, so only the
        // 3-second rule applies.
        long currentVideoTime = videoView.getCurrentPosition() / 1000;
        long duration = videoView.getDuration() > 0 ? videoView.getDuration() / 1000 : -1;
        videoView.suspend();
        if (currentVideoTime > 3 || currentVideoTime == duration) {
            MessageAdapter.markMessageReaded(messageId);
            // The host activity must be a ChatActivity; the adapter is refreshed so the chat row
            // shows the read state.
            ChatActivity activity = (ChatActivity) getActivity();
            activity.getAdapter().notifyDataSetChanged();
        }
        super.onDestroyView();
    }

    @Override
    public final void onSaveInstanceState(final Bundle outState) {
        if (messageId != null) {
            outState.putString("MessageVideoSnapShowFragment:messageId", messageId);
        }
        super.onSaveInstanceState(outState);
    }
}
