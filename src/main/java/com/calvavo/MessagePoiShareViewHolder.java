/*
 * Binds rows that share a point of interest. Like the other message holders, getRightView and
 * getLeftView inflate or reuse a side-specific layout and then call update. update fills the
 * locality and a prefixed and suffixed puzzle number. When the POI has a location, it loads a
 * background image from a URL built from latitude and longitude at a fixed size. The image fades
 * in only the first time each URI completes, and click and long-click on that image report the
 * message id.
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
import com.calvavo.model.PuzzlePoi;

public class MessagePoiShareViewHolder extends MessageViewHolder {

	private static final String Tag = MessagePoiShareViewHolder.class.getName();

	/**
	 * The two text views and the background image are looked up once per inflated row and then
	 * reused for every item bound to it.
	 */
	public TextView tvPOILocality;
	public TextView tvPOIInfo;
	public ImageView ivImgBg;

	private MessagePoiShareViewHolder(View view) {
		super(view);

		tvPOIInfo = (TextView) view.findViewById(R.id.tv_poi_info);
		tvPOILocality = (TextView) view.findViewById(R.id.tv_poi_locality);
		ivImgBg = (ImageView) view.findViewById(R.id.cl_img_bg);
	}

	/**
	 * The cast requires that a recycled convertView was created by this class, with its holder
	 * stored as the tag.
	 */
	public static View getRightView(final MessageAdapter adapter,
			final int position, View convertView, ViewGroup parent) {
		View view;
		final MessagePoiShareViewHolder viewHolder;
		if (convertView == null) {
			view = adapter.mInflater.inflate(R.layout.message_poi_share_right,
					parent, false);
			viewHolder = new MessagePoiShareViewHolder(view);
			view.setTag(viewHolder);
		} else {
			view = convertView;
			viewHolder = (MessagePoiShareViewHolder) convertView.getTag();
		}
		MessageEntry item = adapter.getMessageEntry(position);
		viewHolder.update(adapter, item, position);
		return view;
	}

	/**
	 * Left-side twin of getRightView, differing only in the inflated layout.
	 */
	public static View getLeftView(final MessageAdapter adapter,
			final int position, View convertView, ViewGroup parent) {
		View view;
		final MessagePoiShareViewHolder viewHolder;
		if (convertView == null) {
			view = adapter.mInflater
					.inflate(R.layout.message_poi_share_left, parent, false);
			viewHolder = new MessagePoiShareViewHolder(view);
			view.setTag(viewHolder);
		} else {
			view = convertView;
			viewHolder = (MessagePoiShareViewHolder) convertView.getTag();
		}
		MessageEntry item = adapter.getMessageEntry(position);
		viewHolder.update(adapter, item, position);
		return view;
	}

	@Override
	protected final void update(final MessageAdapter adapter,
			final MessageEntry item, final int position) {
		super.update(adapter, item, position);

		final String messageId = item.message.getGlobalMessageId();
		// The POI itself must be non-null, but its location may be null. In that case the locality
		// is set to null, which a TextView shows as empty text.
		PuzzlePoi poi = item.message.getPoi();
		this.tvPOILocality.setText(poi.getLocation() != null ? poi
				.getLocation().getLocality() : null);
		// The puzzle number is concatenated between two string resources, for example prefix + 7 +
		// suffix.
		this.tvPOIInfo.setText(adapter.getContext()
				.getString(R.string.message_poi_info_prefix)
				+ poi.getPuzzleNum()
				+ adapter.getContext()
						.getString(R.string.message_poi_info_suffix));
		final Location location = poi.getLocation();
		// With no location, no background load is started for this bind.
		if (location != null) {
			// Now bind the POI background image by latitude & longitude
			final int avatarWidth = (int) adapter.getContext().getResources()
					.getDimension(R.dimen.message_photo_share_width);
			final int avatarHeight = (int) adapter.getContext().getResources()
					.getDimension(R.dimen.message_photo_share_height);

			String uri = Utility.getPoiImageUrl(location.getLatitude(),
					location.getLongitude());

			// The FixedImageViewAware makes the loader see the given share dimensions, whatever
			// size the view currently reports.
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

		// The listeners are replaced on every update, so a recycled row reports the message id of
		// the item it currently shows.
		this.ivImgBg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				adapter.clickListener.onPoiShareClick(messageId);
			}
		});
		
		this.ivImgBg.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				 // Returning true marks the long press as handled, which keeps the click listener
				 // from also firing.
				 adapter.clickListener.onTextLongClick(5, messageId);
				 // To stop clicking listener take over the context
				 return true;
			}
		});
	}

	/**
	 * Completes background loads, animating a bitmap only the first time its URI has been shown.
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
				// displayedImages is consulted and filled across all rows. The first completion of
				// a URI fades in over 500 ms and records it, and later binds of the same URI
				// appear without animation.
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}

	/**
	 * Overrides the size the loader reads from the view, so decoding targets the width and height
	 * given here rather than the view's measured size.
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
