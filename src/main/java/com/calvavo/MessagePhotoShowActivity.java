/*
 * Full-screen pager that pages through a list of message ids and shows each message's image, or
 * plays its video when there is no usable image. show() passes the ids and the starting id in the
 * intent, and onCreate reads them back, or reads them from saved state after recreation.
 * ImageAdapter inflates one page per id and attaches a TextureListener to each page's TextureView.
 * That listener and pageChangeListener both call playVideo, which plays only the page currently
 * selected. All pages share the single MediaPlayer, which onPause releases and onResume recreates.
 */
package com.calvavo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.calvavo.model.Message;
import com.viewpagerindicator.CirclePageIndicator;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

public final class MessagePhotoShowActivity extends Activity {
    private static final String Tag = MessagePhotoShowActivity.class.getName();

	private static final String ArgMessageId = "MessagePhotoShowActivity:currentMessageId";
    private static final String ArgMessageIds = "MessagePhotoShowActivity:messageIdSet";
    private static final String ArgPlayMessageId = "MessagePhotoShowActivity:playMessageId";
    private static final String ArgMediaPlayMessageId = "MessagePhotoShowActivity:mediaPlayMessageId";

    //Data
    private String currentMessageId;
    /**
     * Ordered ids, one per pager page; the page index is the list index, and getCount reads this
     * list on every call.
     */
    ArrayList<String> messageIds = new ArrayList<String>();

    //View
    private MediaPlayer mMediaPlayer = new MediaPlayer(); //Media Player
    /**
     * Id at the pager's current item, written by playVideo before it checks which page may play.
     */
    private String playMessageId; //the message used for player video
    /**
     * Id whose video file was last handed to the MediaPlayer; playVideo compares it with
     * playMessageId to avoid restarting a video already playing.
     */
    private String mediaPlayMessageId; //the message loaded into the player
    private ImageAdapter imageGalleryAdapter; //Image gallery 
    private ViewPager imageGalleryPager = null; //Image Gallery Pager

    /**
     * The ids travel as a String[] extra because onCreate reads them back with
     * getStringArrayExtra.
     */
    public static void show(Activity act, ArrayList<String> messageIds, String currentMessageId) {
        Intent i = new Intent(act, MessagePhotoShowActivity.class);
        i.putExtra(ArgMessageId, currentMessageId);
        i.putExtra(ArgMessageIds, messageIds.toArray(new String[0]));
        act.startActivity(i);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	
        // Obtain properties from the intent or the saved instance state

        if (savedInstanceState != null) {
            // Each key is checked separately, so a value missing from the bundle leaves its field
            // at its default.
            if (savedInstanceState.containsKey(ArgMessageId)) {
                this.currentMessageId = savedInstanceState.getString(ArgMessageId, "");
            }
            if (savedInstanceState.containsKey(ArgPlayMessageId)) {
                this.playMessageId = savedInstanceState.getString(ArgPlayMessageId, "");
            }
            if (savedInstanceState.containsKey(ArgMessageIds)) {
                this.messageIds.addAll(Arrays.asList(savedInstanceState.getStringArray(ArgMessageIds)));
            }
        } else {
            Intent i = this.getIntent();
            this.currentMessageId = i.getStringExtra(ArgMessageId);
            // An intent not built by show() has no id array, so this line assumes every launch
            // goes through show().
            this.messageIds.addAll(Arrays.asList(i.getStringArrayExtra(ArgMessageIds)));
        }
    	
    	
    	setContentView(R.layout.message_photo_show_layout);
    	
        // Image Gallery
        this.imageGalleryPager = (ViewPager) this.findViewById(R.id.image_gallery_pager);
        this.imageGalleryPager.setOffscreenPageLimit(0);
        final CirclePageIndicator imageGalleryIndicator = (CirclePageIndicator) this.findViewById(R.id.image_gallery_indicator);

        this.imageGalleryAdapter = new ImageAdapter();
        this.imageGalleryPager.setAdapter(this.imageGalleryAdapter);
        // indexOf gives the starting page, e.g. ids [a, b, c] with current b gives 1; an id not in
        // the list gives -1.
        final int pos = this.messageIds.indexOf(this.currentMessageId);
        imageGalleryIndicator.setViewPager(this.imageGalleryPager);
        imageGalleryIndicator.setCurrentItem(pos);
        // The listener is set on the indicator rather than the pager, because the indicator takes
        // over as the pager's page change listener once setViewPager runs.
        imageGalleryIndicator.setOnPageChangeListener(this.pageChangeListener);
        
        Logger.d(Tag, "imageGallery size=" + imageGalleryAdapter.getCount() + ",indicator pos=" + pos);

        this.imageGalleryAdapter.notifyDataSetChanged();
    }
    
    @Override
    public void onSaveInstanceState(final Bundle outState) {
        outState.putString(ArgMessageId, this.currentMessageId);
        outState.putString(ArgPlayMessageId, this.playMessageId);
        outState.putStringArray(ArgMessageIds, this.messageIds.toArray(new String[0]));
        super.onSaveInstanceState(outState);
    }    
    
    @Override
    public void onPause(){
        super.onPause();
        // Releasing in onPause frees the decoder while the screen is hidden; the null check keeps
        // a second pause from releasing twice.
        if(this.mMediaPlayer != null){
        	this.mMediaPlayer.release();
        	this.mMediaPlayer = null;
        }
    }

    @Override
    public void onResume(){
        super.onResume();
        if(this.mMediaPlayer == null){
            this.mMediaPlayer = new MediaPlayer();
        }
    }
    
    //---------- Video ---------------
    public final class TextureListener implements TextureView.SurfaceTextureListener {
        private TextureView textureView = null;
        private String messageId;
        private boolean mSurfaceTextureReady = false;
        
        public TextureListener(TextureView textureView, String messageId) {
        	this.textureView = textureView;
        	this.messageId = messageId;
        }
        
        public void onSurfaceTextureAvailable(SurfaceTexture st, int width, int height) {
            this.mSurfaceTextureReady = true;
            // playVideo is posted to the view's queue instead of being called here, so it runs
            // after the current layout pass, when the pager's current item is settled.
            this.textureView.post(new Runnable() {
                public void run() {
                    playVideo();
                }
            });
        }

        public void onSurfaceTextureSizeChanged(SurfaceTexture st, int width, int height) {}
	
        /**
         * Returning true lets the TextureView release the SurfaceTexture itself; clearing the flag
         * stops playVideo from drawing into a surface that no longer exists.
         */
        public boolean onSurfaceTextureDestroyed(SurfaceTexture st) {
        	this.mSurfaceTextureReady = false;
            return true;
        }
	
        public void onSurfaceTextureUpdated(SurfaceTexture surface) {}
        
        /**
         * Three gates run in order: the surface must be ready, this page must be the selected one,
         * and the player must not already be playing this same message. If another message is
         * playing, the player is stopped and reset before the new data source is set. Playback is
         * looped and starts from onPrepared once prepareAsync finishes.
         */
        public void playVideo(){
            Logger.d(Tag, "playVideo");
            if(this.mSurfaceTextureReady == false){
            	return;
            }
            Logger.d(Tag, "current item: " + imageGalleryPager.getCurrentItem());
            playMessageId = messageIds.get(imageGalleryPager.getCurrentItem());
            Logger.d(Tag, "playMessageId" + playMessageId);
            if(playMessageId.equals(this.messageId) == false){
            	return;
            }
            if(mMediaPlayer.isPlaying()){
                if(playMessageId.equals(mediaPlayMessageId)){
                    Logger.d(Tag, "already playing this message, we are done");
                    return;
                }
                mMediaPlayer.stop();
                mMediaPlayer.reset();
            }
            
            final SurfaceTexture st = this.textureView.getSurfaceTexture();
            final Surface s = new Surface(st);
            
            final File messageVideoFile = FileHelper.getMessageVideoFile(this.messageId);
            try {
            	mMediaPlayer.setDataSource(messageVideoFile.getAbsolutePath());
            	mediaPlayMessageId = this.messageId;
                Logger.d(Tag, "videoFilePath: " + messageVideoFile.getAbsolutePath());
                mMediaPlayer.setSurface(s);
                mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mMediaPlayer.setLooping(true);
                mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener(){
                    public void onCompletion(MediaPlayer mp) {
                    	MessageAdapter.markMessageReaded(messageId);
                    }});
                mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    public void onPrepared(MediaPlayer mp){
                    	mp.start();
                    }
                });
                mMediaPlayer.prepareAsync();            
            } catch (Exception e){
                e.printStackTrace();
            } finally {
                // The Surface wrapper is released once the player has been configured; any
                // exception from setting the data source is only printed.
                s.release();
            }
        }
    };    

    
    /**
     * Each page is one inflated view that serves as its own key object: instantiateItem returns
     * the view and isViewFromObject compares by equality.
     */
    final class ImageAdapter extends PagerAdapter {
        private LayoutInflater inflater = getLayoutInflater();
        public ImageAdapter() {
            super();
        }
        public Object instantiateItem(ViewGroup container, final int position) {
        	final String messageId = messageIds.get(position);
                        
            Logger.d(Tag, "onCreateView, messageId: " + messageId.toString());
            final Message message = MessageTable.getMessageByMessageId(messageId);          
            final View view = this.inflater.inflate(R.layout.component_file_preview, container, false);
            // Tagging the page with its message id lets onPageSelected find it with
            // findViewWithTag. Tagging the TextureView with its listener lets onPageSelected reach
            // that listener.
            view.setTag(messageId);
            final ImageView img = (ImageView) view.findViewById(R.id.file_preview_image);
            final TextureView textureView = (TextureView) view.findViewById(R.id.file_preview_texture);
            final TextureListener textureListener = new TextureListener(textureView, messageId);
            textureView.setTag(textureListener);
            textureView.setSurfaceTextureListener(textureListener);
            
            DisplayMetrics metrics = new DisplayMetrics();
            ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metrics);
            Integer swidth = metrics.widthPixels;
            Integer sheight = metrics.heightPixels;
            // The texture is sized to the full screen in pixels, e.g. 1080 by 1920 on a display of
            // that size, whatever the container size.
            textureView.setLayoutParams(new LinearLayout.LayoutParams(swidth, sheight));
            
            Logger.d(Tag, "view: " + view);
            // Messages flagged local show the full image file; all others show the thumbnail file.
            final File messageImageFile = message.getIsLocal() ? FileHelper.getMessageImageFile(messageId) : FileHelper.getMessageImageThumbFile(messageId);
            final File messageVideoFile = FileHelper.getMessageVideoFile(messageId);
            Logger.d(Tag, "image flag=" + messageImageFile.exists());
            Logger.d(Tag, "video flag=" + messageVideoFile.exists());
            if (messageImageFile.exists()) {
                Logger.d(Tag, "image file len=" + messageImageFile.length());
            }
            if (messageVideoFile.exists()) {
                Logger.d(Tag, "video file len=" + messageVideoFile.length());
            }                

            // An image with data takes priority over video. If neither file exists or both are
            // empty, both views keep their layout defaults and nothing loads.
            if (messageImageFile.exists() && messageImageFile.length() > 0) {
                Logger.d(Tag, "image exist");
                textureView.setVisibility(View.GONE);
                img.setVisibility(View.VISIBLE);
                Utility.setImageViewUri(MessagePhotoShowActivity.this, img, Uri.fromFile(messageImageFile));
            } else if (messageVideoFile.exists() && messageVideoFile.length() > 0) {
            	Logger.d(Tag, "video exist");
                img.setVisibility(View.GONE);
                textureView.setVisibility(View.VISIBLE);
                // This call returns at once unless the surface is already available; otherwise
                // playback begins later from onSurfaceTextureAvailable.
                textureListener.playVideo();
            }

            container.addView(view, 0);
            
            final String posS = new Integer(position).toString(); 
            view.setOnClickListener(new View.OnClickListener(){
                public void onClick(View v) {
                    Logger.d(Tag, "pager clicked, pos:" + posS);
                    MessagePhotoShowActivity.this.finish();
                }});
            return view;
        }

		@Override public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override 
        public int getCount() {
            return MessagePhotoShowActivity.this.messageIds.size();
        }

		@Override public boolean isViewFromObject(View view, Object object) {
			return view.equals(object);
		}

        /**
         * The adapter keeps no state of its own: saveState returns nothing and restoreState
         * ignores what it is given.
         */
        @Override public void restoreState(Parcelable state, ClassLoader loader) {
            
        }

        @Override public Parcelable saveState() {
            return null;
        }
    }
    
    //-------------- Pager Listener -------------
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrollStateChanged(int state) {
            Logger.d(Tag, "");
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            Logger.d(Tag, "");
        }

        @Override
        public void onPageSelected(int position) {
            // The player is stopped and reset before the new page is looked up. playVideo then
            // sees that nothing is playing and loads the new page's video. An image page's
            // listener has no ready surface, so playVideo returns without starting anything.
            mMediaPlayer.stop();
            mMediaPlayer.reset();
            String messageId = messageIds.get(position);
            View messageView = imageGalleryPager.findViewWithTag(messageId);
            TextureView textureView = (TextureView) messageView.findViewById(R.id.file_preview_texture);
            TextureListener listener = (TextureListener) textureView.getTag();
            listener.playVideo();
        }
    };
    
}
