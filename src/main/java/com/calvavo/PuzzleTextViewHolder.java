/*
 * Binds a puzzle row that has no photos. getView inflates or reuses the row, keeping its holder in
 * the view's tag. update then fills in the tips state text and hands the rest of the binding to
 * the shared base holder.
 */
package com.calvavo;

import android.view.View;
import android.view.ViewGroup;

public final class PuzzleTextViewHolder extends PuzzleViewHolder
{

    private PuzzleTextViewHolder(View parent)
    {
        super(parent);
    }

    public static View getView(PuzzleAdapter adapter, int position, View view, ViewGroup parent)
    {
        PuzzleTextViewHolder holder = null;
        View rowView = view;
        if (rowView == null)
        {
            rowView = adapter.mInflater.inflate(R.layout.puzzle_view_no_photo, parent, false);
            holder = new PuzzleTextViewHolder(rowView);
            rowView.setTag(holder);
        }
        else
        {
            holder = (PuzzleTextViewHolder) (rowView.getTag());
        }
        holder.update(adapter, adapter.getItem(position), position);
        return rowView;
    }

    @Override
    protected final void update(PuzzleAdapter adapter, PuzzleEntry entry, int position)
    {

        // This is set before super.update, so anything the base update does runs after this text
        // is in place.
        tvPuzzleState.setText(adapter.getContext().getString(R.string.puzzle_state_text_tips));

        super.update(adapter, entry, position);
    }
}
