/*
 * Shows a category title above a volume progress bar that ranges from 0 to 1000. newInstance sets
 * the category. The category survives recreation through the saved-state bundle, because a
 * fragment recreated by the system is built with its no-argument constructor and loses the field.
 */
package com.calvavo;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

public final class VoiceVolumnFragment extends Fragment {
    static final private String Tag = VoiceVolumnFragment.class.getName();
    private String category;
    ProgressBar progressBar;
    public static VoiceVolumnFragment newInstance(String category) {
        VoiceVolumnFragment f = new VoiceVolumnFragment();
        f.category = category;
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("VoiceVolumnFragment:category")) {
                // Restores the category written by onSaveInstanceState.
                category = savedInstanceState.getString("VoiceVolumnFragment:category", "");
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.activity_voice_capture_volumn, container, false);
        progressBar = (ProgressBar) v.findViewById(R.id.recording_volume);
        // The same 1000 cap that record() applies to the levels it posts.
        progressBar.setMax(1000);
        // An empty category leaves the title text as inflated from the layout.
        if (!"".equals(category)) {
            TextView vTitle = (TextView) v.findViewById(R.id.title);
            vTitle.setText(category);
        }
        return v;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // A null category is not saved, so a recreated fragment also starts with null.
        if (category != null)
            outState.putString("VoiceVolumnFragment:category", category);
        super.onSaveInstanceState(outState);
    }
}
