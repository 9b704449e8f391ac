/*
 * Presents the device's images in a grid for multi-selection up to a limit, with a camera cell
 * first, and returns the chosen file paths to the caller. onCreate restores saved state, then
 * queries the media store for thumbnails and images through the shared AlbumHelper. It filters and
 * sorts the images newest first and fills imageList, whose index 0 is the camera cell. The adapter
 * draws cells from imageList and selectImage, the click listener toggles membership in selectImage
 * or opens the camera, and onActivityResult adds the captured photo's path. photoUri, selectImage
 * and limit go through onSaveInstanceState so a recreated activity can finish a camera round trip.
 */
package com.calvavo;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PhotoSelectActivity extends Activity {
	private static final String Tag = PhotoSelectActivity.class.getName();
	
	/**
	 * Intent extra with paths the caller has already chosen; onCreate merges them into
	 * selectImage.
	 */
	public final static String kImageListExtra = "PhotoSelectActivity::imagelist";
	/**
	 * Intent extra for the selection limit, read only when no nonzero limit was restored, with 9
	 * as the default.
	 */
	public final static String kLimitExtra = "PhotoSelectActivity::kLimit";
	/**
	 * Result extra holding the selected paths as a String array.
	 */
	public final static String kResultImageExtra = "PhotoSelectActivity::resultImage";
	
	/**
	 * Saved-state key for the camera output URI, so the capture result can still be resolved after
	 * the activity is recreated.
	 */
	final static private String kPhotoUri = "PuzzleSelectActivity::kPhotoUri";

	/**
	 * Request code that onActivityResult matches to recognise a camera capture.
	 */
	private final static int kTakePhotoRequestCode = 1;

	// newest images first
	private static final Comparator<ImageItem> comparator = new Comparator<ImageItem>() {
		@Override
		public final int compare(ImageItem lhs, ImageItem rhs) {
			// Orders by descending date_added, so an item with 200 sorts before one with 100, and
			// equal dates compare as 0.
			return lhs.dateAdded > rhs.dateAdded ? -1 : (lhs.dateAdded < rhs.dateAdded ? 1 : 0);
		}
	};
	
	/**
	 * Zero means no limit is known yet, and onCreate then reads it from the intent.
	 */
	int limit = 0;

	GridView gridView;

	/**
	 * Grid contents by position: index 0 is the camera cell and is never read as a path, and later
	 * entries are distinct image paths.
	 */
	List<String> imageList = new ArrayList<String>();
	/**
	 * A set, so adding the same path twice counts once toward the limit.
	 */
	Set<String> selectImage = new HashSet<String>();
	
	AlbumHelper helper;
	
	ImageGridAdapter adapter;
	Button bt;
	
	// output uri of the camera capture
	Uri photoUri;

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Stored only once a capture has been started; on restore, onCreate's empty-string default
		// means no URI.
		if (photoUri != null) {
			Log.d(Tag, "onSaveInstanceState: " + photoUri.toString());
			
			outState.putString(kPhotoUri, photoUri.toString());
		}
		
		// onCreate checks containsKey before reading this array, so an empty selection simply
		// leaves the key out.
		if (!selectImage.isEmpty()) {
			outState.putStringArray(kSavedImagePath, selectImage.toArray(new String[0]));
		}

		// Always stored, so after recreation the restored value takes precedence over the intent
		// extra.
		outState.putInt(kSavedLimit, limit);
		
		super.onSaveInstanceState(outState);
	}
	
	private final static String kSavedLimit = "PuzzleSelectActivity::kSavedLimit";
	private final static String kSavedImagePath = "PuzzleSelectActivity::kSavedImagePath";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		if (savedInstanceState != null) {
			String photoUriString = savedInstanceState.getString(kPhotoUri, "");
			if (!photoUriString.equals("")) {
				photoUri = Uri.parse(photoUriString);
			}

			if (savedInstanceState.containsKey(kSavedImagePath)) {
				selectImage.addAll( Arrays.asList(savedInstanceState.getStringArray(kSavedImagePath)) );
			}

			if (savedInstanceState.containsKey(kSavedLimit)) {
				// A restored nonzero limit stays in force; a restored 0 falls through to the
				// intent extra further down.
				limit = savedInstanceState.getInt(kSavedLimit, 9);
			}
		}
		
		this.setContentView(R.layout.photo_select_activity);
		// Cell size in pixels from the dimension resources; FixedImageViewAware reports these
		// values to the image loader.
		itemGridAImageWidth = (int) getResources().getDimension(R.dimen.photo_select_item_width);
		itemGridAImageHeight = (int) getResources().getDimension(R.dimen.photo_select_item_height);
		
		// AlbumHelper.instance is static, so it is created only once and gets the application
		// context only on first use; later runs reuse its maps.
		if (AlbumHelper.instance == null) {
			AlbumHelper.instance = new AlbumHelper();
		}
		helper = AlbumHelper.instance;
		Context context = getApplicationContext();
		if (helper.context == null) {
			helper.context = context;
			helper.cr = context.getContentResolver();
		}

		long startTime = System.currentTimeMillis();

		// thumbnail paths keyed by image id
		String[] thumbColumns = {"_id", "image_id", "_data"};
		// Fills helper.thumbnailList with image id to thumbnail path, so each ImageItem built
		// below can look up its thumbnail by id.
		Cursor thumbCursor = helper.cr.query(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI, thumbColumns, null, null, null);
		// moveToFirst returns false on an empty result, so with zero rows the loop never runs.
		if (thumbCursor.moveToFirst()) {
			int idColumn = thumbCursor.getColumnIndex("_id");
			int imageIdColumn = thumbCursor.getColumnIndex("image_id");
			int dataColumn = thumbCursor.getColumnIndex("_data");
			do {
				thumbCursor.getInt(idColumn);
				int imageId = thumbCursor.getInt(imageIdColumn);
				String thumbPath = thumbCursor.getString(dataColumn);
				helper.thumbnailList.put(String.valueOf(imageId), thumbPath);
			} while (thumbCursor.moveToNext());
		}
		thumbCursor.close();

		// group all images by bucket
		String[] imageColumns = {"_id", "bucket_id", "picasa_id", "_data", "_display_name", "title", "_size",
				"bucket_display_name", "date_added"};
		// The query sorts ascending by date_added, but the final grid order comes from comparator.
		Cursor imageCursor = helper.cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, imageColumns, null, null, "date_added");
		if (imageCursor.moveToFirst()) {
			int idColumn = imageCursor.getColumnIndexOrThrow("_id");
			int dataColumn = imageCursor.getColumnIndexOrThrow("_data");
			int displayNameColumn = imageCursor.getColumnIndexOrThrow("_display_name");
			int titleColumn = imageCursor.getColumnIndexOrThrow("title");
			int sizeColumn = imageCursor.getColumnIndexOrThrow("_size");
			int bucketNameColumn = imageCursor.getColumnIndexOrThrow("bucket_display_name");
			int bucketIdColumn = imageCursor.getColumnIndexOrThrow("bucket_id");
			int picasaIdColumn = imageCursor.getColumnIndexOrThrow("picasa_id");
			int dateAddedColumn = imageCursor.getColumnIndexOrThrow("date_added");
			imageCursor.getCount();
			do {
				String imageId = imageCursor.getString(idColumn);
				imageCursor.getString(displayNameColumn);
				String path = imageCursor.getString(dataColumn);
				imageCursor.getString(titleColumn);
				imageCursor.getString(sizeColumn);
				String bucketName = imageCursor.getString(bucketNameColumn);
				String bucketId = imageCursor.getString(bucketIdColumn);
				imageCursor.getString(picasaIdColumn);
				int dateAdded = imageCursor.getInt(dateAddedColumn);

				// Buckets are keyed by bucket_id and created on first sight with that row's
				// display name; count grows by one per row added.
				ImageBucket bucket = helper.bucketList.get(bucketId);
				if (bucket == null) {
					bucket = new ImageBucket();
					helper.bucketList.put(bucketId, bucket);
					bucket.imageList = new ArrayList<ImageItem>();
					bucket.bucketName = bucketName;
				}
				bucket.count++;
				ImageItem imageItem = new ImageItem();
				imageItem.imageId = imageId;
				imageItem.imagePath = path;
				// Null when the image has no thumbnail row.
				imageItem.thumbnailPath = helper.thumbnailList.get(imageId);
				imageItem.dateAdded = dateAdded;
				bucket.imageList.add(imageItem);
			} while (imageCursor.moveToNext());
		}
		imageCursor.close();

		for (Map.Entry<String, ImageBucket> entry : helper.bucketList.entrySet()) {
			ImageBucket bucket = entry.getValue();
			Log.d(Tag, entry.getKey() + ", " + bucket.bucketName + ", " + bucket.count + " ---------- ");
			for (int i = 0; i < bucket.imageList.size(); i++) {
				ImageItem imageItem = bucket.imageList.get(i);
				Log.d(Tag, "----- " + imageItem.imageId + ", " + imageItem.imagePath + ", " + imageItem.thumbnailPath);
			}
		}
		helper.hasBuildImagesBucketList = true;
		long endTime = System.currentTimeMillis();
		Log.d(Tag, "use time: " + (endTime - startTime) + " ms");

		List<ImageBucket> buckets = new ArrayList<ImageBucket>();
		for (Map.Entry<String, ImageBucket> entry : helper.bucketList.entrySet()) {
			buckets.add(entry.getValue());
		}

		// Keeps only items whose file exists, is non-empty and passes FileHelper.isValidPhotoFile;
		// missing or empty files are skipped silently, while invalid ones are logged.
		List<ImageItem> items = new ArrayList<ImageItem>();
		for (ImageBucket bucket : buckets) {
			for (ImageItem imageItem : bucket.imageList) {
				File file = new File(imageItem.imagePath);
				if (file.exists() && file.length() > 0L) {
					if (FileHelper.isValidPhotoFile(imageItem.imagePath)) {
						items.add(imageItem);
						continue;
					}
					Log.d(Tag, "skip imagePath: " + imageItem.imagePath);
				}
			}
		}
		Collections.sort(items, comparator);

		// first cell is the camera entry
		Set<String> imageSet = new HashSet<String>();
		// Index 0 is the camera cell so that grid positions equal imageList indexes; after the
		// newest-first sort, imageSet keeps only the first and newest occurrence of each path.
		imageList.add("");
		for (ImageItem imageItem : items) {
			if (!imageSet.contains(imageItem.imagePath)) {
				imageSet.add(imageItem.imagePath);
				imageList.add(imageItem.imagePath);
				Log.d(Tag, "imagePath: " + imageItem.imagePath);
			}
		}

		String[] selectImg = this.getIntent().getStringArrayExtra(kImageListExtra);
		if (selectImg != null) {
			selectImage.addAll(Arrays.asList(selectImg));
		}
		// Only a zero limit falls back to the intent extra, or to 9 when the extra is absent.
		if (limit == 0 ) {
			limit = this.getIntent().getIntExtra(kLimitExtra, 9);
		}
		
		gridView = (GridView) findViewById(R.id.gridView);
		// A transparent selector removes the default pressed highlight from cells.
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		adapter = new ImageGridAdapter();
		gridView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				// position 0 is the camera cell.
				if (position == 0 ) {
					// The camera opens only while below the limit, because the captured photo is
					// added to the selection.
					if (selectImage.size() < limit) {
						Intent pick = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
						// When resolveActivity returns null there is no camera app, and the tap
						// does nothing.
						if (pick.resolveActivity(getPackageManager()) != null) {
							
							ContentValues values = new ContentValues();
							// Inserting empty ContentValues creates a media store entry whose URI
							// the camera writes into; photoUri keeps it for onActivityResult and
							// for saved state.
							photoUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

							Log.d(Tag, "startCamera, image path: " + photoUri.toString());

						    pick.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
						    startActivityForResult(pick, kTakePhotoRequestCode);
						}
					
					} else {
						Toast.makeText(PhotoSelectActivity.this, String.format(getString(R.string.album_select_reach_limit), limit), Toast.LENGTH_SHORT).show();
					}
					return;
				} 

				// The tapped cell's Holder is updated directly, so its tick changes without
				// rebinding the grid.
				Holder holder = (Holder) view.getTag();				

				String imagePath = imageList.get(position);
				int cnt = selectImage.size();
				boolean selected = selectImage.contains(imagePath);
				Log.d(Tag, "selected: " + imagePath + " : " + selected);
				
				// At the limit, tapping an unselected image only shows a toast, while tapping a
				// selected one removes it. With limit 9 and 9 chosen, tapping a chosen image drops
				// the count to 8, and tapping any other image is refused.
				if (cnt >= limit ) {
					if (!selected) {
						Toast.makeText(PhotoSelectActivity.this, String.format(getString(R.string.album_select_reach_limit), limit), Toast.LENGTH_SHORT).show();
					} else {
						selectImage.remove(imagePath);
					}
				} else {
					if (selected) {
						selectImage.remove(imagePath);
					} else {
						selectImage.add(imagePath);
					}
				}
				// Label shows the current count and the limit through the album_select_done format
				// string.
				bt.setText(String.format(getString(R.string.album_select_done), selectImage.size(), limit));

				Log.d(Tag, "imagePath: " + imagePath + " selected");
				// Re-reads membership after the toggle, so the tick matches the set even when the
				// tap was refused.
				selected = selectImage.contains(imagePath);
				holder.selected.setSelected(selected);
			}

		});

		// bt is assigned before any tap can reach the click listener above, which updates its
		// label.
		bt = (Button) findViewById(R.id.bt);
		bt.setText(String.format(getString(R.string.album_select_done), selectImage.size(), limit));
		findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener() {					
			public void onClick(View v) {										
				finish();
			}					
		});
		// return the selected image paths to the caller
		bt.setOnClickListener(new View.OnClickListener() {				
			// Returns selectImage as a String array with RESULT_OK; the back control finishes
			// without setting a result.
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra(kResultImageExtra,
						selectImage.toArray(new String[0]));
				setResult( RESULT_OK, intent);				
				finish();
			}
		});
	}

	
	/**
	 * Binds imageList to grid cells: position 0 shows the camera icon, and other positions load
	 * the file and mark the tick from selectImage.
	 */
	public final class ImageGridAdapter extends BaseAdapter {
		private LayoutInflater inflater; 		

		public ImageGridAdapter() {
			inflater = (LayoutInflater) CalvaVoApplication
					.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);			
		}

		public int getCount() {
			return imageList.size();
		}

		/**
		 * Returns no item; the click listener and getView read imageList directly.
		 */
		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return position;
		}
		
		
        public int getViewTypeCount() {
        	// getItemViewType can only return 0 or 1
        	return 2;
        }
        /**
         * Type 0 is the camera cell. Keeping it a separate type stops its hidden tick and progress
         * views from being recycled into image cells, which never make them visible again.
         */
        public int getItemViewType(int position) {
            if (position == 0) { 
            	return 0;
            }
            return 1;
        }		
		
		
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder;

			// A new view gets a Holder stored as its tag, and a recycled view reuses that Holder,
			// so findViewById runs once per view.
			if (convertView == null) {
				holder = new Holder();
				convertView = inflater.inflate(R.layout.image_select_cell,
						parent, false);
				holder.iv = (ImageView) convertView.findViewById(R.id.image);
				holder.selected = (ImageView) convertView
						.findViewById(R.id.isselected);
				holder.mask = (ProgressBar) convertView
						.findViewById(R.id.rotate_progress);

				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}

			if (getItemViewType(position) == 0) {
				holder.iv.setImageResource(R.drawable.photo_from_camera);
				holder.selected.setVisibility(View.GONE);
				holder.mask.setVisibility(View.GONE);
			} else {
				String imagePath = imageList.get(position);
				
				// Uri.fromFile percent-encodes characters such as spaces, and Uri.decode reverses
				// that before the string is passed to the loader.
				String imageUri = Uri.fromFile(new File(imagePath)).toString();
				String decodedUri = Uri.decode(imageUri);

				Log.d(Tag, "imagePath: " + imagePath  +  " imageUri: " + imageUri + " decodedUri: " + decodedUri);

				// Placeholder icon for empty or failed loads, reset before loading, disk cache
				// without memory cache, exact scaling, EXIF orientation applied and a 300 ms
				// fade-in.
				DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
				builder.showImageForEmptyUri(R.drawable.default_avatar_male_icon).showImageOnFail(R.drawable.default_avatar_male_icon)
				.resetViewBeforeLoading(true).cacheOnDisk(true)
				.cacheInMemory(false).imageScaleType(ImageScaleType.EXACTLY)
				.considerExifParams(true).displayer(new FadeInBitmapDisplayer(300));
				
				
				// Passes the cell size and a FixedImageViewAware so the requested size is the
				// configured cell size rather than the view's current size.
				Utility.loadImageByPath(builder.build(), decodedUri, holder.iv, itemGridAImageWidth, itemGridAImageHeight, 
						new DisplayListener(holder.iv, holder.mask), new FixedImageViewAware(holder.iv));

				Log.d(Tag, "imagePath: " + imagePath + " selected");
				boolean selected = selectImage.contains(imagePath);
				holder.selected.setSelected(selected);
			}
			return convertView;
		}
	}

	/**
	 * Views of one cell, cached as the view's tag by getView and read back by the click listener.
	 */
	final class Holder
	{
		ImageView iv;
		ImageView selected;
		ProgressBar mask;
	}
	
	private int itemGridAImageWidth;
	private int itemGridAImageHeight;

	/**
	 * Shows the cell's progress bar when a load starts and hides it on failure or when a bitmap
	 * arrives.
	 */
	private final class DisplayListener extends SimpleImageLoadingListener {
		private ImageView avatar  = null;
		private View progress  = null;
		
		public DisplayListener(ImageView avatar, View progress) {
			this.avatar = avatar;
			this.progress = progress;
		}

		@Override
		public void onLoadingStarted(String imageUri, View view) {
    		Log.d(Tag, "onLoadingStarted");
			progress.setVisibility(View.VISIBLE);
		}

		@Override
		public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
			progress.setVisibility(View.GONE);
		}

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
	    	if (loadedImage == null) {
	    		Log.d(Tag, "load bitmap null for " + imageUri);
	    	
	    	} else {
	    		// Runs a 500 ms fade on the loaded image before the progress bar is hidden.
	    		FadeInBitmapDisplayer.animate((ImageView) view, 500);
	    		progress.setVisibility(View.GONE);
	    	}
		}
	}
	
	/**
	 * Reports the fixed cell dimensions in place of the wrapped view's own size.
	 */
	private final class FixedImageViewAware extends ImageViewAware {

		public FixedImageViewAware(
				ImageView imageView) {
			super(imageView);
		}

		@Override
		public int getHeight() {
			return itemGridAImageHeight;
		}

		@Override
		public int getWidth() {
			return itemGridAImageWidth;
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		 // Only RESULT_OK counts, so a cancelled capture leaves the selection unchanged.
		 if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case kTakePhotoRequestCode:
				// photoUri may come from saved state if the activity was recreated while the
				// camera was open.
				if (photoUri != null) {
					String take_photo_path = Utility.getPathFromContent(photoUri);
					Log.v(Tag, "take_photo_path:" + take_photo_path + ", uri:" + photoUri.toString());
				
					// No limit check here; the camera cell opened only while the selection was
					// below the limit.
					selectImage.add(take_photo_path);
					bt.setText(String.format(getString(R.string.album_select_done), selectImage.size(), limit));
					// Rebinds the grid so ticks reflect the new selection.
					adapter.notifyDataSetChanged();
				}
				break;
			default:
				break;
			} 
		}
	}
}
