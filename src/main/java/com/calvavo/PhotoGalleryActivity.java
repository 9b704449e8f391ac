/*
 * Shows a list of image paths or URIs as swipeable pages, starting at the page index passed in the
 * launching intent. In edit mode the current page can be deleted, and the confirm button returns
 * the remaining paths as the activity result. In read-only mode the delete button is hidden and
 * the confirm button just closes. The page listener, the delete handler and the adapter share the
 * images list and the count index, so the adapter is rebuilt whenever the list shrinks.
 */
package com.calvavo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

public class PhotoGalleryActivity extends Activity {

	private static final String Tag = PhotoGalleryActivity.class.getName();

	/**
	 * Image locations from the intent, in page order; they may be plain file paths or URIs with a
	 * scheme, and deletion shortens the list in place.
	 */
	ArrayList<String> images = new ArrayList<String>();
	private Button photo_bt_enter, photo_bt_del;
	private TextView photo_bt_exit;
	private ViewPager pager;
	private String from, puzzleId, poiId, poiName, poiLocality;
	private double poiLatitude, poiLongitude;
	/**
	 * Zero-based index of the page shown, kept by onPageSelected and the delete handler; labels
	 * show it plus one, e.g. index 2 of 5 images reads as 3 of 5.
	 */
	private int count = 0;
	private boolean readonly;

	private OnPageChangeListener pageChangeListener = new OnPageChangeListener() {
		@Override
		public void onPageSelected(int position) {
			count = position;

			if (readonly) {
				photo_bt_enter.setText(String.format(
						getString(R.string.photo_gallery_photos_select_readonly),
						count + 1, images.size()));
			} else {
				photo_bt_enter.setText(String.format(
						getString(R.string.photo_gallery_photos_select), count + 1,
						images.size()));
			}
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photogallery);

		Intent intent = getIntent();
		// Starting page index, 0 when absent; it seeds the label and the pager, while count stays
		// 0 until a page selection updates it.
		int id = intent.getIntExtra("PhotoGalleryActivity:kId", 0);
		readonly = intent.getBooleanExtra("PhotoGalleryActivity:kReadOnly",
				false);
		poiId = intent.getStringExtra("PhotoGalleryActivity::poiId");
		poiName = intent.getStringExtra("PhotoGalleryActivity::poiName");
		poiLocality = intent
				.getStringExtra("PhotoGalleryActivity::poiLocality");
		from = intent.getStringExtra("PhotoGalleryActivity::from");
		puzzleId = intent.getStringExtra("PhotoGalleryActivity::puzzleId");
		poiLatitude = intent.getDoubleExtra(
				"PhotoGalleryActivity::poiLatitude", 0);
		poiLongitude = intent.getDoubleExtra(
				"PhotoGalleryActivity::poiLongitude", 0);

		// Copied into a growable list so the delete handler can remove entries.
		images.addAll(Arrays.asList(intent
				.getStringArrayExtra("PhotoGalleryActivity:imagePath")));

		photo_bt_exit = (TextView) findViewById(R.id.photo_bt_exit);
		photo_bt_exit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		photo_bt_del = (Button) findViewById(R.id.photo_bt_del);
		if (!readonly) {
			photo_bt_del.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Does nothing when count is past the end, e.g. once the list is already
					// empty.
					if (images.size() > count) {
						images.remove(count);
						// A fresh adapter makes the pager rebuild its pages from the shortened
						// list instead of keeping views built for old positions.
						pager.setAdapter(new ImagePageAdapter());
						pager.setPageTransformer(true, new DepthPageTransformer());
						// Clamps to the new last index: with 3 images and count 2, deleting leaves
						// 2 images and count becomes min(2, 1) = 1; deleting the only image gives
						// max(0, -1) = 0.
						count = Math.max(0, Math.min(count, images.size() - 1));
						pager.setCurrentItem(count);
						photo_bt_enter.setText(String.format(
								getString(R.string.photo_gallery_photos_select),
								count + 1, images.size()));
					}
				}
			});
		} else {
			photo_bt_del.setVisibility(View.GONE);
		}

		photo_bt_enter = (Button) findViewById(R.id.photo_bt_enter);
		if (!readonly) {
			photo_bt_enter.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					// Returns the images that survived deletion, possibly an empty array, under a
					// key distinct from the input one.
					intent.putExtra("PhotoGalleryActivity:resultImagePath",
							images.toArray(new String[0]));
					PhotoGalleryActivity.this.setResult(RESULT_OK, intent);
					PhotoGalleryActivity.this.finish();
				}
			});
			photo_bt_enter.setText(String.format(
					getString(R.string.photo_gallery_photos_select), id + 1,
					images.size()));
		} else {
			photo_bt_enter.setText(String.format(
					getString(R.string.photo_gallery_photos_select_readonly),
					id + 1, images.size()));
			photo_bt_enter.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					finish();
				}
			});
		}

		pager = (ViewPager) findViewById(R.id.pager);
		// Attached after photo_bt_enter is looked up, because the listener writes to that button
		// and setCurrentItem below may fire a selection.
		pager.setOnPageChangeListener(pageChangeListener);
		pager.setAdapter(new ImagePageAdapter());
		pager.setPageTransformer(true, new DepthPageTransformer());
		pager.setCurrentItem(id);

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			onBackPressed();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * Closes without calling setResult, so the caller gets RESULT_CANCELED; the home menu item
	 * also comes here.
	 */
	@Override
	public void onBackPressed() {
		this.finish();
	}

	private class ImagePageAdapter extends PagerAdapter {

		private LayoutInflater inflater = getLayoutInflater();

		@Override
		public int getCount() {
			return images.size();
		}

		@Override
		public Object instantiateItem(ViewGroup view, int position) {
			// Inflated without attaching; it is added to the container only after image loading
			// has been started.
			View imageLayout = inflater.inflate(
					R.layout.fragment_photogallery_item, view, false);
			assert imageLayout != null;
			final ImageView imageView = (ImageView) imageLayout
					.findViewById(R.id.image);
			final ProgressBar spinner = (ProgressBar) imageLayout
					.findViewById(R.id.loading);

			String ori = images.get(position);
			// Plain file paths have no scheme; turn them into file URIs
			if (Uri.parse(ori).getScheme() == null) {
				ori = Uri.fromFile(new File(images.get(position))).toString();
			}

			ImageLoader imageLoader = ImageLoader.getInstance();
			// Loading runs asynchronously through the shared ImageLoader; the spinner shows when
			// loading starts and hides on either success or failure.
			imageLoader.displayImage(ori, new ImageViewAware(imageView),
					CalvaVoApplication.getImageLoaderOptions(),
					new SimpleImageLoadingListener() {
						@Override
						public void onLoadingStarted(String imageUri, View view) {
							spinner.setVisibility(View.VISIBLE);
						}

						@Override
						public void onLoadingFailed(String imageUri,
								View view, FailReason failReason) {
							spinner.setVisibility(View.GONE);
						}

						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {
							spinner.setVisibility(View.GONE);
						}
					});

			view.addView(imageLayout, 0);
			// The inflated layout itself is the page key, so isViewFromObject can compare by
			// equality and destroyItem can remove it directly.
			return imageLayout;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view.equals(object);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		/**
		 * No adapter state is saved or restored; pages are always rebuilt from the images list.
		 */
		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			return null;
		}

	}
}
