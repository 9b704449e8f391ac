/*
 * Binds a photo puzzle entry to a recycled grid cell. getView inflates the cell once and reuses
 * the holder stored in the view's tag, and update fills the base fields, an image-count label and
 * the puzzle's first picture. The picture is fetched by the image loader at a fixed square size,
 * and DisplayListener shows or hides the progress bar around the load.
 */
package com.calvavo;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.calvavo.model.Puzzle;

public class MePuzzlePhotoViewHolder extends MePuzzleViewHolder {
	private static final String Tag = MePuzzlePhotoViewHolder.class.getName();	
	ImageView image;
	ProgressBar loading;
	TextView tvImageGount;
	int itemGridImageSize;

	private MePuzzlePhotoViewHolder(View view) {
		super(view);

		image = (ImageView) view.findViewById(R.id.ivImage);
		loading = (ProgressBar) view.findViewById(R.id.pb_loading);
		tvImageGount = (TextView) view.findViewById(R.id.tv_imagCount);
		Context ctx = CalvaVoApplication.getContext();
		itemGridImageSize = (int) ctx.getResources().getDimension(R.dimen.puzzle_item_image_size);
	}

	public static View getView(MePuzzleAdapter adapter, int position,
			View convertView, ViewGroup parent) {
		PuzzleEntry entry = adapter.getItem(position);

		MePuzzlePhotoViewHolder holder = null;
		View view = convertView;
		// A null convertView means there is no cell to recycle, so the layout is inflated and its
		// holder stored as the tag. Otherwise the tag must hold a holder of this class.
		if (null == convertView) {
			view = adapter.mInflater.inflate(
					R.layout.me_puzzle_grid_item_photo, parent, false);

			holder = new MePuzzlePhotoViewHolder(view);
			view.setTag(holder);
		} else {
			holder = (MePuzzlePhotoViewHolder) view.getTag();
		}
		
		holder.update(adapter, entry, position);
		return view;
	}
	
	@Override
	protected void update(MePuzzleAdapter adapter, PuzzleEntry entry, int position) {
		super.update(adapter, entry, position);
		Puzzle p =entry.puzzle; 
		int imageCount = p.getImageCount();
		// The label joins the head string, the count and the tail string, so a count of 3 reads as
		// head, 3, tail.
		String strImageCount = adapter.getContext().getString(R.string.puzzle_item_imagecount_head)
		+ imageCount
		+ adapter.getContext().getString(R.string.puzzle_item_imagecount_tail);
		
		tvImageGount.setText(strImageCount);
		
		// Index 0 selects the puzzle's first image, which is the one shown in the cell.
		String imagePath = Utility.getPuzzleImageUrl(p.getPuzzleId(), 0);
		
		image.setTag(new Integer(0));
		// Clearing the bitmap stops a recycled cell from showing the previous puzzle's picture
		// while the new one loads.
		image.setImageBitmap(null);
		Utility.loadImageByPath(CalvaVoApplication.getImageLoaderOptions(), 
				imagePath, image,
				itemGridImageSize, itemGridImageSize,
				new DisplayListener(image, loading, adapter), new FixedImageViewAware(image));
	}
	
	/**
	 * Shows the progress bar when loading starts. It hides the bar on failure, or on a completed
	 * load with a bitmap, which also fades the image in over 500 ms. A completion with no bitmap
	 * leaves the bar as it is.
	 */
	private final class DisplayListener extends SimpleImageLoadingListener {
		private ImageView avatar = null;
		private View progress = null;
		private MePuzzleAdapter adapter = null;
		
		public DisplayListener(ImageView view, View pb, MePuzzleAdapter adapter) {
			this.avatar = view;
			this.progress = pb;
			this.adapter = adapter;
		}
		
		@Override
		public void onLoadingStarted(String imageUri, View view) {
			progress.setVisibility(View.VISIBLE);
		}
		
		@Override
		public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
			progress.setVisibility(View.GONE);
		}
		
		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			if (null != loadedImage) {
				ImageView imageView = (ImageView) view;
				FadeInBitmapDisplayer.animate(imageView, 500);
				progress.setVisibility(View.GONE);
				
				imageView.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
					}
				});
			}
		}
	}
	
	/**
	 * Reports itemGridImageSize for both sides, so the image loader sizes the picture to that
	 * square rather than to the view's current measurements.
	 */
	private final class FixedImageViewAware extends ImageViewAware {
		public FixedImageViewAware(ImageView imageView) {
			super(imageView);
		}

		@Override
		public int getHeight() {
			return itemGridImageSize;
		}

		@Override
		public int getWidth() {
			return itemGridImageSize;
		}
	}

}
