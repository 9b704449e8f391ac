/*
 * Shows one live-show puzzle row in a list. getView reuses the holder stored in a recycled row's
 * tag, or inflates a new row and attaches a holder to it, and then calls update. update loads the
 * avatar only when the live show has one, writes the started or ended state text, and sets the
 * show's name. Avatar loads use FixedImageViewAware and DisplayListener. The first makes the
 * loader decode at one square grid size. The second shows or hides the progress bar as the load
 * goes and fades the image in.
 */
package com.calvavo;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.calvavo.model.LiveShowProfile;

public class PuzzleLiveshowViewHolder extends PuzzleViewHolder {

	private static final String Tag = PuzzleLiveshowViewHolder.class.getName();

	ImageView ivLiveshowAvatar;
	ProgressBar loading;
	/**
	 * Square edge in pixels, read once per holder from the share_item_pic_grid_size dimension; the
	 * float is truncated by the cast. It is used both as the requested load size and as the size
	 * FixedImageViewAware reports.
	 */
	int itemGridImageSize;

	private PuzzleLiveshowViewHolder(View view) {
		super(view);
		ivLiveshowAvatar = (ImageView) view.findViewById(R.id.puzzle_liveshow_iv_avatar);
		loading = (ProgressBar) view.findViewById(R.id.piv_progressBar);
		Context ct = CalvaVoApplication.getContext();
		itemGridImageSize = (int) ct.getResources().getDimension(R.dimen.share_item_pic_grid_size);
	}

	@Override
	protected final void update(PuzzleAdapter adapter, PuzzleEntry entry, int position) {
		// The base update runs first, so the tvPuzzleState and descCollapseTv text set below is
		// written after anything it sets.
		super.update(adapter, entry, position);
		LiveShowProfile liveshow = entry.puzzle.getLiveShow();
		String liveshowId = liveshow.getLiveShowId();
		if (liveshow.getHasAvatar()) {
			String liveshowAvatarUrl = Utility.getLiveshowAvatarUrl(liveshowId);
			Utility.loadImageByPath(CalvaVoApplication.getImageLoaderOptions(), liveshowAvatarUrl,
					ivLiveshowAvatar, itemGridImageSize, itemGridImageSize,
					new DisplayListener(ivLiveshowAvatar, loading, adapter),
					new FixedImageViewAware(ivLiveshowAvatar));
		} else {
			// Without an avatar no load starts and no listener callback runs, so the progress bar
			// has to be hidden here, or a recycled row could keep a spinner from an earlier item.
			loading.setVisibility(View.GONE);
		}
		// Any state other than STARTED gets the ended text.
		if (liveshow.getState() == LiveShowProfile.State.STARTED) {
			tvPuzzleState.setText(adapter.getContext().getString(R.string.puzzle_liveshow_ing));
		} else {
			tvPuzzleState.setText(adapter.getContext().getString(R.string.puzzle_liveshow_end));
		}
		descCollapseTv.setText(liveshow.getName());
	}

	public static View getView(PuzzleAdapter adapter, int position, View convertView, ViewGroup parent) {
		PuzzleLiveshowViewHolder holder;
		View row = convertView;
		PuzzleEntry entry = adapter.getItem(position);

		// A null convertView means there is no row to recycle. Otherwise the tag is cast back to
		// this holder, which holds only for rows this method created.
		if (convertView == null) {
			row = adapter.mInflater.inflate(R.layout.puzzle_liveshow_item, parent, false);
			holder = new PuzzleLiveshowViewHolder(row);
			row.setTag(holder);
		} else {
			holder = (PuzzleLiveshowViewHolder) convertView.getTag();
		}

		holder.update(adapter, entry, position);
		return row;
	}

	/**
	 * Reports itemGridImageSize as both width and height, so the loader sizes the bitmap to the
	 * grid cell whatever the view's current layout size is.
	 */
	private final class FixedImageViewAware extends ImageViewAware {
		public FixedImageViewAware(ImageView imageView) {
			super(imageView);
		}

		@Override
		public int getWidth() {
			return itemGridImageSize;
		}

		@Override
		public int getHeight() {
			return itemGridImageSize;
		}
	}

	private final class DisplayListener extends SimpleImageLoadingListener {
		private ImageView avatar = null;
		private View progress = null;
		private PuzzleAdapter adapter = null;

		public DisplayListener(ImageView inAvatar, View inProgress, PuzzleAdapter inAdapter) {
			super();
			avatar = inAvatar;
			progress = inProgress;
			adapter = inAdapter;
		}

		@Override
		public final void onLoadingStarted(String uri, View view) {
			progress.setVisibility(View.VISIBLE);
		}

		@Override
		public final void onLoadingFailed(String uri, View view, FailReason failReason) {
			progress.setVisibility(View.GONE);
		}

		@Override
		public final void onLoadingComplete(String uri, View view, Bitmap loadedImage) {
			// A null bitmap leaves the progress bar visible. Only a failed load or a real bitmap
			// hides it.
			if (loadedImage == null) {
				// nothing to show, the progress bar stays
			} else {
				// Fades in over 500 ms on the view the loader passes back, before the spinner is
				// hidden.
				FadeInBitmapDisplayer.animate(((ImageView) view), 500);
				progress.setVisibility(View.GONE);
			}
		}
	}
}
