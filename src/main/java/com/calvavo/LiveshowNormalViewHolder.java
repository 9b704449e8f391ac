/*
 * Binds one live-show entry to a grid cell. getView inflates the cell layout, attaches a new
 * holder as the view tag and calls update, which fills the avatar, state icon, time text, name and
 * like count from entry.liveshow. The avatar is fetched through Utility.loadImageByPath with two
 * helpers: a FixedImageViewAware that reports a fixed 180 by 180 target size, and a
 * DisplayListener that fades the bitmap in on success. Fields such as ivFunhuntState and
 * tvLiveshowTime are not declared here and come from the superclass holder.
 */
package com.calvavo;

import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.calvavo.model.LiveShowProfile;

public class LiveshowNormalViewHolder extends LiveshowViewHolder{
    private static final String Tag = LiveshowNormalViewHolder.class.getName();
    ImageView ivItem;
    /**
     * Target decode size in pixels, handed to the loader both directly and through
     * FixedImageViewAware, so changing this pair changes both paths.
     */
    int itemGridImageWidth = 180;
    int itemGridImageHeight = 180;

    /**
     * Private so that cells are only built through getView, which pairs each inflated view with
     * its holder.
     */
    private LiveshowNormalViewHolder(View view) {
        super(view);
        ivItem = (ImageView) view.findViewById(R.id.iv_grid_item);
    }

    /**
     * Inflates a fresh cell on every call and tags it with the holder, so later code can get the
     * holder back from the view.
     */
    public static View getView(LiveshowAdapter adapter, int posi, ViewGroup parent) {
        LiveshowEntry entry = adapter.getItem(posi);
        final View view = adapter.mInflater.inflate(R.layout.grid_item_liveshow, parent, false);
        LiveshowNormalViewHolder holder = new LiveshowNormalViewHolder(view);
        view.setTag(holder);

        holder.update(adapter, entry, posi);
        return view;
    }

    @Override
    protected final void update(LiveshowAdapter adapter, LiveshowEntry entry, int posi) {
        // The superclass update runs first, so the shared fields it prepares are in place before
        // this method sets them for the entry.
        super.update(adapter, entry, posi);
        LiveShowProfile liveshow = entry.liveshow;

        // Made visible before the null check, so a cell without a liveshow still shows its image
        // view with whatever it last held.
        ivItem.setVisibility(View.VISIBLE);
        if (liveshow == null) {
            return;
        }
        final String liveshowId = liveshow.getLiveShowId();
        // Without an avatar the placeholder drawable is set at once and no loader request is made.
        if (liveshow.getHasAvatar()) {
            String displayImageUrl = Utility.getLiveshowAvatarUrl(liveshowId);
            DisplayListener displayListener = new DisplayListener(ivItem);
            ImageViewAware imageViewAware = new FixedImageViewAware(ivItem);

            Utility.loadImageByPath(CalvaVoApplication.getImageLoaderOptions(), displayImageUrl,
                    ivItem,
                    this.itemGridImageWidth,
                    this.itemGridImageHeight,
                    displayListener,
                    imageViewAware);
        } else {
            ivItem.setImageDrawable(adapter.getContext().getResources().getDrawable(R.drawable.share_multipicture_emptyhint));
        }

        // A started show gets elapsed text built from its begin time against the current time; any
        // other state is treated as finished.
        if (liveshow.getState() == LiveShowProfile.State.STARTED) {
            ivFunhuntState.setImageDrawable(adapter.getContext().getResources().getDrawable(R.drawable.liveshow_living));
            tvLiveshowTime.setText(Utility.formatUpdateDate(DateHelper.parseLongToString(liveshow.getBeginTime()),
                    DateHelper.currentDateTime(), false));
            tvLiveshowTime.setVisibility(View.VISIBLE);
        } else {
            ivFunhuntState.setImageDrawable(adapter.getContext().getResources().getDrawable(R.drawable.liveshow_finished));
            // Duration in whole seconds from millisecond timestamps. For example, begin 1,000,000
            // and last upload 4,600,000 give 3600, which is shown, while 0 or anything from 86400
            // up hides the text.
            int liveshowDuration = (int) ((liveshow.getLastUploadTime() - liveshow.getBeginTime()) / 1000);
            if (liveshowDuration > 0 && liveshowDuration < 3600 * 24) {
                tvLiveshowTime.setText(GroupLiveshowChatActivity.formatStartedTime(liveshowDuration));
                tvLiveshowTime.setVisibility(View.VISIBLE);
            } else {
                tvLiveshowTime.setText("");
                tvLiveshowTime.setVisibility(View.GONE);
            }
        }
        tvFunhuntText.setText(liveshow.getName());

        // Falls back to "0" when the profile has no like number set.
        if (liveshow.hasLikeNumber()) {
            tvLikeNumber.setText("" + liveshow.getLikeNumber());
        } else {
            tvLikeNumber.setText("0");
        }
    }

    /**
     * Overrides the size the image loader reads from the view, so decoding targets the holder's
     * fixed width and height even before the view is laid out.
     */
    private final class FixedImageViewAware extends ImageViewAware {

        public FixedImageViewAware(ImageView imageView) {
            super(imageView);
        }

        @Override
        public int getWidth() {
            return itemGridImageWidth;
        }
        @Override
        public int getHeight() {
            return itemGridImageHeight;
        }
    }

    private final class DisplayListener extends SimpleImageLoadingListener {
        private ImageView avatar = null;

        public DisplayListener(ImageView avatar) {
            this.avatar = avatar;
        }
        public final void onLoadingStarted(String imageUri, View view) {
        };
        public final void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        };
        /**
         * Only success runs the 500 ms fade-in; the started and failed callbacks do nothing, and a
         * null bitmap is just logged.
         */
        public final void onLoadingComplete(String imageUri, View view,
                                            Bitmap loadedImage) {
            if(loadedImage == null) {
                Log.e(Tag, "onLoadingComplete loadedImage==null,  uri=" + imageUri + ", view=" + view);
                return;
            }
            final ImageView imageView = (ImageView) view;
            FadeInBitmapDisplayer.animate(imageView, 500);
        }
    }
}
