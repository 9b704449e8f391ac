/*
 * Plays one video file full screen, in a loop, on a TextureView sized to the display's pixel width
 * and height. Playback starts in onSurfaceTextureAvailable, which builds a MediaPlayer on a
 * Surface made from the texture and starts it once async preparation ends. stopPlayback releases
 * both the Surface and the player; it is called when the texture is destroyed and on pause, and
 * onResume rebuilds playback by hand if the texture is still there. A single tap, back, or the
 * home item closes the activity.
 */
package com.calvavo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import java.io.File;

public class FullscreenVideoPlayerActivity extends Activity implements TextureView.SurfaceTextureListener, View.OnTouchListener {
	private static final String Tag = FullscreenVideoPlayerActivity.class.getName();

	private String videoPath;
	private String poiId;
	private String poiName;
	private String poiLocality;
	private String from;
	private String puzzleId;
	private double poiLatitude; 
	private double poiLongitude;

	private GestureDetector detector;
	private TextureView textureView;    
	private MediaPlayer mMediaPlayer = null;	
	private Surface surface = null;

	private boolean mSurfaceTextureReady = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.video_player_full_screen_activity_layout);
		// The detector gets the touch events from onTouch; its single tap finishes the activity.
		detector = new GestureDetector(CalvaVoApplication.getContext(), new Detector());

		Intent intent = getIntent();
		videoPath = intent.getStringExtra("PhotoGalleryActivity:videoFile");
		new StringBuilder("videoPath: ").append(videoPath).append(" size: ").append(new File(videoPath).length()).toString();
		poiId = intent.getStringExtra("FullscreenVideoPlayerActivity::poiId");
		poiName = intent.getStringExtra("FullscreenVideoPlayerActivity::poiName");
		poiLocality = intent.getStringExtra("FullscreenVideoPlayerActivity::poiLocality");
		from = intent.getStringExtra("FullscreenVideoPlayerActivity::from");
		puzzleId = intent.getStringExtra("FullscreenVideoPlayerActivity::puzzleId");
		poiLatitude = intent.getDoubleExtra("FullscreenVideoPlayerActivity::poiLatitude", 0);
		poiLongitude = intent.getDoubleExtra("FullscreenVideoPlayerActivity::poiLongitude", 0);

		textureView = (TextureView)findViewById(R.id.textureView);		

		DisplayMetrics dm = new DisplayMetrics();		
		WindowManager wm = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;
		int height = dm.heightPixels;

		// Width and height come from the default display's metrics, so the view covers the whole
		// screen whatever the video's aspect ratio.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);    	
		textureView.setLayoutParams(params);
		textureView.setSurfaceTextureListener(this);
		textureView.setOnTouchListener(this);	
	} 

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return detector.onTouchEvent(event);  
	}    

	private final class Detector extends GestureDetector.SimpleOnGestureListener {    	
		@Override
		public final boolean onSingleTapUp(MotionEvent e) {			
			finish(); 

			return true;
		}

		/**
		 * Returning true on down keeps GestureDetector tracking the gesture, which onSingleTapUp
		 * needs in order to fire.
		 */
		@Override
		public final boolean onDown(MotionEvent e) {
			return true;
		}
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

	@Override
	public void onBackPressed() {
		finish();
	}		

	@Override
	public void onSurfaceTextureAvailable(SurfaceTexture st, int width, int height) {
		this.mSurfaceTextureReady = true;
		if (mSurfaceTextureReady) {
			if (mMediaPlayer == null) {
				mMediaPlayer = new MediaPlayer();
			}
			if (mMediaPlayer.isPlaying()) {
				mMediaPlayer.stop();
				mMediaPlayer.reset();
			}

			// A new Surface is made on each call; stopPlayback releases it along with the player,
			// so the two are always freed together.
			surface = new Surface(st);
			try {

				mMediaPlayer.setDataSource(videoPath);
				mMediaPlayer.setSurface(surface);         
				setVolumeControlStream(AudioManager.STREAM_MUSIC);				
				mMediaPlayer.setLooping(true);

				// start waits for prepareAsync to finish, so the UI thread doesn't block while the
				// file is opened.
				mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {					
					@Override
					public final void onPrepared(MediaPlayer mp) {
						mp.start();
					}
				});

				mMediaPlayer.prepareAsync();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onSurfaceTextureSizeChanged(SurfaceTexture st, int width, int height) {
	}

	@Override
	public boolean onSurfaceTextureDestroyed(SurfaceTexture st) {
		mSurfaceTextureReady = false;
		stopPlayback();
		// Returning true lets the TextureView release the SurfaceTexture itself, after the player
		// has stopped drawing into it.
		return true;
	}

	@Override
	public void onSurfaceTextureUpdated(SurfaceTexture surface) {

	}

	/**
	 * Safe to call more than once: each resource is released and set to null, so a later call
	 * skips it.
	 */
	private void stopPlayback() {  	
		if (surface != null) {
			surface.release();
			surface = null;
		}
		if (mMediaPlayer != null) {
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Playback stops on every pause, even when the texture survives, so no audio plays while
		// the activity is in the background.
		stopPlayback();
	}

	@Override
	public void onResume() {
		super.onResume();
		// TextureView doesn't report an available texture again when it kept its old one, so
		// resume starts playback itself; the null check stops a second player being made when the
		// callback has already run.
		if (mMediaPlayer == null && textureView.isAvailable()) {
			onSurfaceTextureAvailable(textureView.getSurfaceTexture(), textureView.getWidth(), textureView.getHeight());
		}
	}
}
