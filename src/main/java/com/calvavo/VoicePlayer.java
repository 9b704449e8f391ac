/*
 * Plays one audio file at a time through a single shared MediaPlayer and reports playback to a
 * listener. play() first ends whatever was playing, then prepares the new file synchronously. Only
 * when a listener is given, it also attaches a Visualizer whose waveform captures go to onPlay,
 * and a completion hook that calls reset(). reset() releases the visualizer, stops the player and
 * sends onEnd for the previous id before clearing the listener and id.
 */
package com.calvavo;

import android.media.MediaPlayer;
import android.media.audiofx.Visualizer;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;

// manage voice player
class VoicePlayer {
    private static final String Tag = VoicePlayer.class.getName();

    private Visualizer visualizer = null;
    /**
     * Id parsed from the playing file's path; null when idle.
     */
    String id;
    final MediaPlayer player = new MediaPlayer();
    private VoicePlayListener listener = null;
    private static VoicePlayer instance = new VoicePlayer();
    public interface VoicePlayListener {
        void onStart(String id);
        void onPlay(String id, byte[] avgDB);
        void onEnd(String id);
    }
    private VoicePlayer() {

    }

    public static VoicePlayer getInstance() {
        return instance;
    }

    final void reset() {
        if (visualizer != null) {
            visualizer.release();
            visualizer = null;
        }
        player.stop();
        player.reset();
        // The outgoing listener is told before it and the id are cleared.
        if (listener != null)
            listener.onEnd(id);
        listener = null;
        id = null;
    }

    final boolean play(File file, VoicePlayListener listener) {
        reset();

        this.listener = listener;
        // The id is taken from the file path through FileHelper and passed to each listener
        // callback.
        id = FileHelper.parseUUIDFromPath(file.getAbsolutePath());
        FileInputStream inputStream = null;
        try {
            inputStream = new FileInputStream(file);
            FileDescriptor fd = inputStream.getFD();
            player.setDataSource(fd);

            player.prepare();
            if (this.listener != null) {
                this.listener.onStart(id);
                // The Visualizer is attached to the player's audio session, so it sees only this
                // playback.
                visualizer = new Visualizer(player.getAudioSessionId());
                visualizer.setEnabled(false);
                // Uses the smallest supported capture size; captures arrive at half the maximum
                // rate, waveform only.
                visualizer.setCaptureSize(Visualizer.getCaptureSizeRange()[0]);

                visualizer.setDataCaptureListener(new Visualizer.OnDataCaptureListener() {
                    public void onWaveFormDataCapture(Visualizer visualizer,
                                                      byte[] bytes, int samplingRate) {
                        if (VoicePlayer.this.listener != null && id != null) {
                            VoicePlayer.this.listener.onPlay(id, bytes);
                        }
                    }

                    public void onFftDataCapture(Visualizer visualizer,
                                                 byte[] bytes, int samplingRate) {
                    }

                }, Visualizer.getMaxCaptureRate() / 2, true, false);
                visualizer.setEnabled(true);

                player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    public void onCompletion(MediaPlayer mp) {
                        reset();
                    }
                });
            }
            player.start();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            // The stream is closed on both the success and failure paths, and a close error is
            // ignored.
            try {
                if(inputStream != null) {
                    inputStream.close();
                }
            } catch (Exception ex) {
            }
        }
        // Reached only when setup threw. The listener stays set and gets onEnd on the next
        // reset().
        return false;
    }

    /**
     * Returns 20*log10 of the mean of the squared byte values. For example, 16 bytes all equal to
     * 10 give a mean of 100 and a result of 40. Empty input returns 0.
     */
    public static int getAmplitudeDB(byte[] buf) {
        int len = buf.length;
        if (len <= 0) return 0;
        float total = 0;
        for (int idx = 0; idx < len; idx++) {
            float val = buf[idx];
            total += (val * val);
        }
        float rms = total / len;
        return (int) (20 * Math.log10(rms));
    }
}
