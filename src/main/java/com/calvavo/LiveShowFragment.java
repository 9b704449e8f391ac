package com.calvavo;

import android.app.Activity;
import android.os.Bundle;

/**
 * Plays a running live show's stream. It is the replay player fed with the live URL, under the
 * same fragment tag, so the host finds either one; a live stream cannot be sought.
 */
public class LiveShowFragment extends VideoShowFragment {
    private static final String Tag = LiveShowFragment.class.getName();

    static void show(Activity activity, String liveFeed) {
        LiveShowFragment fragment = new LiveShowFragment();
        Bundle args = new Bundle();
        // VideoShowFragment reads the stream from this key.
        args.putString("VideoShowFragment:kBroadcastInputFeed", liveFeed);
        args.putBoolean("VideoShowFragment:kIsLiveshowReplay", false);
        fragment.setArguments(args);

        activity.getFragmentManager().beginTransaction()
                .replace(R.id.vf, fragment, "VideoShowFragment::kFragmentTag").commit();
    }

    @Override
    public boolean canSeekBackward() {
        return false;
    }

    @Override
    public boolean canSeekForward() {
        return false;
    }
}
