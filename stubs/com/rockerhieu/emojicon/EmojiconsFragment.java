// Stand-in for the emojicon library (an emoji keyboard for chat), written from what the chat screens
// use: the library's only release on a registry makes its fragments support-library ones, which the
// app's plain android.app.Activity chat screens can't hold, and it would repeat the first
// commit's own com.rockerhieu.emojicon.R and emoji/Symbols. It uses those two as they are.
// EmojiconsFragment: the emoji keyboard (layout emojicons): a pager (emojis_pager) of emoji grids,
// one page per emoji table the app holds (emoji/Symbols), and a backspace key (emojis_backspace)
// that tells the activity, when it is an OnEmojiconBackspaceClickedListener. input and backspace
// are what the activity then does to its text field.
package com.rockerhieu.emojicon;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.support.v13.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.rockerhieu.emojicon.emoji.Emojicon;
import com.rockerhieu.emojicon.emoji.Symbols;

public class EmojiconsFragment extends Fragment implements View.OnClickListener {

    public interface OnEmojiconBackspaceClickedListener {
        void onEmojiconBackspaceClicked(View v);
    }

    private static final Emojicon[][] kPages = { Symbols.DATA };

    private static final class PagesAdapter extends FragmentPagerAdapter {
        PagesAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return EmojiconGridFragment.newInstance(kPages[position]);
        }

        @Override
        public int getCount() {
            return kPages.length;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.emojicons, container, false);
        ViewPager pager = (ViewPager) view.findViewById(R.id.emojis_pager);
        pager.setAdapter(new PagesAdapter(getChildFragmentManager()));
        view.findViewById(R.id.emojis_backspace).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        Activity activity = getActivity();
        if (activity instanceof OnEmojiconBackspaceClickedListener) {
            ((OnEmojiconBackspaceClickedListener) activity).onEmojiconBackspaceClicked(v);
        }
    }

    /** Puts the emoji in place of the field's selection, or at its cursor. */
    public static void input(EditText editText, Emojicon emojicon) {
        if (editText == null || emojicon == null) {
            return;
        }
        int start = Math.max(editText.getSelectionStart(), 0);
        int end = Math.max(editText.getSelectionEnd(), 0);
        editText.getText().replace(Math.min(start, end), Math.max(start, end), emojicon.getEmoji());
    }

    /**
     * Deletes the field's selection, or the character before its cursor: a whole emoji, with the
     * keycap or variation mark that belongs to it.
     */
    public static void backspace(EditText editText) {
        Editable text = editText.getText();
        int start = editText.getSelectionStart();
        int end = editText.getSelectionEnd();
        if (start < 0) {
            return;
        }
        if (start != end) {
            text.delete(Math.min(start, end), Math.max(start, end));
            return;
        }
        int from = start;
        while (from > 0) {
            int codePoint = Character.codePointBefore(text, from);
            from -= Character.charCount(codePoint);
            if (codePoint != 0x20E3 && codePoint != 0xFE0F) {
                break;
            }
        }
        text.delete(from, start);
    }
}
