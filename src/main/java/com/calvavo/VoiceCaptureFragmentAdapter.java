/*
 * Supplies the capture screen's pages, one for each entry of the capture_voices string array, each
 * built with a pitch and a category title. Pitches come from capture_voice_pitch and wrap by
 * modulo when that array is shorter.
 */
package com.calvavo;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.support.v13.app.FragmentPagerAdapter;

final class VoiceCaptureFragmentAdapter extends FragmentPagerAdapter {
    private String[] voiceCategory;
    private int[] voicePitch;

    public VoiceCaptureFragmentAdapter(FragmentManager fm) {
        super(fm);
        Context context = CalvaVoApplication.getContext();
        voiceCategory = context.getResources().getStringArray(R.array.capture_voices);
        voicePitch = context.getResources().getIntArray(R.array.capture_voice_pitch);
    }

    @Override
    public Fragment getItem(int pos) {
        // Example: with 5 categories and 3 pitches, page 4 uses pitch index 1. The category index
        // equals pos, because pos is always below getCount().
        int pitchIdx = pos % voicePitch.length;
        int categoryIdx = pos % voiceCategory.length;
        return VoiceCaptureFragment.newInstance(voicePitch[pitchIdx], voiceCategory[categoryIdx]);
    }

    @Override
    public int getCount() {
        return voiceCategory.length;
    }

    @Override
    public CharSequence getPageTitle(int pos) {
        return voiceCategory[pos % voiceCategory.length];
    }
}
