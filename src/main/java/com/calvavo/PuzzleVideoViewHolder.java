/*
 * Row holder for video puzzles, built on the shared PuzzleViewHolder binding. getView inflates the
 * layout only when no view is recycled, keeps the holder in the view's tag, and calls update on
 * every bind. update stores the video file and adapter in fields and starts playback. The click
 * listener reads those fields, so it always acts on the most recently bound item.
 */
package com.calvavo;

import android.view.View;
import android.view.ViewGroup;

import java.io.File;

public class PuzzleVideoViewHolder extends PuzzleViewHolder {
    private static final String Tag = PuzzleVideoViewHolder.class.getName();

    /**
     * Both videoFile and adapter are replaced on each update and read by the click listener
     * registered in the constructor.
     */
    File videoFile;

    TextureVideoView textureView;

    private PuzzleVideoViewHolder(View view) {
        super(view);
        textureView = (TextureVideoView) view.findViewById(R.id.texture_view);

        textureView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                adapter.listener.onVideoClick(videoFile.getAbsolutePath());
            }
        });
    }

    public static View getView(PuzzleAdapter adapter, int position, View convertView, ViewGroup parent) {
        View view;
        PuzzleVideoViewHolder holder;

        // A recycled convertView is cast straight back to this holder type, so only views this
        // method created may be passed back in.
        if (convertView == null) {
            view = adapter.mInflater.inflate(R.layout.puzzle_video_layout, parent, false);
            holder = new PuzzleVideoViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (PuzzleVideoViewHolder) convertView.getTag();
            view = convertView;
        }
        holder.update(adapter, adapter.getItem(position), position);
        return view;
    }

    PuzzleAdapter adapter;

    @Override
    protected final void update(PuzzleAdapter adapter, PuzzleEntry item, int position) {
        super.update(adapter, item, position);

        // Every video row shows the processing text in the state label, whatever the puzzle's
        // state.
        tvPuzzleState.setText(adapter.getContext().getString(R.string.puzzle_video_processing));

        textureView.setVisibility(View.VISIBLE);

        videoFile = FileHelper.getPuzzleVideoFile(item.puzzle.getPuzzleId());
        this.adapter = adapter;

        // Each bind sets the data source and starts playback, including when a recycled row is
        // rebound to another puzzle.
        textureView.setDataSource(videoFile.getAbsolutePath());
        textureView.play();
    }
}
