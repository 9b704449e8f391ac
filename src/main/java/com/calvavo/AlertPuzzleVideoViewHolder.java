/*
 * Renders a puzzle alert row that plays the puzzle's video from a local file. The constructor
 * wires the click handler once. update stores the file and adapter in fields that the handler
 * reads at click time, so a click reports the entry bound last.
 */
package com.calvavo;

import android.view.View;
import android.view.ViewGroup;

import com.calvavo.model.Puzzle;

import java.io.File;

public class AlertPuzzleVideoViewHolder extends AlertPuzzleViewHolder {
	private static final String Tag = AlertPuzzleVideoViewHolder.class.getName();
	
	TextureVideoView textureView;
	
    private AlertPuzzleVideoViewHolder(View view) {
    	super(view);
    	textureView = (TextureVideoView) view.findViewById(R.id.alert_item_video_list);
    	textureView.setOnClickListener(new View.OnClickListener() {
			@Override
			public final void onClick(View v) {
				// Before the first update these fields are null, but getView always calls update
				// right after construction.
				adapter.listener.onVideoClick(videoFile.getAbsolutePath());
			}
    	});
    }
    
    public static View getView(AlertAdapter adapter, int position, View convertView, ViewGroup parent) {
    	View view = convertView;
        if (convertView == null) {
        	view = adapter.mInflater.inflate(R.layout.alert_list_item_puzzle_video, parent, false);
        	AlertPuzzleVideoViewHolder viewHolder = new AlertPuzzleVideoViewHolder(view);
        	view.setTag(viewHolder);
        	viewHolder.update(adapter, adapter.getItem(position), position);
        } else {
        	AlertPuzzleVideoViewHolder viewHolder = (AlertPuzzleVideoViewHolder) convertView.getTag();
        	viewHolder.update(adapter, adapter.getItem(position), position);
        }
		return view;
    }
    
    File videoFile;
    AlertAdapter adapter;
    @Override
    protected final void update(AlertAdapter adapter, AlertEntry alertEntry, int position) {
    	super.update(adapter, alertEntry, position);

    	Puzzle puzzle = alertEntry.puzzle.puzzle;

		textureView.setVisibility(View.VISIBLE);
		// The file is looked up by puzzle id, and playback restarts each time the row is bound.
		videoFile = FileHelper.getPuzzleVideoFile(puzzle.getPuzzleId());
		this.adapter = adapter;
		textureView.setDataSource(videoFile.getAbsolutePath());
		textureView.play();
    }
}
