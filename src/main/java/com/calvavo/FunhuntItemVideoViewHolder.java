package com.calvavo;

import android.view.View;
import android.view.ViewGroup;

import com.calvavo.model.Puzzle;

import java.io.File;

/**
 * The view holder to show the video.
 *
 */
public class FunhuntItemVideoViewHolder extends FunhuntItemViewHolder {
    /**
     * log tag
     */
    private static final String Tag = FunhuntItemVideoViewHolder.class.getName();

    int itemGridImageWidth = 180;
    int itemGridImageHeight = 180;

    File videoFile;

    /**
     * Private constructor.
     * @param v The view.
     */
    private FunhuntItemVideoViewHolder(View v) {
        super(v);
    }

    /**
     * Create an item view for specified adapter and position.
     * @param adapter - The adapter.
     * @param position - The item position.
     * @param parent - The parent view.
     * @return A new view that holds the funhunt item.
     */
    public static View getView(FunhuntItemAdapter adapter, int position, ViewGroup parent) {
        // Always inflates a new view and binds it once. The tag lets the holder be found again
        // from the view.
        View v = adapter.mInflater.inflate(R.layout.global_feed_item, parent, false);
        FunhuntItemVideoViewHolder pivh = new FunhuntItemVideoViewHolder(v);
        v.setTag(pivh);

        PuzzleEntry pe = adapter.getItem(position);
        pivh.update(adapter, pe, position);

        return v;
    }

    /**
     * Reuse an existing view as it is.
     * @param view - The existing view.
     * @return The same view.
     */
    public static View reuseView(View view) {
        return view;
    }

    @Override
    protected final void update(FunhuntItemAdapter adapter, final PuzzleEntry pe, int position) {
        super.update(adapter, pe, position);

        // Video items hide the image views and show the texture view instead.
        ivImageItem11.setVisibility(View.GONE);
        llImageTable2.setVisibility(View.GONE);
        llImageTable3.setVisibility(View.GONE);
        textureView.setVisibility(View.VISIBLE);

        // The file path comes from the puzzle id alone. This code does not check that the file
        // exists.
        videoFile = FileHelper.getPuzzleVideoFile(pe.puzzle.getPuzzleId());
        // Sets the source without starting playback.
        textureView.setDataSourceNotPlay(videoFile.getAbsolutePath());
        // mute the preview
        if (textureView.mMediaPlayer != null) {
            textureView.mMediaPlayer.setVolume(0.0F, 0.0F);
        }

        ivFunhuntState.setVisibility(View.GONE);

        final Puzzle puzzle = pe.puzzle;

        // A missing or empty word hides just the text view, not its frame.
        if (puzzle.hasPuzzleWord() && !puzzle.getPuzzleWord().equals("")) {
            tvFunhuntText.setText(pe.puzzle.getPuzzleWord());
        }
        else {
            tvFunhuntText.setVisibility(View.GONE);
        }
    }
}
