/*
 * Plays a puzzle's video, muted, inside a list row, with one holder per row view. getView inflates
 * a new row or reuses a recycled one, then calls update. update resets any previous player, points
 * videoFile at this puzzle's video and calls playVideo. Playback can only start once the
 * TextureView's surface exists: onSurfaceTextureAvailable sets mSurfaceTextureReady and posts
 * playVideo, and onSurfaceTextureDestroyed clears the flag and releases the player. So update and
 * the surface callback may arrive in either order, and whichever runs second starts the video.
 */
package com.calvavo;

import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;

public class MePuzzleVideoViewHolder extends MePuzzleViewHolder implements TextureView.SurfaceTextureListener {
    private final static String Tag = MePuzzleVideoViewHolder.class.getName();

    public static View getView(MePuzzleAdapter adapter, int position,
                               View convertView, ViewGroup parent) {
        MePuzzleVideoViewHolder puzzleVideoHolder;
        // Without a recycled view a new row is inflated and its holder is stored as the tag;
        // otherwise the holder comes back from the tag, so each row view keeps one holder.
        if (convertView == null) {
            convertView = adapter.mInflater.inflate(R.layout.me_puzzle_video_item,
                    parent, false);
            puzzleVideoHolder = new MePuzzleVideoViewHolder(convertView);
            convertView.setTag(puzzleVideoHolder);
        } else {
            puzzleVideoHolder = (MePuzzleVideoViewHolder) convertView.getTag();
        }
        puzzleVideoHolder.update(adapter, adapter.getItem(position), position);
        return convertView;
    }

    public static void onVideoClick() {

    }

    TextureView textureView;
    private boolean mSurfaceTextureReady = false;
    MediaPlayer mMediaPlayer;
    File videoFile;
    MePuzzleAdapter adapter;

    private MePuzzleVideoViewHolder(View view) {
        super(view);
        //把各个view初始化
        textureView = (TextureView)view.findViewById(R.id.texture_view);
        textureView.setSurfaceTextureListener(this);
        textureView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onVideoClick();
            }
        });
    }

    @Override
    protected final void update(MePuzzleAdapter adapter, PuzzleEntry e, int position) {
        super.update(adapter, e, position);
        // Reset stops the previous item's clip before a recycled holder takes a new file; a reset
        // player is not playing, so playVideo builds a fresh one.
        if(mMediaPlayer != null) {
            mMediaPlayer.reset();
        }
        textureView.setVisibility(View.VISIBLE);
        //初始化video对象
        videoFile = FileHelper.getPuzzleVideoFile(e.puzzle.getPuzzleId());
        this.adapter = adapter;
        playVideo();
    }

    protected final void playVideo() {
        // With no surface there is nothing to draw into; onSurfaceTextureAvailable calls this
        // again once it exists.
        if (!mSurfaceTextureReady)
            return; //we haven't gotten to this stage yet

        // A player that is already playing is left alone; a null or stopped player is replaced by
        // a new one for the current videoFile.
        if(mMediaPlayer == null || !mMediaPlayer.isPlaying()) {
            SurfaceTexture st = textureView.getSurfaceTexture();
            Surface s = new Surface(st);

            try {
                if (mMediaPlayer != null) {
                    mMediaPlayer.release();
                }
                mMediaPlayer = new MediaPlayer();
                mMediaPlayer.setDataSource(videoFile.getAbsolutePath());
                mMediaPlayer.setSurface(s);
                // prepare is synchronous and reads the file on the calling thread; if the file is
                // missing or unreadable, the exception is printed and the video is not started.
                mMediaPlayer.prepare();

                mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                // Zero volume on both channels keeps the video silent.
                mMediaPlayer.setVolume(0.0f, 0.0f);
                mMediaPlayer.start();
            } catch(Exception e) {
                e.printStackTrace();
            }
            // The Surface wrapper is released after it is handed to the player, whether or not
            // setup succeeded.
            s.release();
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        mSurfaceTextureReady = true;
        // Posting runs playVideo on the view's thread after this callback has returned.
        textureView.post(new Runnable() {
            @Override
            public void run() {
                playVideo();
            }
        });
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
        // TODO - not doing adaptive video size here
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        mSurfaceTextureReady = false;
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        // Returning true lets the TextureView release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {

    }

}
