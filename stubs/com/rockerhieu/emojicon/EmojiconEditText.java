// Stand-in for the emojicon library (an emoji keyboard for chat), written from what the chat screens
// use: the library's only release on a registry makes its fragments support-library ones, which the
// app's plain android.app.Activity chat screens can't hold, and it would repeat the first
// commit's own com.rockerhieu.emojicon.R and emoji/Symbols. It uses those two as they are.
// EmojiconEditText: the chat input. Android draws emoji text itself, so it is a plain EditText
// that layouts can name.
package com.rockerhieu.emojicon;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class EmojiconEditText extends EditText {
    public EmojiconEditText(Context context) {
        super(context);
    }

    public EmojiconEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmojiconEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
