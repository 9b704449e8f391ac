/*
 * Caches the views of one live show list row and fills some of them from a LiveshowEntry. update()
 * uses the launcher id as the user name. It loads that user's avatar into a 32x32 target through
 * the nested listener and size wrapper, sets the nickname from Utility.getGroupNickname and hides
 * the locality text. The other text and icon views are looked up in the constructor but not
 * written by update.
 */
package com.calvavo;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class LiveshowViewHolder {
	
	private static final String Tag = LiveshowViewHolder.class.getName();
    TextView tvAuthorNick, tvFunhuntText,tvLikeNumber, tvViewerNumber, tvAuthorLocality,
			tvLiveshowTime;

	ImageView ivAuthorAvatar, ivFunhuntState;


	
    private final class DisplayListener extends SimpleImageLoadingListener {
		
    	private ImageView avatar = null;
    	public DisplayListener(ImageView newasvatar) {
			super();
			 this.avatar = newasvatar;
		}
    	
		@Override
		public void onLoadingStarted(String url, View view){
		}
		
		@Override
		public void onLoadingFailed(String url, View view, FailReason failReason){
		}

		@Override
		public void onLoadingComplete(String url, View view, Bitmap bmp) {
			if(bmp!=null){
				ImageView iv = (ImageView) view;
				// Only a non-null bitmap gets the 500 ms fade-in and the click listener; a null
				// one skips both.
				FadeInBitmapDisplayer.animate(iv, 500);
				iv.setOnClickListener(new View.OnClickListener() {
			        @Override
			        public void onClick(View v) {

			        }
			    });
			}
		}
	}

	/**
	 * Each id is looked up once per row view; an id missing from the layout leaves its field null.
	 */
	public LiveshowViewHolder(View v) {
		ivAuthorAvatar = (ImageView) v.findViewById(R.id.livehsow_author_avatar);
		ivFunhuntState = (ImageView) v.findViewById(R.id.livehsow_state_icon);
		tvViewerNumber = (TextView) v.findViewById(R.id.tv_viewer_number);
		tvLikeNumber = (TextView) v.findViewById(R.id.tv_like_number);
		tvFunhuntText = (TextView) v.findViewById(R.id.tv_funhunt_text);
		tvAuthorNick = (TextView)v.findViewById(R.id.tv_launcher_nick);
		tvAuthorLocality = (TextView) v.findViewById(R.id.tv_author_locality);
		tvLiveshowTime = (TextView) v.findViewById(R.id.livehsow_time);

	}


  /**
   * Reports 32x32 to the image loader whatever size the ImageView has been laid out at, matching
   * the 32, 32 passed in update.
   */
  private final class FixedImageViewAware extends ImageViewAware {

		 int width=32, height=32;
		
		public FixedImageViewAware(ImageView imageView) {
			super(imageView);
		}

		@Override
		public int getHeight() {
			return height;
		}

		@Override
		public int getWidth() {
			return width;
		}
	}
   protected void update(LiveshowAdapter adapter, LiveshowEntry entry, final int position){
   	
   	String userName = entry.liveshow.getLauncherId();

	
   	String avatarPath = Utility.getUserAvatarUrl(userName);
   	Utility.loadImageByPath(CalvaVoApplication.getImageLoaderOptions(), avatarPath, ivAuthorAvatar,32,32, 
   			new DisplayListener(ivAuthorAvatar), new FixedImageViewAware(ivAuthorAvatar));
   	tvAuthorNick.setText(Utility.getGroupNickname(userName,""));
       
   	// Locality is hidden for every row, whatever the entry holds.
   	tvAuthorLocality.setVisibility(View.GONE);
		
   }
 
	

}
