package com.calvavo;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.calvavo.model.Puzzle;

/**
 * The base view holder to show a puzzle.
 */
public class FunhuntItemViewHolder {
    /**
     * Private log tag.
     */
    private static final String Tag = FunhuntItemViewHolder.class.getName();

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
            // Only a loaded bitmap is faded in, over 500 ms.
            if (loadedImage == null) {
                // nothing to animate
            }
            else {
                ImageView imageView = (ImageView) view;
                FadeInBitmapDisplayer.animate(imageView, 500);
            }
        }
    }

    /**
     * Reports a fixed 32x32 size, matching the 32, 32 passed when the avatar is loaded, so
     * decoding does not depend on layout.
     */
    private final class FixedImageViewAware extends ImageViewAware {
        int width = 32;
        int height = 32;

        public FixedImageViewAware(ImageView imageView) {
            super(imageView);
        }

        @Override
        public final int getWidth() {
            return width;
        }

        @Override
        public final int getHeight() {
            return height;
        }
    }

    /**
     * The avatar image view, member.
     */
    public ImageView ivAuthorAvatar = null;

    /**
     * The funhunt state icon.
     */
    public ImageView ivFunhuntState = null;

    /**
     * The viewer number.
     */
    public TextView tvViewerNumber = null;

    /**
     * The like number.
     */
    public TextView tvLikeNumber = null;

    /**
     * The funhunt text, puzzle word or live show name.
     */
    public TextView tvFunhuntText = null;

    /**
     * The frame layout for the funhunt text.
     */
    public FrameLayout flFunhuntText = null;

    /**
     * The author nick name text, member.
     */
    public TextView tvAuthorNick = null;

    /**
     * The author locality text.
     */
    public TextView tvAuthorLocality = null;

    /**
     * The 1x1 image view.
     */
    public ImageView ivImageItem11 = null;

    /**
     * The second image table.
     */
    public LinearLayout llImageTable2 = null;

    /**
     * The third image table.
     */
    public LinearLayout llImageTable3 = null;

    /**
     * The text view to display the live show start time or duration.
     */
    public TextView tvLiveshowTime = null;

    public TextView tvLiveshowTime1 = null;

    public TextView tvPrizeInfo = null;
    public FrameLayout flLiveshowPrizeInfo = null;

    public TextView tvPrizeNumber = null;

    /**
     * The textureview for video.
     */
    public TextureVideoView textureView = null;

    /**
     * Init the base functions.
     * @param v The view
     */
    public FunhuntItemViewHolder(View v) {
        // Views are looked up once per holder from the global_feed_item layout, which both
        // subclasses inflate.
        ivAuthorAvatar = (ImageView) v.findViewById(R.id.iv_author_avatar);
        ivFunhuntState = (ImageView) v.findViewById(R.id.ivFunhuntState);
        tvViewerNumber = (TextView) v.findViewById(R.id.tvViewerNumber);
        tvLikeNumber = (TextView) v.findViewById(R.id.tvLikeNumber);
        tvFunhuntText = (TextView) v.findViewById(R.id.text_puzzle_word);
        flFunhuntText = (FrameLayout) v.findViewById(R.id.frame_text_info);

        tvAuthorNick = (TextView) v.findViewById(R.id.tv_author_nickname);
        tvAuthorLocality = (TextView) v.findViewById(R.id.tv_author_locality);

        ivImageItem11 = (ImageView) v.findViewById(R.id.iv_grid_item_11);
        llImageTable2 = (LinearLayout) v.findViewById(R.id.ll_image_table_2);
        llImageTable3 = (LinearLayout) v.findViewById(R.id.ll_image_table_3);
        textureView = (TextureVideoView) v.findViewById(R.id.texture_view);
        tvLiveshowTime = (TextView) v.findViewById(R.id.tv_create_time);
        tvLiveshowTime1 = (TextView) v.findViewById(R.id.liveshow_time_tv);
        tvPrizeInfo = (TextView) v.findViewById(R.id.liveshow_prize_info_tv);
        flLiveshowPrizeInfo = (FrameLayout) v.findViewById(R.id.liveshow_prize_info_fl);
        tvPrizeNumber = (TextView) v.findViewById(R.id.tv_liveshow_prize_number);
    }

    /**
     * Update the avatar, author and create time, used by all kinds of holder.
     * @param adapter - The adapter.
     * @param pe - The puzzle entry.
     * @param position - The position in the list view.
     */
    protected void update(FunhuntItemAdapter adapter, final PuzzleEntry pe, int position) {
        // Shared binding done before each subclass adds its own fields: avatar, nickname, like
        // count and locality.
        final Puzzle puzzle = pe.puzzle;

        puzzle.getPuzzleId();
        final String ownerId = puzzle.getAuthorUserId();

        String authorAvatarUrl = Utility.getUserAvatarUrl(ownerId);
        // The avatar is decoded at 32x32, the same size FixedImageViewAware reports.
        Utility.loadImageByPath(CalvaVoApplication.getImageLoaderOptions(), authorAvatarUrl, ivAuthorAvatar, 32, 32, new DisplayListener(ivAuthorAvatar), new FixedImageViewAware(ivAuthorAvatar));

        tvAuthorNick.setText(puzzle.getAuthorNickname());

        if (puzzle.hasLikeCount()) {
            tvLikeNumber.setText("" + puzzle.getLikeCount());
        }
        else {
            // A missing like count is shown as "0".
            tvLikeNumber.setText("0");
        }

        // show the author locality
        tvAuthorLocality.setText(puzzle.getDestionationLocation().getLocality());

        // ownerId and pe are captured when the item is bound, so a click always refers to that
        // entry.
        ivAuthorAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                LoginSession mLoginSession = LoginSession.getInstance();
                // Clicks on the user's own avatar are ignored.
                if (!mLoginSession.getUserId().equals(ownerId)) {
                    adapter.listener.onAvatarClick(pe);
                }
            }
        });
    }

}
