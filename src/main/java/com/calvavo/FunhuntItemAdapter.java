/*
 * Feeds PuzzleEntry items to a list view, choosing a row layout from each entry's media and
 * forwarding taps to a caller-supplied Listener. getItemViewType classifies the entry's Puzzle.
 * getView hands row building to the photo or video view holder for that class, then attaches click
 * and long-click handlers that call the listener with the entry.
 */
package com.calvavo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.calvavo.model.Puzzle;

import java.util.HashMap;

public class FunhuntItemAdapter extends ArrayAdapter<PuzzleEntry> {
    private static final String Tag = FunhuntItemAdapter.class.getName() ;
    public static interface Listener {
        void onPuzzleEntryClick(PuzzleEntry puzzle, int position);
        void onLongClick(PuzzleEntry puzzle);
        void onAvatarClick(PuzzleEntry puzzle);
    }

    Listener listener;
    private HashMap<String, PuzzleEntry> puzzleMap = new HashMap<String, PuzzleEntry>();
    public final LayoutInflater mInflater;

    public FunhuntItemAdapter(Context context, Listener listener) {
        // The simple_list_item_1 resource goes to the superclass, but getView builds rows through
        // the view holders instead of that layout.
        super(context, android.R.layout.simple_list_item_1);
        mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.listener = listener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        PuzzleEntry myPuzzle = getItem(position);
        int type = getItemViewType(position);
        final PuzzleEntry item = getItem(position);
        View view;
        // 0: photo, 1: video, 2: live show
        switch (type) {
        case 0:
        case 2:
            // Photo and live-show entries share the photo holder, which receives the adapter and
            // position rather than the entry itself.
            view = FunhuntItemPhotoViewHolder.getView(this, position, parent);
            break;
        case 1:
            view = FunhuntItemVideoViewHolder.getView(this, position, parent);
            break;
        default:
            return null;
        }
        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                listener.onPuzzleEntryClick(item, position);
            }
        });
        // Returning true marks the long press as consumed, so the tap handler does not also fire
        // for the same touch.
        view.setOnLongClickListener(new View.OnLongClickListener() {
            public boolean onLongClick(View v) {
               listener.onLongClick(item);
               return true;
            }
        });
        return view;
    }

    @Override
    public int getItemViewType(int pos) {
        Puzzle puzzle = getItem(pos).puzzle;
        int type = -1;
        if (puzzle.getImageCount() > 0) {
            type = 0;
        } else if (puzzle.hasVideo()) {
            type = 1;
        } else if (puzzle.getMediaType() == Puzzle.MediaType.LIVE_SHOW) {
            type = 2;
        }
        return type;
    }
}
