/*
 * Binds one puzzle entry to a list row: its locality, its creation date, and either a voice clip
 * or the puzzle's text. The date is hidden when the adapter reports that the row above is from the
 * same day. For voice puzzles, tapping the frame toggles playback through the shared VoicePlayer
 * singleton. The inner listener then animates the speaker icon's image level from the audio
 * amplitude. Subclasses call update first and then fill their own views.
 */
package com.calvavo;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvavo.model.Puzzle;

import java.io.File;

public class MePuzzleViewHolder {
    private final static String Tag = MePuzzleViewHolder.class.getName();

    TextView tvLocality;
    TextView tvPuzzleDate;
    TextView descCollapseTv;
    View voiceWrapper;
    View voiceFrame;
    TextView waveLength;
    ImageView sound;

    /**
     * Each view is looked up once here, so update can rebind a recycled row without searching the
     * layout again.
     */
    public MePuzzleViewHolder(View view) {
        //把各个view初始化
        tvLocality = (TextView)view.findViewById(R.id.puzzle_entry_tv_locality);
        tvPuzzleDate = (TextView)view.findViewById(R.id.puzzle_entry_tv_update_date);
        descCollapseTv = (TextView)view.findViewById(R.id.puzzle_desc_collapsetv);

        voiceWrapper = view.findViewById(R.id.show_puzzle_voice_wrapper);
        voiceFrame = view.findViewById(R.id.show_puzzle_voice_frame);
        waveLength = (TextView)view.findViewById(R.id.voice_length);
        sound = (ImageView)view.findViewById(R.id.show_puzzle_voice_image);
    }

    protected void update(final MePuzzleAdapter adapter, final PuzzleEntry e, int position) {
        final Puzzle puzzle = e.puzzle;
        final String puzzleId = puzzle.getPuzzleId();
        // The dimension comes back in pixels as a float and is truncated to int.
        final int frameTargetWidth = (int)adapter.getContext().getResources().getDimension(R.dimen.voice_line_max_width);

        // Falls back to the default address text when the puzzle has no location or its locality
        // is empty, so a locality of "" shows address_default.
        String locality = (!puzzle.hasLocation() || (puzzle.getLocation().getLocality().equals(""))) ?
                adapter.getContext().getResources().getString(R.string.address_default) : puzzle.getLocation().getLocality();
        tvLocality.setText(locality);
        // Among consecutive rows from the same day, only the first shows the date.
        if(adapter.isSameDayWithAboveItem(position)) {
            tvPuzzleDate.setVisibility(View.GONE);
        } else {
            String todayDate = DateHelper.currentDateTime();
            String updateDate = DateHelper.parseLongToString(puzzle.getCreateTime());

            tvPuzzleDate.setText(Utility.formatMeUpdateDate(updateDate, todayDate));
            tvPuzzleDate.setVisibility(View.VISIBLE);
        }

        if(puzzle.hasWave()) {
            voiceWrapper.setVisibility(View.VISIBLE);
            descCollapseTv.setVisibility(View.GONE);
            // The length is shown followed by a double quote, so a length of 12 reads 12".
            waveLength.setText(e.waveLength+"\"");
            Utility.getVoiceLengthPercent(e.waveLength);
            adapter.getContext().getResources().getDimension(R.dimen.voice_line_base_width);
            // The frame always gets the maximum width.
            voiceFrame.setLayoutParams(new LinearLayout.LayoutParams(frameTargetWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
            voiceFrame.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // VoicePlayer is shared by all rows, so its current id tells which clip is
                    // playing; any id that starts with this puzzleId counts as this puzzle's clip.
                    String voicePlayId = VoicePlayer.getInstance().id;
                    // Tapping while this puzzle's clip is playing resets the player. Otherwise the
                    // local wave file is played, and if that file does not exist the tap does
                    // nothing.
                    if(voicePlayId != null && voicePlayId.startsWith(puzzleId) &&
                            VoicePlayer.getInstance().player.isPlaying()) {
                        VoicePlayer.getInstance().reset();
                    } else {
                        //从本地获取文件
                        File waveFile = FileHelper.getPuzzleWaveFile(puzzleId);
                        //如果文件不存在
                        if(!waveFile.exists())
                            return;

                        // Each play gets a new listener bound to this row's icon and puzzleId,
                        // with both level counters starting at 0.
                        VoicePlayer.getInstance().play(waveFile,
                                new PuzzleVoicePlayer(sound, voiceFrame, 0, 0, puzzleId, adapter));
                    }
                }
            });
        } else {
            voiceWrapper.setVisibility(View.GONE);
            descCollapseTv.setVisibility(View.VISIBLE);
            descCollapseTv.setText(puzzle.getPuzzleWord());
        }
    }

    /**
     * Reacts to VoicePlayer events for one puzzle and ignores any id that does not start with its
     * puzzleId, because other clips play through the same player.
     */
    private final class PuzzleVoicePlayer implements VoicePlayer.VoicePlayListener {
        public ImageView sound;
        public View sound_frame;
        public int oldLevel;
        public int dLevel;
        public String puzzleId;
        public MePuzzleAdapter adapter;

        public PuzzleVoicePlayer(ImageView sound, View sound_frame, int oldLevel, int dLevel, String puzzleId, MePuzzleAdapter adapter) {
            this.sound = sound;
            this.sound_frame = sound_frame;
            this.oldLevel = oldLevel;
            this.dLevel = dLevel;
            this.puzzleId = puzzleId;
            this.adapter = adapter;
        }

        @Override
        public void onStart(String id) {
            // Clears the counters and shows level 1 at once, so the icon changes before the first
            // buffer arrives.
            if(id.startsWith(puzzleId)) {
                dLevel = 0;
                oldLevel = 0;
                sound.setImageLevel(1);
            }
        }

        @Override
        public void onEnd(String id) {
            if(id.startsWith(puzzleId)) {
                sound.setImageLevel(0);
            }
        }

        @Override
        public void onPlay(String id, byte[] buffer) {
            // The amplitude is computed before the id check, so it runs for every buffer,
            // including those from other puzzles.
            int level = VoicePlayer.getAmplitudeDB(buffer);
            if(!id.startsWith(puzzleId)) {
                return;
            }

            // dLevel steps by one per buffer, up when the amplitude rises and down when it falls,
            // then is clamped to 1..3. Example: from 0, levels 5, 8, 8, 3, 1 give dLevel 1, 2, 2,
            // 1, 0→1. So level 0 appears only in onEnd.
            if(level > oldLevel) {
                dLevel += 1;
            } else if(level < oldLevel) {
                dLevel -= 1;
            }
            oldLevel = level;
            if(dLevel > 3)
                dLevel = 3;

            if(dLevel <= 0) {
                dLevel = 1;
            }
            sound.setImageLevel(dLevel);
        }
    }
}
