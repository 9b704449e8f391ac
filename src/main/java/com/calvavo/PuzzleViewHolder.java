/*
 * Base holder for one puzzle row in a list. The constructor looks up every child view once. update
 * rebinds all of them for an entry: author, voice clip or text, avatar, times, counters, like and
 * comment state, click handlers, locality, and the avatar or timeline layout chosen by
 * adapter.listener. Voice taps go through the shared VoicePlayer with a PuzzleVoicePlayer
 * listener, which animates the sound icon level from audio amplitude. FixedImageViewAware and
 * DisplayListener let the image loader decode the avatar at a fixed size and fade it in.
 */
package com.calvavo;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.calvavo.model.Puzzle;

import java.io.File;

public class PuzzleViewHolder {
    private static final String Tag = PuzzleViewHolder.class.getName();

    ImageView avatar;
    FrameLayout flAvatar;
    FrameLayout flTimeline;
    FrameLayout flStoryTimelineDot;

    RelativeLayout rlAuthorInfo;
    TextView tvNickName;
    TextView tvLocality;
    TextView publishTime;
    TextView puzzleLineTime;

    ExpandableTextView descCollapseTv; // 可以折叠的文字

    ImageView like_iv;
    ImageView commentcount_iv;
    View likeFrame;
    View commentFrame;
    TextView like;
    TextView commentcount;

    View voiceWrapper;
    View voiceFrame;
    TextView waveLength;
    ImageView sound;


    TextView tvPuzzleState;

    View vline1;
    View vline2;
    View hlineFunhuntEnd;

    /**
     * Views are looked up once per inflated row; subclasses call this and then find their own
     * extra views.
     */
    public PuzzleViewHolder(View view) {
        avatar = (ImageView) view.findViewById(R.id.iv_head);
        flAvatar = (FrameLayout) view.findViewById(R.id.iv_head_wrapper);
        flTimeline = (FrameLayout) view.findViewById(R.id.flTimeline);
        flStoryTimelineDot = (FrameLayout) view.findViewById(R.id.flStoryTimelineDot);

        rlAuthorInfo = (RelativeLayout) view.findViewById(R.id.rl_USe_info);
        tvNickName = (TextView) view.findViewById(R.id.tv_userName);
        tvLocality = (TextView) view.findViewById(R.id.tv_location);
        publishTime = (TextView) view.findViewById(R.id.timestamp);
        puzzleLineTime = (TextView) view.findViewById(R.id.funhuntLineTime);

        descCollapseTv = (ExpandableTextView) view.findViewById(R.id.description_tv);

        like_iv = (ImageView) view.findViewById(R.id.like_iv);
        commentcount_iv = (ImageView) view.findViewById(R.id.commentcount_iv);
        likeFrame = view.findViewById(R.id.like_frame);
        commentFrame = view.findViewById(R.id.commentcount_frame);

        like = (TextView) view.findViewById(R.id.like);
        commentcount = (TextView) view.findViewById(R.id.commentcount);

        voiceWrapper = view.findViewById(R.id.puzzle_voice_item_wrapper);
        voiceFrame = view.findViewById(R.id.content);
        waveLength = (TextView) view.findViewById(R.id.wave_length);
        sound = (ImageView) view.findViewById(R.id.sound);

        tvPuzzleState = (TextView) view.findViewById(R.id.puzzle_state);

        vline1 = view.findViewById(R.id.vline1);
        vline2 = view.findViewById(R.id.vline2);
        hlineFunhuntEnd = view.findViewById(R.id.hlineFunhuntEnd);

    }

    /**
     * Runs on every bind, including recycled rows, so each branch sets both visible and hidden
     * states and replaces every listener, leaving nothing from the previous item behind.
     */
    protected void update(final PuzzleAdapter adapter, final PuzzleEntry item, int position) {
        final Puzzle puzzle = item.puzzle;
        final String puzzleId = puzzle.getPuzzleId();

        String avatarImageUrl = Utility.getUserAvatarUrl(puzzle.getAuthorUserId());

        // Width and height both come from round_ava_width, so the avatar is square; the float
        // pixel size is truncated to int.
        int w = (int) adapter.getContext().getResources().getDimension(R.dimen.round_ava_width);
        int h = (int) adapter.getContext().getResources().getDimension(R.dimen.round_ava_width);

        tvNickName.setText(puzzle.getAuthorNickname());

        if (puzzle.hasWave()) {
            voiceWrapper.setVisibility(View.VISIBLE);
            descCollapseTv.setVisibility(View.GONE);

            // The length is shown followed by a double quote, e.g. a waveLength of 12 displays as
            // 12".
            waveLength.setText(item.waveLength + "\"");

            float percentage = Utility.getVoiceLengthPercent(item.waveLength);
            float maxWidth = adapter.getContext().getResources().getDimension(R.dimen.voice_max_width);

            // The bubble width is percentage times maxWidth, truncated: for example 0.5 × 200px
            // gives 100px.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) (percentage * maxWidth), LinearLayout.LayoutParams.WRAP_CONTENT);
            voiceFrame.setLayoutParams(params);

            voiceFrame.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    View voiceFrame = PuzzleViewHolder.this.voiceFrame;
                    ImageView sound = PuzzleViewHolder.this.sound;
                    String playingId = VoicePlayer.getInstance().id;
                    // Tapping while this puzzle's audio is playing stops it; request ids are
                    // matched by prefix, so any id that starts with puzzleId counts.
                    if (playingId != null && playingId.startsWith(puzzleId) && VoicePlayer.getInstance().player.isPlaying()) {
                        VoicePlayer.getInstance().reset();
                    } else {
                        File waveFile = FileHelper.getPuzzleWaveFile(puzzleId);
                        // If the wave file does not exist on disk, the tap does nothing.
                        if (waveFile.exists()) {
                            // Each playback gets a new listener with its levels reset, tied to
                            // this row's icon, bubble and puzzle id.
                            PuzzleViewHolder.PuzzleVoicePlayer player = new PuzzleViewHolder.PuzzleVoicePlayer();
                            player.sound = sound;
                            player.sound_frame = voiceFrame;
                            player.oldLevel = 0;
                            player.dLevel = 0;
                            player.puzzleId = puzzleId;
                            player.adapter = adapter;
                            VoicePlayer.getInstance().play(waveFile, player);
                        }
                    }
                }
            });
        } else {

            voiceWrapper.setVisibility(View.GONE);
            descCollapseTv.setVisibility(View.VISIBLE);

            descCollapseTv.setText(puzzle.getPuzzleWord());
        }

        // The fixed-size wrapper makes the loader decode the avatar at w×h instead of the view's
        // measured size.
        Utility.loadImageByPath(CalvaVoApplication.getImageLoaderOptions(), avatarImageUrl, avatar, w, h, new DisplayListener(avatar), new FixedImageViewAware(avatar, w, h));
        // The publish time and the timeline time get the same formatted text; which one is seen
        // depends on the layout mode below.
        publishTime.setText(Utility.formatUpdateDate(DateHelper.parseLongToString(puzzle.getCreateTime()), DateHelper.currentDateTime(), false));
        puzzleLineTime.setText(Utility.formatUpdateDate(DateHelper.parseLongToString(puzzle.getCreateTime()), DateHelper.currentDateTime(), false));

        // A zero or negative count shows an empty label rather than "0".
        if (puzzle.getLikeCount() <= 0) {
            like.setText("");
        } else {
            like.setText(Utility.formatCount(puzzle.getLikeCount()));
        }
        // The comment counter shows getSequenceNumber.
        if (puzzle.getSequenceNumber() <= 0) {
            commentcount.setText("");
        } else {
            commentcount.setText(Utility.formatCount(puzzle.getSequenceNumber()));
        }

        // The icons' enabled flags mirror getLiked and getCommented for this puzzle.
        if (puzzle.getLiked()) {
            like_iv.setEnabled(true);
        } else {
            like_iv.setEnabled(false);
        }

        if (puzzle.getCommented()) {
            commentcount_iv.setEnabled(true);
        } else {
            commentcount_iv.setEnabled(false);
        }

        // These listeners capture this bind's puzzle and id, and the next update replaces them.
        likeFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                adapter.dialogListener.clickOnLike(puzzleId);
            }
        });

        commentFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                adapter.dialogListener.clickOnComment(puzzle);
            }
        });

        avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Tapping the avatar does nothing when the author is the logged-in user.
                String userId = item.puzzle.getAuthorUserId();
                if (!userId.equals(LoginSession.getUserId()))
                    adapter.listener.onAvatarClick(view, item);
            }
        });

        String locality = "";
        // Locality is used only when a location exists and its locality is non-empty; otherwise a
        // fallback resource string is shown.
        if (puzzle.hasLocation() && !puzzle.getLocation().getLocality().equals("")) {
            locality = puzzle.getLocation().getLocality();
        }

        if (!locality.equals("")) {
            // 充盈了位置信息
            tvLocality.setText(locality);
        } else {
            // 位置信息没充盈好
            tvLocality.setText(adapter.getContext().getString(R.string.notification_item_location));
        }

        // Without avatar support the row uses the timeline layout. The avatar and publish time
        // become INVISIBLE, so they still take up space, and the timeline dot and lines are shown.
        // vline1 is shown only for positions above 0.
        if (adapter.listener.isSupportAvatar() == false) {
            flAvatar.setVisibility(View.INVISIBLE);
            publishTime.setVisibility(View.INVISIBLE);

            if (position > 0)
                vline1.setVisibility(View.VISIBLE);
            else
                vline1.setVisibility(View.INVISIBLE);

            flTimeline.setVisibility(View.VISIBLE);
            flStoryTimelineDot.setVisibility(View.VISIBLE);
            vline2.setVisibility(View.VISIBLE);
            hlineFunhuntEnd.setVisibility(View.VISIBLE);
        } else {
            // Avatar mode is the reverse: avatar and publish time are shown, and every timeline
            // view is hidden.
            flAvatar.setVisibility(View.VISIBLE);
            publishTime.setVisibility(View.VISIBLE);

            vline1.setVisibility(View.INVISIBLE);

            flTimeline.setVisibility(View.INVISIBLE);
            flStoryTimelineDot.setVisibility(View.INVISIBLE);
            vline2.setVisibility(View.INVISIBLE);
            hlineFunhuntEnd.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Reports the width and height given at construction, instead of the view's measured size, to
     * the image loader.
     */
    private final class FixedImageViewAware extends ImageViewAware {
        int height;
        int width;

        public FixedImageViewAware(ImageView imageView, int width, int height) {
            super(imageView);
            this.width = width;
            this.height = height;
        }

        public final int getHeight() {
            return this.height;
        }

        public final int getWidth() {
            return this.width;
        }
    }

    /**
     * A no-op for load start and failure; on completion it fades in the loaded image over 500 ms.
     */
    private final class DisplayListener extends SimpleImageLoadingListener {
        private ImageView avatar = null;

        public DisplayListener(ImageView imageview) {
            this.avatar = imageview;
        }

        @Override
        public final void onLoadingStarted(String imageUri, View view) {
        }

        @Override
        public final void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        }

        public final void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            // A null bitmap skips the animation.
            if (loadedImage == null) {
                return;
            }

            FadeInBitmapDisplayer.animate((ImageView) view, 500);
        }
    }

    /**
     * Listener for one playback. VoicePlayer is a shared instance, so each callback acts only when
     * the request id starts with this puzzleId. The icon level is 0 when idle and 1 to 3 while
     * playing.
     */
    private final class PuzzleVoicePlayer implements VoicePlayer.VoicePlayListener {
        public int dLevel;
        public int oldLevel;
        public ImageView sound;
        public View sound_frame;
        public String puzzleId;
        public PuzzleAdapter adapter;

        @Override
        public final void onStart(String reqId) {
            // Start resets the trend state and shows level 1.
            if (reqId.startsWith(puzzleId)) {
                oldLevel = 0;
                dLevel = 0;
                sound.setImageLevel(1);
            }
        }

        @Override
        public final void onEnd(String reqId) {
            if (reqId.startsWith(puzzleId)) {
                sound.setImageLevel(0);
            }
        }

        @Override
        public final void onPlay(String reqId, byte[] rawData) {
            // Amplitude is computed before the id check, so it also runs for callbacks about other
            // puzzles.
            int currentLevel = VoicePlayer.getAmplitudeDB(rawData);
            if (reqId.startsWith(puzzleId)) {
                // dLevel steps up on each louder chunk and down on each quieter one, then is
                // clamped to 1..3. For example, 3 followed by a louder chunk becomes 4 and is
                // clamped to 3; 1 followed by a quieter chunk becomes 0 and is raised to 1.
                if (currentLevel > oldLevel) {
                    dLevel++;
                } else if (currentLevel < oldLevel) {
                    dLevel--;
                }
                oldLevel = currentLevel;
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
