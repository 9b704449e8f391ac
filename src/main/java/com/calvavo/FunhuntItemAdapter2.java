/*
 * Lays out list entries two per row for a grid-style tab. getCount turns the list size into a row
 * count. getView maps a row position to a pair of list indices through getPuzzleEntry, inflates a
 * row layout, and prepares or hides each half according to getPuzzleViewType. The list is the
 * reference passed to the constructor and is read on every call, so later changes to it appear on
 * the next refresh.
 */
package com.calvavo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.calvavo.model.Puzzle;

import java.util.ArrayList;

public class FunhuntItemAdapter2 extends ArrayAdapter<PuzzleEntry> {
    private static final String Tag = FunhuntItemAdapter2.class.getName() ;
    public static interface Listener {
    }

    public LayoutInflater mInflater;
    private Listener listener;
    private ArrayList<PuzzleEntry> puzzleList;


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final PuzzleEntry leftEntry = getPuzzleEntry(position, 0);
        final PuzzleEntry rightEntry = getPuzzleEntry(position, 1);

        // A fresh row is inflated on every call; convertView is ignored.
        View view = mInflater.inflate(R.layout.grid_item_funhunt_tab, parent, false);
        ViewGroup llFunhuntTabItem = (ViewGroup)view.findViewById(R.id.ll_funhunt_tab_item);
        // The row container must hold the left half as child 0 and the right half as child 1, and
        // both must be ViewGroups for these casts.
        final ViewGroup left = (ViewGroup)llFunhuntTabItem.getChildAt(0);
        final ViewGroup right = (ViewGroup)llFunhuntTabItem.getChildAt(1);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Listener currentListener = listener;
            }
        });
        left.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Returning true consumes the long press, so no click follows it on this half.
                return true;
            }
        });
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Listener currentListener = listener;
            }
        });
        right.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                return true;
            }
        });

        // 0: photo, 1: video, 2: live show
        if (leftEntry != null) {
            // Types 0 and 2 share the photo holder and type 1 uses the video holder. An entry that
            // matches no media type hides its half, just as a missing entry does.
            int leftViewType = getPuzzleViewType(leftEntry);
            switch (leftViewType) {
                case 0:
                case 2:
                    FunhuntItemPhotoViewHolder.reuseView(left);
                    break;
                case 1:
                    FunhuntItemVideoViewHolder.reuseView(left);
                    break;
                default:
                    left.setVisibility(View.GONE);
                    break;
            }
        } else {
            left.setVisibility(View.GONE);
        }

        if (rightEntry != null) {
            int rightViewType = getPuzzleViewType(rightEntry);
            switch (rightViewType) {
                case 0:
                case 2:
                    FunhuntItemPhotoViewHolder.reuseView(right);
                    break;
                case 1:
                    FunhuntItemVideoViewHolder.reuseView(right);
                    break;
                default:
                    right.setVisibility(View.GONE);
                    break;
            }
        } else {
            // This hides the empty right half of the last row when the list has an odd size.
            right.setVisibility(View.GONE);
        }

        return view;
    }

    private PuzzleEntry getPuzzleEntry(int position, int leftOrRight) {
        // Row position p covers indices 2p and 2p+1. For a list of 5, row 2 gets index 4 on the
        // left and index 5 on the right; 5 is past the end, so the right entry comes back null.
        int index = position * 2 + leftOrRight;
        return (index >= puzzleList.size()) ? null : puzzleList.get(index);
    }

    @Override
    public int getCount() {
        // Rounds up so an odd leftover entry still gets a row: 4 entries give 2 rows, 5 give 3,
        // and 0 give 0.
        int size = puzzleList.size();
        if (size % 2 == 0) {
            return size / 2;
        } else {
            return size / 2 + 1;
        }
    }

    /**
     * Uses the same classification as FunhuntItemAdapter.getItemViewType but is static so it can
     * take an entry directly: image count first, then video, then live show, else -1.
     */
    public static int getPuzzleViewType(PuzzleEntry puzzleEntry) {
        Puzzle puzzle = puzzleEntry.puzzle;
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

    /**
     * getCount and getView read puzzleList and mInflater, which this constructor sets.
     */
    protected FunhuntItemAdapter2(Context context, ArrayList<PuzzleEntry> puzzleList) {
        // Resource 0 is passed because getView inflates its own layout, and getCount and getView
        // read puzzleList rather than the superclass's item list.
        super(context, 0);
        mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.puzzleList = puzzleList;
    }
}
