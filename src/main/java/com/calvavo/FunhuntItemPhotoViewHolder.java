/*
 * Fills the shared feed item layout for a live-show puzzle. The base holder sets the author
 * avatar, nickname, like count and locality; this subclass then prefers the locally stored copy of
 * the live show, loads its avatar at a fixed 720x405 size with a fade-in, and shows its state,
 * time, prize, name and counters. getView inflates a new layout on each call, attaches the holder
 * as the view's tag and fills it, while reuseView returns the view unchanged, so a reused row
 * keeps its earlier content. Puzzles that are not live shows, or that have no live show profile,
 * get only the base fields.
 */
package com.calvavo;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.calvavo.model.LiveShowProfile;
import com.calvavo.model.LotteryPrize;
import com.calvavo.model.Puzzle;

/**
 * The view holder to show the puzzle.
 *
 */
public class FunhuntItemPhotoViewHolder extends FunhuntItemViewHolder {
    /**
     * log tag
     */
    private static final String Tag = FunhuntItemPhotoViewHolder.class.getName();

    /**
     * Private constructor.
     * @param v The view
     */
    private FunhuntItemPhotoViewHolder(View v) {
        // The base constructor binds all child views. The field initializers below run after
        // super() but before these two assignments, so 720 and 405 replace their zeros.
        super(v);
        this.itemGridImageWidth = 720;
        this.itemGridImageHeight = 405;
    }

    /**
     * Create a view for specified adapter and position.
     * @param adapter - The adapter.
     * @param position - The item position.
     * @param parent - The parent view.
     * @return A new view that holds the puzzle.
     */
    public static View getView(FunhuntItemAdapter adapter, int position, ViewGroup parent) {
        PuzzleEntry pe = adapter.getItem(position);

        // Inflated without attaching to parent; the holder is stored as the tag so the view
        // carries its own bound fields.
        View v = adapter.mInflater.inflate(R.layout.global_feed_item, parent, false);
        FunhuntItemPhotoViewHolder pivh = new FunhuntItemPhotoViewHolder(v);
        v.setTag(pivh);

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

    /**
     * The class to listen the loading completion.
     *
     */
    private final class DisplayListener extends SimpleImageLoadingListener {
        /**
         * The avatar image view.
         */
        private ImageView avatar = null;

        /**
         * Init
         * @param iv The avatar image view.
         */
        public DisplayListener(ImageView iv) {
            avatar = iv;
        }

        @Override
        public final void onLoadingStarted(String imageUri, View view) {
        }

        @Override
        public final void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        }

        @Override
        public final void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            // Only a real bitmap is faded in; a null result leaves the view as it is.
            if (loadedImage == null) {
                // nothing to animate
            }
            else {
                ImageView imageView = (ImageView) view;
                // The fade lasts 500 ms.
                FadeInBitmapDisplayer.animate(imageView, 500);
            }
        }
    }

    /**
     * Reports the holder's fixed width and height in place of the sizes ImageViewAware would
     * report, so the avatar is sized for 720x405 even before layout.
     */
    private final class FixedImageViewAware extends ImageViewAware {

        public FixedImageViewAware(ImageView imageView) {
            super(imageView);
        }

        @Override
        public final int getWidth() {
            return itemGridImageWidth;
        }

        @Override
        public final int getHeight() {
            return itemGridImageHeight;
        }
    }

    int itemGridImageWidth = 0;
    int itemGridImageHeight = 0;

    /**
     * Update the current view with new puzzle entry.
     * @param pe The new puzzle entry.
     */
    @Override
    protected final void update(FunhuntItemAdapter adapter, final PuzzleEntry pe, int position) {
        super.update(adapter, pe, position);

        final Puzzle puzzle = pe.puzzle;
        // Only live-show puzzles get anything beyond the base fields.
        if (puzzle.getMediaType() == Puzzle.MediaType.LIVE_SHOW) {
            LiveShowProfile liveshow = puzzle.getLiveShow();
            if (liveshow != null) {
                String liveshowId = liveshow.getLiveShowId();
                adapter.getContext();
                // A stored copy found under the same id replaces the puzzle's embedded live show
                // for everything below; otherwise the embedded copy is used.
                LiveshowEntry liveshowEntry = LiveshowTable.getLiveshowByLiveshowId(liveshowId);
                if (liveshowEntry != null) {
                    liveshow = liveshowEntry.liveshow;
                }

                // With an avatar, the image is loaded from the live show id; without one, a camera
                // icon is shown.
                if (liveshow.getHasAvatar()) {
                    String liveshowAvatarUrl = Utility.getLiveshowAvatarUrl(liveshowId);

                    Utility.loadImageByPath(CalvaVoApplication.getImageLoaderOptions(), liveshowAvatarUrl, ivImageItem11, itemGridImageWidth, itemGridImageHeight, new DisplayListener(ivImageItem11), new FixedImageViewAware(ivImageItem11));
                }
                else {
                    Drawable image = adapter.getContext().getResources().getDrawable(R.drawable.big_pics_video_camera_icon);
                    ivImageItem11.setImageDrawable(image);
                }

                // Any state other than STARTED is shown as ended.
                if (liveshow.getState() == LiveShowProfile.State.STARTED) {
                    // started live show
                    Drawable image = adapter.getContext().getResources().getDrawable(R.drawable.detail_pub_chat_doing);
                    ivFunhuntState.setImageDrawable(image);

                    // show the start time
                    String prettyTime = Utility.formatUpdateDate(DateHelper.parseLongToString(liveshow.getBeginTime()), DateHelper.currentDateTime(), false);
                    tvLiveshowTime.setText(prettyTime);
                    tvLiveshowTime.setVisibility(View.VISIBLE);

                    int lotteryTimes = liveshow.getLotteryTimes();
                    LotteryPrize prize;
                    // Without a prize on the live show, a background fetch is started, and this
                    // binding reads whatever prize is already cached for the puzzle author, which
                    // may be null.
                    if (liveshow.hasLotteryPrize()) {
                        prize = liveshow.getLotteryPrize();
                    } else {
                        Background.asyncGetUserPrize(CalvaVoApplication.getContext(), liveshow.getLauncherId());
                        adapter.getContext();
                        prize = UserInfoTable.getUserPrizeByUserId(puzzle.getAuthorUserId());
                    }

                    // The prize line shows only for a system prize or a positive count. With
                    // lotteryTimes 3, the text is the prize name, a comma, str_will_lottery_him,
                    // 3, str_world_times_lottery, then a comma and the tip string.
                    if (prize != null && (prize.getIsSystemPrize() || prize.getNumber() > 0)) {
                        String prizeInfoText = prize.getPrizeName();
                        if (lotteryTimes > 0) {
                            prizeInfoText += ("," + adapter.getContext().getString(R.string.str_will_lottery_him) + lotteryTimes + adapter.getContext().getString(R.string.str_world_times_lottery));
                        }
                        prizeInfoText += ("," + adapter.getContext().getString(R.string.global_feed_item_show_prize_tip));
                        tvPrizeInfo.setText(prizeInfoText);

                        flLiveshowPrizeInfo.setVisibility(View.VISIBLE);
                    }
                }
                else {
                    // ended live show
                    Drawable image = adapter.getContext().getResources().getDrawable(R.drawable.detail_pub_chat_finish);
                    ivFunhuntState.setImageDrawable(image);

                    // show the live show duration
                    long lastUploadTime = liveshow.getLastUploadTime();
                    long beginTime = liveshow.getBeginTime();
                    // The millisecond difference is divided as a long before the cast; for example
                    // 5,400,000 ms gives 5400 s.
                    int durationSecs = (int) ((lastUploadTime - beginTime) / 1000);
                    // Only a duration above 0 and below 86400 s is shown: 5400 passes, while 0, a
                    // negative gap or 90000 hides the view.
                    if (durationSecs > 0 && durationSecs < 24 * 3600) {
                        // has duration

                        String prettyDuration = GroupLiveshowChatActivity.formatStartedTime(durationSecs);
                        tvLiveshowTime.setText(prettyDuration);
                        tvLiveshowTime.setVisibility(View.VISIBLE);
                    }
                    else {
                        // no duration
                        tvLiveshowTime.setText("");
                        tvLiveshowTime.setVisibility(View.GONE);
                    }

                    // show the started time
                    String prettyTime = Utility.formatUpdateDate(DateHelper.parseLongToString(liveshow.getBeginTime()), DateHelper.currentDateTime(), false);
                    // Ended shows put the duration in the first time view and the begin time in
                    // this second one.
                    tvLiveshowTime1.setText(prettyTime);
                    tvLiveshowTime1.setVisibility(View.VISIBLE);
                }

                // A missing or empty name hides the whole text frame.
                if (liveshow.hasName() && !liveshow.getName().equals("")) {
                    String liveshowName = liveshow.getName();
                    tvFunhuntText.setText(liveshowName);
                    flFunhuntText.setVisibility(View.VISIBLE);
                }
                else {
                    flFunhuntText.setVisibility(View.GONE);
                }

                // Each counter falls back to "0" when the live show lacks that value.
                if (liveshow.hasViewerNumber()) {
                    tvViewerNumber.setText("" + liveshow.getViewerNumber());
                }
                else {
                    tvViewerNumber.setText("0");
                }

                if (liveshow.hasLikeNumber()) {
                    tvLikeNumber.setText("" + liveshow.getLikeNumber());
                }
                else {
                    tvLikeNumber.setText("0");
                }

                if (liveshow.hasLotteryTimes()) {
                    tvPrizeNumber.setText("" + liveshow.getLotteryTimes());
                }
                else {
                    tvPrizeNumber.setText("0");
                }
            }
        }
    }
}
