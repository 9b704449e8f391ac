package com.calvavo;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * One page of the voice capture pager: a voice style by name, with the pitch shift that
 * VoiceCaptureActivity applies to a recording made while the page is shown.
 */
public final class VoiceCaptureFragment extends Fragment {
    private static final String Tag = VoiceCaptureFragment.class.getName();
    private static final String kPitch = "VoiceCaptureFragment:pitch";
    private static final String kCategory = "VoiceCaptureFragment:category";

    int pitch;
    private String category;

    /**
     * The fields are set at once, because the activity reads pitch from a fresh instance that is
     * never attached.
     */
    public static VoiceCaptureFragment newInstance(int pitch, String category) {
        VoiceCaptureFragment f = new VoiceCaptureFragment();
        f.pitch = pitch;
        f.category = category;
        Bundle args = new Bundle();
        args.putInt(kPitch, pitch);
        args.putString(kCategory, category);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pitch = getArguments().getInt(kPitch, 0);
        category = getArguments().getString(kCategory, "");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_voice_capture, container, false);
        ((TextView) v.findViewById(R.id.voice_capture_category)).setText(category);
        return v;
    }
}
