/*
 * Plays the video at the path passed in the fragment arguments on a TextureView through a
 * MediaPlayer, muted by default, with a MediaController that drives playback through this
 * fragment's own control methods. show() places the fragment in the activity's container;
 * onCreateView sizes the root to the display and creates the player and controller;
 * onSurfaceTextureAvailable points the player at the texture and prepares it asynchronously;
 * onPrepared then starts playback, which letterboxes the picture with a view transform. The
 * readiness flag shared by these callbacks gates every control call, and onPause releases the
 * player. Clicks, readiness and completion are reported to the hosting activity as a Listener.
 */
package com.calvavo;

import android.app.Activity;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.MediaController;

public class VideoShowFragment extends ShowFragment implements MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnVideoSizeChangedListener, TextureView.SurfaceTextureListener, MediaController.MediaPlayerControl {

    private static final String Tag = VideoShowFragment.class.getName();

    /**
     * Created in onCreateView, nulled by onPause and rebuilt in onSurfaceTextureAvailable if the
     * surface comes back after a pause.
     */
    private MediaPlayer mMediaPlayer = null;
    private Surface surf = null;
    TextureView mTextureView;
    private MediaController mcontroller = null;


    private int mVideoWidth;
    private int mVideoHeight;
    private boolean mIsVideoSizeKnown = false;
    /**
     * Set only in onPrepared and cleared by doCleanUp; the control methods below return neutral
     * values while it is false.
     */
    private boolean mIsVideoReadyToBePlayed = false;
    private boolean mSurfaceTextureReady = false;
    private Handler handler = new Handler();

    /**
     * Kept separately from the player so a player set up later in onSurfaceTextureAvailable picks
     * up the current mute choice.
     */
    private boolean isMute = true;

    static void show(Activity activity, String inputFeed) {

        VideoShowFragment fragment = new VideoShowFragment();
        Bundle args = new Bundle();

        // getVideoPath reads this same key back, so both strings must stay identical.
        args.putString("VideoShowFragment:kBroadcastInputFeed", inputFeed);
        args.putBoolean("VideoShowFragment:kIsLiveshowReplay", false);

        fragment.setArguments(args);

        // replace swaps out whatever fragment currently occupies the R.id.vf container.
        activity.getFragmentManager().beginTransaction()
                .replace(R.id.vf, fragment, "VideoShowFragment::kFragmentTag").commit();
    }

    private String getVideoPath() {
        return getArguments().getString("VideoShowFragment:kBroadcastInputFeed");
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View results = inflater.inflate(R.layout.fragment_video, container, false);
        View vw = results;
        // The root view is forced to the full display size in pixels.
        DisplayMetrics m = new DisplayMetrics();
        ((WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(m);
        int width = m.widthPixels;
        int height = m.heightPixels;
        vw.setLayoutParams(new LinearLayout.LayoutParams(width, height));

        mTextureView = (TextureView) vw.findViewById(R.id.mmvv);
        mTextureView.setVisibility(View.VISIBLE);
        mTextureView.setSurfaceTextureListener(this);

        vw.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The controller appears only once the player is prepared, while the listener is
                // told of every click.
                if (mcontroller != null && mMediaPlayer!= null && mIsVideoReadyToBePlayed) {
                    mcontroller.show();
                }

                // The hosting activity must implement Listener or this cast throws; the null check
                // covers a detached fragment.
                final Listener listener = (Listener) getActivity();
                if (listener != null) {
                    listener.onVideoClick();
                }
            }
        });

        vw.setKeepScreenOn(true);

        mMediaPlayer = new MediaPlayer();

        mcontroller = new MediaController(getActivity());
        mcontroller.setMediaPlayer(this);
        mcontroller.setAnchorView(
                vw.findViewById(R.id.videoErrorSurfaceContainer));
        mcontroller.setEnabled(true);
        return results;
    }

    /**
     * Clearing these flags makes the control methods fall back to defaults until the next prepare
     * completes.
     */
    private void doCleanUp() {
        mVideoWidth = 0;
        mVideoHeight = 0;
        mIsVideoReadyToBePlayed = false;
        mIsVideoSizeKnown = false;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mediaPlayer, int percent) {

    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mediaPlayer, int width, int height) {
        // Zero dimensions mean the size is not known yet, so nothing is recomputed.
        if (width == 0 || height == 0) {
            return;
        }
        mIsVideoSizeKnown = true;
        mVideoWidth = width;
        mVideoHeight = height;
        // A size report after preparation recomputes the transform and calls start again.
        if (mIsVideoReadyToBePlayed && mIsVideoSizeKnown) {
            startVideoPlayback();
        }
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        mIsVideoReadyToBePlayed = true;
        // Playback starts without waiting for a size callback, since startVideoPlayback reads the
        // size from the player itself.
        startVideoPlayback();
        final ShowFragment.Listener listener = (ShowFragment.Listener) getActivity();
        if (listener != null) {
            listener.onVideoReady();
        }

    }

    /**
     * Runs each time the texture becomes available: an existing player is reset back to idle so a
     * new data source can be set, or a new one is built after onPause released the old one.
     */
    public void onSurfaceTextureAvailable(SurfaceTexture st, int width, int height) {
        mSurfaceTextureReady = true;
        doCleanUp();

        try {
            String videoPath = getVideoPath();
            if (mMediaPlayer != null) {
                mMediaPlayer.reset();
            } else {
                mMediaPlayer = new MediaPlayer();
            }
            mMediaPlayer.setDataSource(videoPath);
            // Each SurfaceTexture is wrapped in its own Surface.
            if (surf != null) {
                surf.release();
            }
            surf = new Surface(st);
            mMediaPlayer.setSurface(surf);
            mMediaPlayer.setOnBufferingUpdateListener(this);
            mMediaPlayer.setOnPreparedListener(this);
            mMediaPlayer.setOnVideoSizeChangedListener(this);
            if (isMute) {
                mMediaPlayer.setVolume(0.0f, 0.0f);
            }
            // Asynchronous prepare returns at once; onPrepared fires later and starts playback.
            mMediaPlayer.prepareAsync();
            mMediaPlayer.setOnCompletionListener(this);
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        } catch (Exception e) {
            // playback errors are ignored
        }
    }

    public void onSurfaceTextureSizeChanged(SurfaceTexture st, int width, int height) {

    }

    /**
     * Returning true lets the TextureView release the SurfaceTexture itself.
     */
    public boolean onSurfaceTextureDestroyed(SurfaceTexture st) {
        mSurfaceTextureReady = false;
        if (surf != null) {
            surf.release();
            surf = null;
        }
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }

    /**
     * The player is released and nulled here, so control calls bail out and a later surface
     * callback must build a new player.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (mcontroller != null) {
            mcontroller.setEnabled(false);
            mcontroller.hide();
        }
        if (mMediaPlayer != null) {
            mMediaPlayer.reset();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        doCleanUp();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        doCleanUp();
    }

    // 按视频比例缩放并居中显示
    private void startVideoPlayback() {
        // Video 1280x720 in a 1080x1920 view: ratio 0.5625, 1080*0.5625 truncates to 607, 1920 >
        // 607, so the picture is 1080x607 with yoff (1920-607)/2 = 656 and xoff 0; otherwise
        // height is kept and width shrinks.
        int videoWidth = mMediaPlayer.getVideoWidth();
        int videoHeight = mMediaPlayer.getVideoHeight();
        int viewWidth = mTextureView.getWidth();
        int viewHeight = mTextureView.getHeight();

        double aspectRatio = (double) videoHeight / videoWidth;

        int newW, newH;
        if (viewHeight > (int) (viewWidth * aspectRatio)) {
            // limited by narrow width; restrict height
            newW = viewWidth;
            newH = (int) (viewWidth * aspectRatio);
        } else {
            // limited by short height; restrict width
            newH = viewHeight;
            newW = (int) (viewHeight / aspectRatio);
        }
        int xoff = (viewWidth - newW) / 2;
        int yoff = (viewHeight - newH) / 2;

        // setScale overwrites the matrix read back, so the transform is rebuilt each time; the
        // scales are relative to the view because the TextureView stretches content to fill it.
        Matrix txform = new Matrix();
        mTextureView.getTransform(txform);
        txform.setScale((float) newW / viewWidth, (float) newH / viewHeight);
        txform.postTranslate(xoff, yoff);
        mTextureView.setTransform(txform);
        mMediaPlayer.start();
        mcontroller.show();
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {

        // Completion is forwarded to the hosting activity; the player is left as is.
        final Listener listener = (Listener) getActivity();
        if (listener != null) {
            listener.onVideoComplete();
        }

    }


    @Override
    public int getBufferPercentage() {
        return 0;
    }

    @Override
    public int getCurrentPosition() {
        // Every control call checks for a prepared player, so the controller can poll before
        // preparation or after onPause without touching a missing player.
        if (mMediaPlayer != null && mIsVideoReadyToBePlayed) {
            return mMediaPlayer.getCurrentPosition();
        } else {
            return 0;
        }
    }

    @Override
    public int getDuration() {
        if (mMediaPlayer != null && mIsVideoReadyToBePlayed) {
            return mMediaPlayer.getDuration();
        } else {
            // Duration is -1 while no prepared player exists.
            return -1;
        }
    }

    @Override
    public boolean isPlaying() {

        if (mMediaPlayer != null && mIsVideoReadyToBePlayed) {
            return mMediaPlayer.isPlaying();
        } else {
            return false;
        }
    }

    @Override
    public void pause() {

        if (mMediaPlayer != null && mIsVideoReadyToBePlayed) {
            // Pausing is skipped when the player is not playing.
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.pause();
            }
        }
    }

    @Override
    public void seekTo(int pos) {
        if (mMediaPlayer != null && mIsVideoReadyToBePlayed) {
            mMediaPlayer.seekTo(pos);
        }
    }

    @Override
    public void start() {

        if (mMediaPlayer != null && mIsVideoReadyToBePlayed) {

            mMediaPlayer.start();
        }
    }

    @Override
    public boolean canPause() {
        return true;
    }

    @Override
    public boolean canSeekBackward() {
        return true;
    }

    @Override
    public boolean canSeekForward() {
        return true;
    }

    @Override
    public int getAudioSessionId() {
        return 0;
    }

    /**
     * The flag is stored even with no player so a player set up later starts muted.
     */
    @Override
    public final void onMute() {
        isMute = true;
        if(mMediaPlayer!=null) {
            mMediaPlayer.setVolume(0.0f,0.0f);
        }

    }


    @Override
    public final void offMute() {
        isMute = false;

        if(mMediaPlayer!=null) {
            mMediaPlayer.setVolume(1.0f,1.0f);
        }

    }

    @Override
    public final boolean isMuteOn() {
        return isMute;
    }

    @Override
    public final void stopVideo() {

        // Only pauses: the player keeps its position and is not released.
        pause();

    }


}
