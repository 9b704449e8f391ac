/*
 * Binds rows that share a puzzle. Each side's factory inflates or recycles its layout, and update
 * shows the puzzle's locality and a text snippet from Utility. When the puzzle has a location,
 * update loads a background image from a latitude/longitude URL at the fixed share size. The local
 * fade-in listener animates only on a URI's first display. The background image carries click and
 * long-click listeners that report the message id.
 */
package com.calvavo;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.calvavo.model.Location;
import com.calvavo.model.Message;
import com.calvavo.model.Puzzle;

/**
 * Puzzle Share Message View Holder
 */
public class MessagePuzzleShareViewHolder extends MessageViewHolder {

	private static final String Tag = MessagePuzzleShareViewHolder.class
			.getName();

	/**
	 * These views are found once per inflated row and rewritten on every update, since rows are
	 * recycled.
	 */
	public TextView tvPuzzle;
	public TextView tvPOILocality;
	public ImageView ivImgBg;

	private MessagePuzzleShareViewHolder(View view) {
		super(view);

		this.tvPuzzle = (TextView) view.findViewById(R.id.tv_puzzle);
		this.tvPOILocality = (TextView) view.findViewById(R.id.tv_poi_locality);
		this.ivImgBg = (ImageView) view.findViewById(R.id.cl_img_bg);
	}

	/**
	 * A recycled convertView must carry a MessagePuzzleShareViewHolder tag, or the cast fails.
	 */
	public static View getRightView(final MessageAdapter adapter,
			final int position, View convertView, ViewGroup parent) {
		View view;
		final MessagePuzzleShareViewHolder viewHolder;
		if (convertView == null) {
			view = adapter.mInflater.inflate(
					R.layout.message_puzzple_share_right, parent, false);
			viewHolder = new MessagePuzzleShareViewHolder(view);
			view.setTag(viewHolder);
		} else {
			view = convertView;
			viewHolder = (MessagePuzzleShareViewHolder) convertView.getTag();
		}
		MessageEntry item = adapter.getMessageEntry(position);
		viewHolder.update(adapter, item, position);
		return view;
	}

	/**
	 * Same as getRightView but with the left-side layout.
	 */
	public static View getLeftView(final MessageAdapter adapter,
			final int position, View convertView, ViewGroup parent) {
		View view;
		final MessagePuzzleShareViewHolder viewHolder;
		if (convertView == null) {
			view = adapter.mInflater.inflate(
					R.layout.message_puzzple_share_left, parent, false);
			viewHolder = new MessagePuzzleShareViewHolder(view);
			view.setTag(viewHolder);
		} else {
			view = convertView;
			viewHolder = (MessagePuzzleShareViewHolder) convertView.getTag();
		}
		MessageEntry item = adapter.getMessageEntry(position);
		viewHolder.update(adapter, item, position);
		return view;
	}

	@Override
	protected final void update(final MessageAdapter adapter,
			final MessageEntry item, final int position) {
		super.update(adapter, item, position);

		final Message message = item.message;
		final String messageId = message.getGlobalMessageId();
		@SuppressWarnings("unused")
		boolean isLocal = message.getIsLocal();

		// The puzzle must be non-null. A missing location yields empty locality text and skips the
		// background load below.
		Puzzle puzzle = message.getPuzzle();
		this.tvPOILocality.setText(puzzle.getLocation() != null ? puzzle
				.getLocation().getLocality() : null);
		// The snippet text comes entirely from Utility.getPuzzleSnippet for the given puzzle.
		this.tvPuzzle.setText(Utility.getPuzzleSnippet(puzzle));

		final Location location = puzzle.getLocation();
		if (location != null) {
			// Now bind the POI background image by latitude & longitude
			final int avatarWidth = (int) adapter.getContext().getResources()
					.getDimension(R.dimen.message_photo_share_width);
			final int avatarHeight = (int) adapter.getContext().getResources()
					.getDimension(R.dimen.message_photo_share_height);

			// The image address depends only on the coordinates, so puzzles at the same place
			// share a URI and its first-display record.
			String uri = Utility.getPoiImageUrl(location.getLatitude(),
					location.getLongitude());
			
			// The width and height are passed both directly and through FixedImageViewAware, which
			// reports them to the loader in place of the view's own size.
			Utility.loadImageByPath(
					CalvaVoApplication.getImageLoaderOptions(),
					uri,
					this.ivImgBg,
					avatarWidth, 
					avatarHeight,
					new DisplayListener(this.ivImgBg),
					new FixedImageViewAware(this.ivImgBg, avatarWidth,
							avatarHeight));
		}

		// These listeners are set on every bind, so a recycled row reports its current message id.
		this.ivImgBg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {				
				adapter.clickListener.onPuzzleShareClick(messageId);
			}
		});
		
		this.ivImgBg.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				 // The true return consumes the long press, so the click listener does not also
				 // fire.
				 adapter.clickListener.onTextLongClick(5, messageId);
				 // To stop clicking listener take over the context
				 return true;
			}
		});

	}

	/**
	 * Finishes background loads, fading a bitmap in only when its URI has not yet been displayed.
	 */
	private final class DisplayListener extends SimpleImageLoadingListener {

		private ImageView avatar = null;

		public DisplayListener(ImageView image) {
			this.avatar = image;
		}

		@Override
		public final void onLoadingStarted(String imageUri, View view) {
		}

		@Override
		public final void onLoadingFailed(String imageUri, View view,
				FailReason failReason) {
		}

		@Override
		public final void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				// displayedImages persists across binds. A URI's first completion triggers a 500
				// ms fade and is recorded, and repeat displays are immediate.
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}

	/**
	 * Returns fixed dimensions from getWidth and getHeight, so the loader decodes to the requested
	 * share size regardless of layout state.
	 */
	private final class FixedImageViewAware extends ImageViewAware {
		private int avatarWidth;
		private int avatarHeight;

		public FixedImageViewAware(ImageView imageView, int width, int height) {
			super(imageView);
			this.avatarWidth = width;
			this.avatarHeight = height;
		}

		@Override
		public final int getWidth() {
			return this.avatarWidth;
		}

		@Override
		public final int getHeight() {
			return this.avatarHeight;
		}

	}
}
