/*
 * Binds a list row that shows a single tip text, taken from the entry's extraString. getView
 * reuses a recycled row through the holder stored in its tag, and inflates a new row only when
 * none is passed in.
 */
package com.calvavo;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class PuzzleTextTipsViewHolder
{
    private final static String Tag = PuzzleTextTipsViewHolder.class.getName();

    private TextView tvTextTips;


    private PuzzleTextTipsViewHolder(View parent)
    {
        this.tvTextTips = (TextView) parent.findViewById(R.id.puzzle_text_tips_textview);

    }

    public static View getView(PuzzleAdapter adapter, int position, View view, ViewGroup parent)
    {
        PuzzleTextTipsViewHolder holder = null;
        View rowView = view;
        if (rowView == null)
        {
            rowView = adapter.mInflater.inflate(R.layout.puzzle_text_tips, parent, false);
            holder = new PuzzleTextTipsViewHolder(rowView);
            rowView.setTag(holder);
        }
        else
        {
            // A recycled view must come from this same layout, because its tag is cast to this
            // holder.
            holder = (PuzzleTextTipsViewHolder) (rowView.getTag());
        }

        PuzzleEntry entry = adapter.getItem(position);
        holder.tvTextTips.setText(entry.extraString);

        return rowView;
    }
}
