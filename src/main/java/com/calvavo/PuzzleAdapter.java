/*
 * Shows a list of PuzzleEntry rows, optionally preceded by one place header row. For each position
 * it picks one of six view types and hands the drawing to one view holder class per type.
 * getCount, getItem and getItemViewType all apply the same one-row shift while hasListHeader is
 * true. Each holder receives the adapter, and every holder except the header's also receives the
 * position.
 */
package com.calvavo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.calvavo.model.Puzzle;

import java.util.ArrayList;

/**
 * Rows of a puzzle list: photo, text, video, live-show and tip rows, each drawn by its view
 * holder. While hasListHeader is set, the first row names the place from hotspotSelector and
 * every item moves down one position.
 */
public class PuzzleAdapter extends ArrayAdapter<PuzzleEntry> {
    private static final String Tag = PuzzleAdapter.class.getName();

    public interface HotspotSelector {
        String poiName();
    }

    public interface Listener {
        void onImageClick(ArrayList<String> images, int index);
        void onVideoClick(String videoPath);
        boolean isSupportAvatar();
        void onAvatarClick(View v, PuzzleEntry entry);
    }

    final LayoutInflater mInflater;
    final Listener listener;
    final PuzzleContextDialog.ClickListener dialogListener;
    final HotspotSelector hotspotSelector;
    /**
     * Public and read on every call, so changing it shifts the row count and every position on the
     * next call.
     */
    public boolean hasListHeader = true;

    public PuzzleAdapter(Context context, Listener listener,
                         PuzzleContextDialog.ClickListener dialogListener, HotspotSelector hotspotSelector) {
        super(context, R.layout.puzzle_view_no_photo);
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.listener = listener;
        this.dialogListener = dialogListener;
        this.hotspotSelector = hotspotSelector;
    }

    @Override
    public int getCount() {
        // Example: three entries give 4 rows with the header and 3 without it.
        return super.getCount() + (hasListHeader ? 1 : 0);
    }

    @Override
    public PuzzleEntry getItem(int position) {
        // With the header, position 1 maps to entry 0, and position 0 would map to index -1, so
        // the header row has no item.
        return super.getItem(hasListHeader ? position - 1 : position);
    }

    @Override
    public int getViewTypeCount() {
        // photo, text, video, tips, live show, place header
        return 6;
    }

    @Override
    public int getItemViewType(int position) {
        // The header check comes first because getItem(0) would ask for index -1.
        if (hasListHeader && position == 0) {
            return 5;
        }
        PuzzleEntry entry = getItem(position);
        // Placeholder entries (itemType 2) carry no puzzle and show their extraString.
        if (entry.itemType == 2) {
            return 3;
        }
        Puzzle puzzle = entry.puzzle;
        // The order sets precedence: a puzzle with images is a photo row even if it also has
        // video, and live show is chosen only when there are no images and no video. Anything else
        // is a text row (type 1).
        if (puzzle.getImageCount() > 0) {
            return 0;
        } else if (puzzle.hasVideo()) {
            return 2;
        } else if (puzzle.getMediaType() == Puzzle.MediaType.LIVE_SHOW) {
            return 4;
        }
        return 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        switch (getItemViewType(position)) {
            case 0:
                return PuzzlePhotoViewHolder.getView(this, position, convertView, parent);
            case 2:
                return PuzzleVideoViewHolder.getView(this, position, convertView, parent);
            case 3:
                return PuzzleTextTipsViewHolder.getView(this, position, convertView, parent);
            case 4:
                return PuzzleLiveshowViewHolder.getView(this, position, convertView, parent);
            case 5:
                // The header row draws no entry, so its holder gets no position.
                return PuzzleHotspotViewHolder.getView(this, convertView, parent);
            default:
                return PuzzleTextViewHolder.getView(this, position, convertView, parent);
        }
    }
}
