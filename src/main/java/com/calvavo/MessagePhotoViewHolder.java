/*
 * Binds photo message rows in a message list. getRightView and getLeftView either inflate a
 * side-specific layout or reuse a recycled row and the holder stored in its tag, then call update.
 * update shows a placeholder while the entry is building or downloading. Otherwise it works out
 * the memory-cache key of the thumbnail at the row's fixed size, and skips all work when the image
 * view already shows that key. If the key differs, it clears the view, then binds from Universal
 * Image Loader's memory cache or starts a load whose DisplayListener finishes through
 * onLoadingComplete.
 */
package com.calvavo;

import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.calvavo.model.Message;

import java.io.File;
import java.util.List;

/**
 * Photo Message View Holder
 */
public class MessagePhotoViewHolder extends MessageViewHolder {

	private static final String Tag = MessagePhotoViewHolder.class.getName();

	/**
	 * Exactly one of the wrapper and the building placeholder is visible after update: the
	 * placeholder while the entry is building or downloading, the wrapper otherwise.
	 */
	public View message_photo_wrapper;
	public View building;
	/**
	 * The tag of this view holds the cache key of the bitmap last bound by onLoadingComplete, or
	 * null once update has reset it for a new load.
	 */
	public ImageView message_photo;

	private MessagePhotoViewHolder(View view) {
		super(view);
		message_photo = (ImageView) view.findViewById(R.id.message_photo);
		message_photo_wrapper = view.findViewById(R.id.message_photo_wrapper);
		building = view.findViewById(R.id.fl_building);
	}

	/**
	 * A non-null convertView must carry a MessagePhotoViewHolder as its tag, since the cast would
	 * fail on a row inflated by another holder class.
	 */
	public static View getRightView(final MessageAdapter adapter,
			final int position, View convertView, ViewGroup parent) {
		View view;
		final MessagePhotoViewHolder viewHolder;
		if (convertView == null) {
			view = adapter.mInflater.inflate(R.layout.message_photo_right,
					parent, false);
			viewHolder = new MessagePhotoViewHolder(view);
			view.setTag(viewHolder);
		} else {
			view = convertView;
			viewHolder = (MessagePhotoViewHolder) convertView.getTag();
		}
		MessageEntry item = adapter.getMessageEntry(position);
		viewHolder.update(adapter, item, position);
		return view;
	}

	/**
	 * Same reuse path as getRightView, inflating the left-side layout instead.
	 */
	public static View getLeftView(final MessageAdapter adapter,
			final int position, View convertView, ViewGroup parent) {
		View view;
		final MessagePhotoViewHolder viewHolder;
		if (convertView == null) {
			view = adapter.mInflater.inflate(R.layout.message_photo_left,
					parent, false);
			viewHolder = new MessagePhotoViewHolder(view);
			view.setTag(viewHolder);
		} else {
			view = convertView;
			viewHolder = (MessagePhotoViewHolder) convertView.getTag();
		}
		MessageEntry item = adapter.getMessageEntry(position);
		viewHolder.update(adapter, item, position);
		return view;
	}

	@Override
	protected final void update(final MessageAdapter adapter,
			final MessageEntry item, final int position) {
		// The base update runs first, even in the early-return branch below, so shared row content
		// is always refreshed.
		super.update(adapter, item, position);
		Message message = item.message;
		final String messageId = message.getGlobalMessageId();
		// In this branch nothing is loaded and the photo's tag and listeners stay as they were.
		if (item.state == MessageEntry.State.BUILDING
				|| item.state == MessageEntry.State.DOWNLOADING) {
			this.message_photo_wrapper.setVisibility(View.GONE);
			this.building.setVisibility(View.VISIBLE);
			return;
		}
		this.building.setVisibility(View.GONE);
		this.message_photo_wrapper.setVisibility(View.VISIBLE);
		
		File imageToLookForThumb = null;
		// Determine the image thumb path.
		final String thumbUriKey;
		// Local messages take the thumbnail from the full image file, others from the separate
		// thumb file.
		if (message.getIsLocal()) {
			imageToLookForThumb = FileHelper.getMessageImageFile(messageId);
		} else
			imageToLookForThumb = FileHelper
					.getMessageImageThumbFile(messageId);
		
		// getDimension returns pixels as a float and the cast truncates, for example 120.75
		// becomes 120. Both sizes go into the cache key and the fixed view size, so they match
		// what the loader caches.
		int photoWidth = (int) adapter
				.getContext()
				.getResources()
				.getDimension(
						R.dimen.message_photo_width);
		int photoHeight = (int) adapter
				.getContext()
				.getResources()
				.getDimension(
						R.dimen.message_photo_height);
		String thumbUri = Uri.fromFile(imageToLookForThumb).toString();
		ImageSize targetSize = new ImageSize(photoWidth, photoHeight);
		// Memory cache key of the thumb at the target size.
		thumbUriKey = MemoryCacheUtils.generateKey(thumbUri, targetSize);

		// Test to see if the message views have been 
		// attached any message before. If this state is equal to current view that to load then
		// we do not need to re-render the photo for hurting the performance.
		String tag_state = (String) this.message_photo.getTag();
		// The tag equals the key only after a completed bind of this exact file at this size. For
		// example, with a 200x150 target the key ends in _200x150. A load still pending leaves the
		// tag null, so rebinding restarts it.
		if (thumbUriKey.equals(tag_state))
			return;

		// Cancel any previous displaying work
		ImageLoader.getInstance().cancelDisplayTask(this.message_photo);
		// The reset runs before any new bind so a recycled row never shows, or reports clicks for,
		// the previous message's photo.
		this.message_photo.clearAnimation();
		this.message_photo.setImageDrawable(null);
		this.message_photo.setTag(null);
		this.message_photo.setOnClickListener(null);
		this.message_photo.setOnLongClickListener(null);

		// Search in cached bitmap first
		List<Bitmap> cachedBitmaps = MemoryCacheUtils
				.findCachedBitmapsForImageUri(thumbUriKey,
						ImageLoader.getInstance().getMemoryCache());

		// On a cache hit the bitmap is bound at once and no loader task is started.
		if (cachedBitmaps.size() > 0) {
			Bitmap cachedBitmap = cachedBitmaps.get(0);
			if (cachedBitmap != null) {
				onLoadingComplete(adapter, item, cachedBitmap, thumbUriKey);
				return;
			}
		}
		// On a miss the loader decodes at the fixed photo size, and DisplayListener binds the
		// result when it arrives.
		ImageLoader.getInstance().displayImage(
				thumbUri,
				new FixedImageViewAware(this.message_photo, photoWidth,
						photoHeight),
				CalvaVoApplication.getImageLoaderOptions(),
				new DisplayListener(adapter, item, thumbUriKey));
	}

	/**
	 * Binds the bitmap and records its key. The click listeners capture the item's message id, so
	 * each click reports the message now shown.
	 */
	private void onLoadingComplete(final MessageAdapter adapter,
			final MessageEntry item, Bitmap loadedImage, String thumbUriKey) {
		
		final String messageId = item.message.getGlobalMessageId();
		// Remember which image is bound to the view
		this.message_photo.setTag(thumbUriKey);

		// Bind to the image view
		this.message_photo.setImageBitmap(loadedImage);
		
		// Bind the click event
		this.message_photo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				adapter.clickListener.onPhotoClick(messageId);
			}
		});
		this.message_photo.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				adapter.clickListener.onPhotoLongClick(messageId);
				// Returning true consumes the long press, so no ordinary click fires after it.
				return true;
			}
		});

	}

	/**
	 * Image Load Listener of universal image loader to correct bind image bitmap to message view.
	 */
	public final class DisplayListener extends SimpleImageLoadingListener  {

		/**
		 * These values are captured when the load is requested and passed unchanged to
		 * onLoadingComplete.
		 */
		private MessageAdapter adapter;
		private MessageEntry item;
		private String thumbUriKey;
		public DisplayListener(MessageAdapter adapter,
				MessageEntry item, String thumbUriKey) {
			super();
			this.adapter = adapter;
			this.item = item;
			this.thumbUriKey = thumbUriKey;
		}

		@Override
		public final void onLoadingStarted(String imageUri, View view) {
		}

		/**
		 * On failure nothing is bound and the tag stays null, so the next update for this row
		 * tries again.
		 */
		@Override
		public final void onLoadingFailed(String imageUri, View view,
				FailReason failReason) {
		}

		@Override
		public final void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			// Passes the loader's result to the outer holder's binding code together with the key
			// captured at request time.
			MessagePhotoViewHolder.this.onLoadingComplete(adapter, item,
					loadedImage, thumbUriKey);
			return;

		}

	}

}
