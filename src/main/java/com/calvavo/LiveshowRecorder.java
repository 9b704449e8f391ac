/*
 * Holds the process-wide live-stream recorder. getInstance lazily creates one shared object.
 * initRecorder builds an FFmpegFrameRecorder that pushes H.264 video and AAC audio to an RTSP URL
 * made from feed, and releaseRecorder stops and drops it. The output frame size is scaled from 720
 * by 1280 by the static compressRate, which calcCompressRate sets from the camera's size list.
 */
package com.calvavo;

import android.hardware.Camera;
import android.util.Log;

import java.util.List;

import org.bytedeco.ffmpeg.global.avcodec;
import org.bytedeco.ffmpeg.global.avutil;
import org.bytedeco.javacv.FFmpegFrameRecorder;

public class LiveshowRecorder extends BaseRecorder {

    private static final String Tag = LiveshowRecorder.class.getName();

    FFmpegFrameRecorder recorder;
    private static LiveshowRecorder instance = null;
    /**
     * Shared by all callers, and read by getWidth and getHeight when initRecorder sizes the
     * stream.
     */
    private static int compressRate = 5;

    /**
     * Formatted into the publish URL in initRecorder, so it must be set before that call.
     */
    String feed = null;

    public static int getCompressRate() {
        return compressRate;
    }

    public static int calcCompressRate(List<Camera.Size> sizes) {
        compressRate = 5;
        for (Camera.Size s : sizes) {
            if (s.width * 9 == s.height * 16 && s.width*s.height >= 1920*1080) {
                compressRate = 5;
            }
        }
        return compressRate;
    }


    /**
     * Synchronized so that concurrent first calls create only one instance. If construction
     * throws, null is returned and the next call tries again.
     */
    public static synchronized LiveshowRecorder getInstance() {
        if (instance == null) {
            try {
                instance = new LiveshowRecorder();
                Log.e(Tag, "Liveshow compress rate: " + compressRate);
            } catch(Exception e) {
                e.printStackTrace();
            }
        }
        return instance;
    }

    LiveshowRecorder() throws Exception {

    }


    protected final FFmpegFrameRecorder getRecorder() {
        return recorder;
    }

    protected final int getWidth() {
        // Tenths of 720: with the rate at 5 this is 5 * 720 / 10 = 360, and getHeight gives 5 *
        // 1280 / 10 = 640, a 9:16 portrait frame.
        return compressRate * 720 / 10;
    }

    protected final int getHeight() {
        return compressRate * 1280/ 10;
    }

    protected final void releaseRecorder() throws Exception {
	    /* close the ffmpeg_audio recorder */
        if (recorder != null) {
            recorder.stop();
            recorder.release();
            // Cleared so that a second release does nothing and the next initRecorder starts a new
            // recorder.
            recorder = null;
        }
    }

    protected final void initRecorder() throws Exception {
	    /* Initialize ffmpeg_audio recorder */
        String uploadUrl = null;
        if("qihu".equals("exp")) {
            uploadUrl = String.format(CalvaVoApplication.getContext().getString(R.string.url_funhunt_publish_exp), feed);
        } else {
            uploadUrl = String.format(CalvaVoApplication.getContext().getString(R.string.url_funhunt_publish), feed);
        }

        // The last argument is the audio channel count, so audio is mono.
        recorder = new FFmpegFrameRecorder(uploadUrl,
                getWidth(), getHeight(), 1);

        recorder.setFormat("rtsp");

        recorder.setAudioCodec(avcodec.AV_CODEC_ID_AAC);
        recorder.setVideoCodec(avcodec.AV_CODEC_ID_H264);

        recorder.setFrameRate(30);
        // A GOP equal to the frame rate gives one key frame per second of video at 30 fps.
        recorder.setGopSize(30);

        // x264 low-latency settings and a 0.1 s mux delay shorten the time before frames are sent
        // out.
        recorder.setOption("tune", "zerolatency");
        recorder.setVideoOption("preset", "ultrafast");
        recorder.setVideoOption("muxdelay", "0.1");
        recorder.setOption("muxdelay", "0.1");
        // Forces RTSP to carry its media over TCP instead of UDP.
        recorder.setOption("rtsp_transport", "tcp");

        recorder.setPixelFormat(avutil.AV_PIX_FMT_YUV420P);
        recorder.setSampleRate(44100);
    }
}
