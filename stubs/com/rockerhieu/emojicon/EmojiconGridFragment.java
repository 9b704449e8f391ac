// Stand-in for the emojicon library (an emoji keyboard for chat), written from what the chat screens
// use: the library's only release on a registry makes its fragments support-library ones, which the
// app's plain android.app.Activity chat screens can't hold, and it would repeat the first
// commit's own com.rockerhieu.emojicon.R and emoji/Symbols. It uses those two as they are.
// EmojiconGridFragment: one page of the keyboard: a grid of emoji (layout emojicon_grid with the
// GridView Emoji_GridView, one emojicon_item with the TextView emojicon_icon per emoji). A tap
// hands the emoji to the activity, when it is an OnEmojiconClickedListener.
package com.rockerhieu.emojicon;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import com.rockerhieu.emojicon.emoji.Emojicon;

public class EmojiconGridFragment extends Fragment implements AdapterView.OnItemClickListener {
    private static final String kEmojicons = "EmojiconGridFragment:kEmojicons";

    public interface OnEmojiconClickedListener {
        void onEmojiconClicked(Emojicon emojicon);
    }

    private Emojicon[] emojicons = new Emojicon[0];

    public static EmojiconGridFragment newInstance(Emojicon[] emojicons) {
        EmojiconGridFragment fragment = new EmojiconGridFragment();
        Bundle args = new Bundle();
        args.putSerializable(kEmojicons, emojicons);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.emojicon_grid, container, false);
        if (getArguments() != null && getArguments().getSerializable(kEmojicons) != null) {
            emojicons = (Emojicon[]) getArguments().getSerializable(kEmojicons);
        }
        String[] texts = new String[emojicons.length];
        for (int i = 0; i < emojicons.length; i++) {
            texts[i] = emojicons[i].getEmoji();
        }
        GridView grid = (GridView) view.findViewById(R.id.Emoji_GridView);
        grid.setAdapter(new ArrayAdapter<String>(inflater.getContext(), R.layout.emojicon_item, R.id.emojicon_icon, texts));
        grid.setOnItemClickListener(this);
        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Activity activity = getActivity();
        if (activity instanceof OnEmojiconClickedListener) {
            ((OnEmojiconClickedListener) activity).onEmojiconClicked(emojicons[position]);
        }
    }
}
