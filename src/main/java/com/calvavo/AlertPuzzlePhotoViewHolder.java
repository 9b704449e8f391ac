/*
 * Shows a puzzle alert row with up to three photo thumbnails. getView inflates the layout only
 * when no recycled view is given, keeps the holder in the view's tag, and calls update on every
 * bind. update hides every grid row and box, then shows one box per image and loads each at a
 * fixed square size. DisplayListener toggles the progress bar and, after a successful load, makes
 * the image clickable. A click passes imageUris, which each update rebuilds for the bound entry,
 * and the image's index to the adapter's listener.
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
import com.calvavo.model.Puzzle;

import java.util.ArrayList;

public class AlertPuzzlePhotoViewHolder extends AlertPuzzleViewHolder {
	private static final String Tag = AlertPuzzlePhotoViewHolder.class.getName();
	/**
	 * Caps the images shown and is also the row width. Since i stays below it, line is always 0,
	 * so only the first row is used; an entry with 5 images shows indexes 0 to 2.
	 */
	private static int kMaxPhotoNumber = 3;
	
	int itemGridImageSize;
	ViewGroup table;
	
    private AlertPuzzlePhotoViewHolder(View view) {
    	super(view);
    	
		table = (ViewGroup) view.findViewById(R.id.photo_list);
		Context context = CalvaVoApplication.getContext();
		// Read once per holder in pixels; it is used both as the requested load size and as the
		// size FixedImageViewAware reports.
		itemGridImageSize = (int) context.getResources().getDimension(R.dimen.item_grid_image_size_alert);
    }
    
    public static View getView(AlertAdapter adapter, int position, View convertView, ViewGroup parent) {
		final AlertEntry entry = adapter.getItem(position);
    	
    	View view = convertView;
        if (convertView == null) {
        	view = adapter.mInflater.inflate(R.layout.alert_list_item_puzzle_photo, parent, false);
        	AlertPuzzlePhotoViewHolder viewHolder = new AlertPuzzlePhotoViewHolder(view);
        	view.setTag(viewHolder);
        	viewHolder.update(adapter, entry, position);
        } else {
        	AlertPuzzlePhotoViewHolder viewHolder = (AlertPuzzlePhotoViewHolder) convertView.getTag();
        	viewHolder.update(adapter, entry, position);
        }
		return view;
    }
    
    @Override
    protected final void update(AlertAdapter adapter, AlertEntry alertEntry, int position) {
    	super.update(adapter, alertEntry, position);
    	
    	Puzzle puzzle = alertEntry.puzzle.puzzle;
    	
    	int count = puzzle.getImageCount();
    	
    	// A recycled view may still show boxes from an entry with more images, so everything is
    	// reset first. Boxes become INVISIBLE, keeping their space, while rows become GONE and
    	// collapse.
    	int child = table.getChildCount();
    	for (int i = 0; i < child; ++i) {
    		ViewGroup row = (ViewGroup) table.getChildAt(i);
    		for (int j = 0; j < row.getChildCount(); j += 1) {
    			ViewGroup box = (ViewGroup) row.getChildAt(j);
    			box.setVisibility(View.INVISIBLE);
    		}
    		row.setVisibility(View.GONE);
    	}
    	
    	imageUris.clear();
		for (int i = 0; (i < count) && (i < kMaxPhotoNumber); ++i) {
	    	String imagePath = Utility.getPuzzleImageUrl(puzzle.getPuzzleId(), i);
	    	
	    	imageUris.add(imagePath);
	    	
	    	int line = i/kMaxPhotoNumber;
	    	int index = i%kMaxPhotoNumber;
	    	
			ViewGroup row = (ViewGroup) table.getChildAt(line);
			row.setVisibility(View.VISIBLE);
			
	    	ViewGroup box = (ViewGroup) row.getChildAt(index);
	    	box.setVisibility(View.VISIBLE);
	    	ImageView image = (ImageView) box.findViewById(R.id.item_grid_image);
	    	// The index stored here is read back by the click handler and passed to onImageClick.
	    	image.setTag(new Integer(i));
	    	// Clears any bitmap left from the previous entry until the new load finishes.
	    	image.setImageBitmap(null);
	    	final ProgressBar progress = (ProgressBar) box.findViewById(R.id.progress);
	    	
	    	// The loader sizes the image by itemGridImageSize rather than by the view's measured
	    	// size.
	    	FixedImageViewAware imageAware = new FixedImageViewAware(image);
			Utility.loadImageByPath(CalvaVoApplication
					.getImageLoaderOptions(), imagePath, image, itemGridImageSize,
					itemGridImageSize, new DisplayListener(image, progress, adapter), imageAware);
		}
		
    }

	/**
	 * Holds the URIs of the bound entry's shown images, in display order.
	 */
	ArrayList<String> imageUris = new ArrayList<String>();
	private final class DisplayListener extends SimpleImageLoadingListener {
		private ImageView avatar = null;
		private View progress = null;
		AlertAdapter adapter = null;
		
		public DisplayListener(ImageView avatar, View progress, AlertAdapter adapter) {
			super();
			this.avatar = avatar;
			this.progress = progress;
			this.adapter = adapter;
		}

		@Override
		public final void onLoadingStarted(String imageUri, View view) {
			progress.setVisibility(View.VISIBLE);
		}

		@Override
		public final void onLoadingFailed(String imageUri, View view, FailReason failReason) {
			progress.setVisibility(View.GONE);
		}

		@Override
		public final void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
			if (bitmap != null) {
				ImageView imageView = (ImageView) view;
				// The bitmap fades in over 500 ms.
				FadeInBitmapDisplayer.animate(imageView, 500);

				progress.setVisibility(View.GONE);
				// The click listener is attached only when the bitmap is non-null.
				imageView.setOnClickListener(new View.OnClickListener() {

					@Override
					public final void onClick(View v) {
						adapter.listener.onImageClick(imageUris, (Integer)v.getTag());
					}
					
				});
			}
		}
	}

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
}
