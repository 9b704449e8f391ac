/*
 * Runs a press-and-hold video recorder. On create it installs the camera fragment and attaches a
 * touch listener to the capture button. Pressing the button starts the shared VideoRecorder. Once
 * the recorder reports it is prepared, a 10-second CountDownTimer fills the progress bar and stops
 * recording when it runs out. Releasing inside the button, or the timer ending, goes through
 * stopRecordAndJump, which waits for the recorder's completion callback and then returns the video
 * path as the activity result. Releasing outside the button, or a cancelled touch, stops the
 * recorder with no completion listener. Frames and audio samples arriving through
 * VideoRecorderInterface go to the same VideoRecorder.
 */
package com.calvavo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.File;
import java.nio.ShortBuffer;

/**
 * use camera to capture video
 */
public class VideoCaptureActivity extends Activity implements VideoCaptureFragment.VideoCaptureFragmentListener, VideoRecorderInterface{


    static final String Tag = VideoCaptureActivity.class.getName();
    ProgressBar barTimer;
    TextView releaseHint;
    View cameraButton;

    /**
     * Stays null until the recorder first calls onPrepare, and each prepare replaces it. It is
     * therefore checked for null on release and in onDestroy.
     */
    CountDownTimer countDownTimer = null;
    /**
     * Reset on each press and set by the timer's onFinish. The release that follows then skips
     * stopping the recorder a second time.
     */
    boolean stoppedByTimer = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_capture_activity);
        Utility.disableStrictMode();
        // The arguments are, in order: kUseFFC true, not broadcast, camera controls shown, no
        // photo mode.
        VideoCaptureFragment.show(VideoCaptureActivity.this, true, false, true, false);

        barTimer = (ProgressBar)findViewById(R.id.progress_timer);
        // The maximum matches the timer length, so the progress value is the elapsed recording
        // time in milliseconds.
        barTimer.setMax(10 * 1000);


        cameraButton = findViewById(R.id.button_take);
        releaseHint = (TextView)findViewById(R.id.release_stop_hint);

        cameraButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                final VideoCaptureActivity activity = VideoCaptureActivity.this;
                try
                {
                    final long seconds = 10 * 1000;
                    final long maxVal = seconds; //最大时间
                    // Masking drops the pointer index bits, so multi-touch events still compare
                    // equal to the base action constants.
                    switch (event.getAction() & MotionEvent.ACTION_MASK) {
                        case MotionEvent.ACTION_DOWN:
                        {
                            releaseHint.setText(getString(R.string.camera_start_recording_hint));
                            releaseHint.setVisibility(View.VISIBLE);
                            cameraButton.setPressed(true);

                            barTimer.setProgress(0);
                            stoppedByTimer = false;

                            BaseRecorder recorder = VideoRecorder.getInstance();
                            // The listener is assigned before start so it is in place when
                            // preparation finishes. The timer starts only after prepare, so the
                            // bar measures actual recording time rather than setup time.
                            recorder.prepareListener = new BaseRecorder.PrepareListener() {
                                @Override
                                public void onPrepare() {
                                    Log.d(Tag, "Recording....");
                                    releaseHint.setText(getString(R.string.camera_release_stop_hint));

                                    //////开始进度条
                                    countDownTimer = new CountDownTimer(maxVal, 50) {
                                        @Override
                                        public void onTick(long millisUntilFinished) {
                                            // Elapsed time in ms. With maxVal 10000 and
                                            // millisUntilFinished = 7500 remaining, barVal is 2500.
                                            long barVal = maxVal - millisUntilFinished;
                                            Log.e(Tag, "seconds: " + seconds + " barVal: " + barVal);
                                            // Progress only ever moves forward, so a late or
                                            // repeated tick cannot pull the bar back.
                                            if (barVal > (long) barTimer.getProgress()) {
                                                barTimer.setProgress((int) barVal);
                                            }
                                        }

                                        @Override
                                        public void onFinish() {
                                            // Set before stopRecordAndJump, so the user's later
                                            // ACTION_UP sees it and breaks out early.
                                            stoppedByTimer = true;
                                            stopRecordAndJump();
                                        }
                                    };
                                    countDownTimer.start();

                                }
                            };
                            recorder.start();
                            break;
                        }
                        case MotionEvent.ACTION_CANCEL:
                        case MotionEvent.ACTION_UP:
                        {
                            cameraButton.setPressed(false);
                            // the timer only exists once the recorder has been prepared
                            if (countDownTimer != null) {
                                countDownTimer.cancel();
                            }
                            releaseHint.setVisibility(View.GONE);
                            // The timer has already stopped the recording and handed off to the
                            // completion listener, so the release only tidies the UI.
                            if (stoppedByTimer) {
                                break;
                            }

                            Rect rect = new Rect();
                            cameraButton.getHitRect(rect);
                            float downX = cameraButton.getX() + event.getX();
                            float downY = cameraButton.getY() + event.getY();
                            // Touch coordinates are relative to the button, and getHitRect is in
                            // parent coordinates, so the button's x/y is added first. For example,
                            // a button at x=100 touched at x=20 gives 120. A release inside the
                            // button keeps the video; a release outside, or a cancelled touch,
                            // discards it.
                            if (event.getActionMasked() == MotionEvent.ACTION_UP
                                    && rect.contains(Math.round(downX), Math.round(downY))) {
                                stopRecordAndJump();
                                return true;
                            }
                            else {
                                // Clearing completionListener before stop means no result is set
                                // and the activity stays open. The recording is discarded and the
                                // user can press again.
                                BaseRecorder recorder = VideoRecorder.getInstance();
                                recorder.completionListener = null;
                                recorder.stop();
                            }
                        }
                        // The discard path of ACTION_UP/ACTION_CANCEL falls through to here and
                        // ends at this break.
                        case MotionEvent.ACTION_POINTER_UP:
                            break;
                        default:
                            break;
                    }
                }
                catch (Exception e)
                {
                    // Any failure during the gesture resets the pressed look. The event is still
                    // consumed below.
                    cameraButton.setPressed(false);
                    e.printStackTrace();
                }
                // Returning true consumes the gesture, so this view keeps receiving the matching
                // ACTION_UP or ACTION_CANCEL.
                return true;
            }
        });

    }

    @Override
    public void onVideoCaptureFragmentReady() {

    }

    @Override
    public void onPause()
    {
        super.onPause();
        WaitHintFragment.hide(this);
    }

    @Override
    public void onDestroy()
    {
        // Cancelling keeps onFinish from calling stopRecordAndJump after the activity is
        // destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onPhotoTaken(String imagePath) {

    }

    @Override
    public void stopVideoCapture() {

    }

    /**
     * Reads videoPath before stopping, shows a waiting hint, then installs a completion listener
     * that puts the path in the result under "VideoCaptureActivity::kResultPath" with RESULT_OK
     * and finishes. The result is sent only once the recorder reports completion. Both the timer's
     * onFinish and an in-button release call this.
     */
    final void stopRecordAndJump()
    {
        {
            final String videoPath = VideoRecorder.getInstance().videoPath;
            Log.d(Tag, "videoPath: " + videoPath + " size: " + new File(videoPath).length());

            WaitHintFragment.show(this, getString(R.string.wait_generate_video));
            BaseRecorder recorder = VideoRecorder.getInstance();
            recorder.completionListener = new BaseRecorder.CompletionListener() {
                @Override
                public void onComplete() {
                    Log.d(Tag, "record finished...");

                    Intent intent = new Intent();
                    intent.putExtra("VideoCaptureActivity::kResultPath", videoPath);
                    setResult(Activity.RESULT_OK, intent);

                    finish();
                }
            };
            recorder.stop();
        }
    }

    @Override
    public void recordImage(byte[] data, int width, int height, int rotateType) {
        // Called for each preview frame by the fragment's camera host, with the preview size and
        // rotation it worked out.
        VideoRecorder.getInstance().recordImage(data, width, height, rotateType);
    }

    @Override
    public void recordSample(ShortBuffer data) {
        // Called with audio buffers that the fragment receives from VoiceRecorder while it is
        // resumed.
        VideoRecorder.getInstance().recordSample(data);
    }
}
