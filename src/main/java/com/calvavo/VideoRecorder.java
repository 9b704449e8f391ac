/*
 * Singleton recorder setup: checkCameraPermission opens the default camera as a probe, picks the
 * static compression rate from its preview sizes and releases it, and that rate later fixes the
 * output frame size. initRecorder creates a fresh temporary MP4 file on external storage and
 * configures an FFmpegFrameRecorder for it, getRecorder hands that recorder out, and
 * releaseRecorder stops, releases and clears it. The rate check must run before initRecorder for
 * the frame size to reflect the device; otherwise the rate stays at 5.
 */
package com.calvavo;

import android.hardware.Camera;
import android.os.Environment;

import java.io.File;
import java.util.List;

import org.bytedeco.javacv.FFmpegFrameRecorder;

public class VideoRecorder extends BaseRecorder {

    private static final String Tag = VideoRecorder.class.getName();
    private static VideoRecorder instance = null;

    // 压缩比率  5 表示 0.5  6表示 0.6
    private static int compressRate = 5;

    FFmpegFrameRecorder recorder;
    String videoPath = null;

    /**
     * Lazily creates the one shared instance; synchronized so two concurrent first calls cannot
     * each build one.
     */
    public synchronized static VideoRecorder getInstance() {
        if (instance == null) {
            instance = new VideoRecorder();
        }
        return instance;
    }

    public static int getCompressRate() {
        return compressRate;
    }

    public static synchronized boolean checkCameraPermission() {
        Camera camera;
        boolean hasPermission = false;
        try {
            // A null result or any exception while opening counts as no permission, so false also
            // covers devices without a usable camera.
            camera = Camera.open();
            if (camera == null) {
                hasPermission = false;
            } else {
                Camera.Parameters cameraParameters = camera.getParameters();
                List<Camera.Size> vs = cameraParameters.getSupportedPreviewSizes();
                LiveshowRecorder.calcCompressRate(vs);
                // The rate is reset to 5 before the scan, so it becomes 6 only when this device
                // has a qualifying size.
                compressRate = 5;
                // 支持 16:9 且不低于 1920x1080 的预览尺寸时使用更高的比率
                for (Camera.Size v : vs) {
                    // Integer cross-multiplication tests for exactly 16:9: 1920x1080 gives 17280
                    // on both sides and an area of 2073600, so the rate becomes 6, while 1280x720
                    // is 16:9 but too small and leaves it at 5.
                    if (v.width*9==v.height*16 && v.width*v.height>=1920*1080) {
                        compressRate = 6;
                    }
                }
                camera.release(); // 释放camera对象
                hasPermission = true;
            }
        } catch (Exception e) {
            hasPermission = false;
            e.printStackTrace();
        }
        return hasPermission;
    }

    protected final int getWidth() {
        // Rate 5 gives 360x640 (3600/10, 6400/10) and rate 6 gives 432x768; integer division
        // truncates.
        return (VideoRecorder.getCompressRate() * 720) / 10;
    }

    protected final int getHeight() {
        return (VideoRecorder.getCompressRate() * 1280) / 10;
    }

    protected final FFmpegFrameRecorder getRecorder() {
        return recorder;
    }

    protected final void releaseRecorder() throws Exception {
        // Nulling the field afterwards makes a second call a no-op.
        if (recorder != null) {
            // Stop and release our Recorder if it's running and recording
            recorder.stop();
            recorder.release();
            recorder = null;
        }
    }

    protected final void initRecorder() throws Exception {

        // Each call creates a new uniquely named file and overwrites videoPath.
        File vc = File.createTempFile("videocapture", ".mp4", Environment.getExternalStorageDirectory());
        videoPath = vc.getAbsolutePath();

        // The last argument is the audio channel count, so audio is mono; width and height come
        // from the current compression rate.
        recorder = new FFmpegFrameRecorder(videoPath, getWidth(),
                getHeight(), 1);

        recorder.setFormat("mp4");
        recorder.setPixelFormat(org.bytedeco.ffmpeg.global.avutil.AV_PIX_FMT_YUV420P);
        recorder.setSampleRate(44100);
        recorder.setFrameRate(30.0);
        recorder.setVideoCodec(org.bytedeco.ffmpeg.global.avcodec.AV_CODEC_ID_H264); // H.264
        recorder.setAudioCodec(org.bytedeco.ffmpeg.global.avcodec.AV_CODEC_ID_AAC); // AAC
    }
}
