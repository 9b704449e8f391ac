package com.calvavo;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

/**
 * Plays one local video file, looping, on a TextureView. The file is opened when it is set;
 * playback starts once play() was asked for, the player is prepared and the view's surface exists.
 * mMediaPlayer exists from the moment a source is set, so callers can change its volume.
 */
public class TextureVideoView extends TextureView implements TextureView.SurfaceTextureListener,
        MediaPlayer.OnPreparedListener {
    private static final String Tag = TextureVideoView.class.getName();

    MediaPlayer mMediaPlayer;
    private Surface mSurface;
    private String mPath;
    private boolean mPrepared = false;
    private boolean mPlayRequested = false;

    public TextureVideoView(Context context) {
        super(context);
        setSurfaceTextureListener(this);
    }

    public TextureVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSurfaceTextureListener(this);
    }

    public TextureVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setSurfaceTextureListener(this);
    }

    /**
     * Opens the file; a recycled row calls this again with its new file, which stops the old one.
     */
    public void setDataSource(String path) {
        mPlayRequested = false;
        open(path);
    }

    /**
     * Opens the file for a preview that does not start by itself.
     */
    public void setDataSourceNotPlay(String path) {
        setDataSource(path);
    }

    public void play() {
        mPlayRequested = true;
        startIfReady();
    }

    private void open(String path) {
        mPath = path;
        mPrepared = false;
        if (mMediaPlayer == null) {
            mMediaPlayer = new MediaPlayer();
        } else {
            mMediaPlayer.reset();
        }
        try {
            mMediaPlayer.setDataSource(path);
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mMediaPlayer.setLooping(true);
            mMediaPlayer.setOnPreparedListener(this);
            if (mSurface != null) {
                mMediaPlayer.setSurface(mSurface);
            }
            mMediaPlayer.prepareAsync();
        } catch (Exception e) {
            // A missing or unreadable file leaves the view blank.
            e.printStackTrace();
        }
    }

    private void startIfReady() {
        if (mMediaPlayer != null && mPrepared && mPlayRequested && mSurface != null
                && !mMediaPlayer.isPlaying()) {
            mMediaPlayer.start();
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mPrepared = true;
        startIfReady();
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        mSurface = new Surface(surfaceTexture);
        if (mMediaPlayer != null) {
            mMediaPlayer.setSurface(mSurface);
            startIfReady();
        } else if (mPath != null) {
            // The player was released with the previous surface; the file is opened again.
            open(mPath);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        // The player goes with its surface; a new surface reopens the same file.
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        mPrepared = false;
        if (mSurface != null) {
            mSurface.release();
            mSurface = null;
        }
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }
}
