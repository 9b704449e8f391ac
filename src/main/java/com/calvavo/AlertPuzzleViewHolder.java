package com.calvavo;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvavo.model.Puzzle;

import java.io.File;

/**
 * Binds the fields shared by all puzzle alert rows: voice or text content, place name, unread
 * badge, time and latest message snippet.
 */
public class AlertPuzzleViewHolder {
	private static final String Tag = AlertPuzzleViewHolder.class.getName();
	
	ImageView ivFootprintType;
	TextView tvFootprintName;
	TextView tvUnReadCount;
	TextView tvLatestMsgTime;
	TextView tvMsgSnipet;
	ExpandableTextView tvTextContent;
	
	// for voice
	View voiceWrapper;
	View voiceFrame;
	TextView waveLength;
	ImageView ivSound;
	
	public AlertPuzzleViewHolder(View view) {
		ivFootprintType = (ImageView) view.findViewById(R.id.ic_footprint_type);
		tvFootprintName = (TextView) view.findViewById(R.id.footprint_name);
		tvUnReadCount = (TextView) view.findViewById(R.id.unread_count);
		tvLatestMsgTime = (TextView) view.findViewById(R.id.latest_msg_time);
		tvMsgSnipet = (TextView) view.findViewById(R.id.latest_msg);
		tvTextContent = (ExpandableTextView)view.findViewById(R.id.footprint_text_content_id);;
		
		voiceWrapper = view.findViewById(R.id.footprint_voice_wrapper);
		voiceFrame = view.findViewById(R.id.footprint_voice);
		waveLength = (TextView) view.findViewById(R.id.tv_seconds);
		ivSound = (ImageView) view.findViewById(R.id.iv_sound);
		
	}
	
	/**
	 * Requires alertEntry.puzzle to be non-null.
	 */
	protected void update(final AlertAdapter adapter, AlertEntry alertEntry, int position) {
		Puzzle puzzle = alertEntry.puzzle.puzzle;
		final String puzzleId = puzzle.getPuzzleId();
		
		int w = (int) adapter.getContext().getResources().getDimension(R.dimen.alert_puzzle_item_wave_width);
		
		// Voice and text are exclusive: one is visible and the other gone.
		if (puzzle.hasWave()) {
			voiceWrapper.setVisibility(View.VISIBLE);
			tvTextContent.setVisibility(View.GONE);
			
			LinearLayout.LayoutParams p_wave = new LinearLayout.LayoutParams(w, LinearLayout.LayoutParams.WRAP_CONTENT);
			voiceFrame.setLayoutParams(p_wave);
			voiceFrame.setOnClickListener(new View.OnClickListener() {

				@Override
				public final void onClick(View v) {
					String id = puzzleId;
					String playId = VoicePlayer.getInstance().id;
					// Play ids are matched to the puzzle id by prefix. A tap on the puzzle that is
					// already playing stops it instead of restarting it.
					if (playId != null && playId.startsWith(id)) {
						if (VoicePlayer.getInstance().player.isPlaying()) {
							VoicePlayer.getInstance().reset();
							return;
						}
					}
					File saveFile = FileHelper.getPuzzleWaveFile(id);
					// Nothing plays if the wave file is not yet on disk.
					if (saveFile.exists()) {
						// A fresh listener per play starts level tracking from zero.
						PuzzleVoicePlayer listener = new PuzzleVoicePlayer();
						listener.sound = ivSound;
						listener.sound_frame = voiceFrame;
						listener.oldLevel = 0;
						listener.dLevel = 0;
						listener.puzzleId = id;
						listener.adapter = adapter;
						VoicePlayer.getInstance().play(saveFile, listener);
					}
				}
			});
		} else {
			voiceWrapper.setVisibility(View.GONE);
			tvTextContent.setVisibility(View.VISIBLE);
			tvTextContent.setText(puzzle
					.getPuzzleWord());
		}
		
		// Falls back to the puzzle's locality when the POI is not found.
		POIEntry poiEntry = POITable.getPOIEntryByPoiId(alertEntry.puzzle.poiId);
		if (poiEntry != null) {
			tvFootprintName.setText(poiEntry.name);
		} else {
			tvFootprintName.setText(puzzle.getLocation().getLocality());
		}
		
		if (alertEntry.unReadCount > 0) {
			tvUnReadCount.setText("" + alertEntry.unReadCount);
			tvUnReadCount.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE rather than GONE keeps the badge's space, so the row layout does not
			// shift.
			tvUnReadCount.setVisibility(View.INVISIBLE);
		}

		// Entries without a message show their last update time instead.
		if (alertEntry.message != null) {
			tvLatestMsgTime.setText(Utility.formatUpdateDate(
					alertEntry.message.getCreateTime(),
					DateHelper.currentDateTime(),
					false));
			
			String snipet = Utility.getMessageSnippet(alertEntry.message);
			tvMsgSnipet.setText(alertEntry.message.getUserNickname()
					+ ": " + snipet);
		} else {
			tvLatestMsgTime.setText(Utility.formatUpdateDate(
					DateHelper.parseLongToString(alertEntry.lastUpdateTime),
					DateHelper.currentDateTime(), false));
		}
	}
	
	/**
	 * Drives the sound icon's image level: 0 when ended, 1 to 3 while playing.
	 */
	private final class PuzzleVoicePlayer implements VoicePlayer.VoicePlayListener {
		public ImageView sound;
		public View sound_frame;
		public String puzzleId;
		public int oldLevel;
		public int dLevel;
		public AlertAdapter adapter;

		@Override
		public final void onStart(String id) {
			// Callbacks may be for another clip; only ids starting with this puzzle id change the
			// icon.
			if (id.startsWith(puzzleId)) {
				dLevel = 0;
				oldLevel = 0;
				sound.setImageLevel(1);
			}
		}

		@Override
		public final void onEnd(String id) {
			if (id.startsWith(puzzleId)) {
				sound.setImageLevel(0);
			}
		}

		@Override
		public final void onPlay(String id, byte[] data) {
			int level = VoicePlayer.getAmplitudeDB(data);
			if (id.startsWith(puzzleId)) {
				// dLevel follows the direction of amplitude change, clamped to 1..3. At 3, a rise
				// gives 4, which is clamped back to 3; at 1, a fall gives 0, which is set back to
				// 1.
				if (level > oldLevel) {
					dLevel++;
				} else if (level < oldLevel) {
					dLevel--;
				}
				oldLevel = level;

				if (dLevel > 3) {
					dLevel = 3;
				}
				if (dLevel <= 0) {
					dLevel = 1;
				}

				sound.setImageLevel(dLevel);
			}
		}
	}
}
