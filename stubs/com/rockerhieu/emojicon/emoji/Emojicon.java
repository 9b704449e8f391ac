// Stand-in for the emojicon library (an emoji keyboard for chat), written from what the chat screens
// use: the library's only release on a registry makes its fragments support-library ones, which the
// app's plain android.app.Activity chat screens can't hold, and it would repeat the first
// commit's own com.rockerhieu.emojicon.R and emoji/Symbols. It uses those two as they are.
// Emojicon: one emoji, as the text it is written with.
package com.rockerhieu.emojicon.emoji;

import java.io.Serializable;

public class Emojicon implements Serializable {
    private static final long serialVersionUID = 1L;
    private final String emoji;

    private Emojicon(String emoji) {
        this.emoji = emoji;
    }

    /** An emoji written as one code point, inside or outside the Basic Multilingual Plane. */
    public static Emojicon fromCodePoint(int codePoint) {
        return new Emojicon(new String(Character.toChars(codePoint)));
    }

    public static Emojicon fromChar(char ch) {
        return new Emojicon(String.valueOf(ch));
    }

    /** An emoji written as a sequence, e.g. a digit followed by the combining keycap. */
    public static Emojicon fromChars(String chars) {
        return new Emojicon(chars);
    }

    public String getEmoji() {
        return emoji;
    }
}
