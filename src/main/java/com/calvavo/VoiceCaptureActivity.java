/*
 * Records a voice clip while a button is held, can pitch-shift it, and returns the resulting WAV
 * path as the activity result under kResultPath. A press opens an FFmpegFrameRecorder on a worker
 * thread, subscribes this activity to the shared VoiceRecorder capture loop, and starts a
 * 60-second timeout and a 10-second progress bar. The capture loop calls record() with each
 * buffer; record() writes the buffer under recorderLock and posts a volume level to the UI.
 * Releasing the button, a cancelled touch, the timeout and onPause all go through stopRecord().
 * stopRecord() closes the recorder under the same lock, then either finishes at once or runs
 * AsyncPitchProcess first.
 */
package com.calvavo;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.breakfastquay.rubberband.RubberBandStretcher;
import com.viewpagerindicator.PageIndicator;
import com.viewpagerindicator.TitlePageIndicator;

import java.io.File;
import java.nio.ShortBuffer;

import org.bytedeco.javacv.FFmpegFrameRecorder;

@SuppressWarnings("deprecation")
public class VoiceCaptureActivity extends Activity implements VoiceRecorder.RecorderInterface {
    /**
     * Intent extra key under which the finished WAV file's absolute path goes back to the caller.
     */
    static final String kResultPath = "VoiceCaptureActivity::kResultPath";
    static final String Tag = VoiceCaptureActivity.class.getName();

    VoiceCaptureFragmentAdapter mAdapter;
    ViewPager mPager;
    PageIndicator mIndicator;

    View cameraButton;
    ProgressBar barTimer;
    private int screenWidth;
    private String category = "hello";
    CountDownTimer countDownTimer;

    /**
     * Pitch of the page selected when recording began. Zero returns the raw file; any other value
     * sends the file through pitchProcess.
     */
    int pitch = 0;

    /**
     * Temp WAV file the current recording is written to; each press makes a new one.
     */
    File pitchWaveFile = null;
    ProgressBar progressBar;
    private ProgressDialog progress = null;

    FFmpegFrameRecorder recorder;
    View volume_wrapper = null;
    Handler handler = null;
    Runnable durationTask = null;
    /**
     * True only while the FFmpeg recorder is open and accepting samples; record() drops buffers
     * when it is false.
     */
    Boolean initRecorder = false;
    private final Object recorderLock = new Object();
    /**
     * Set by stopRecord's closer thread, so an opener thread that reaches the lock later does not
     * open a recorder after recording has stopped.
     */
    boolean recorderClosed = false;
    /**
     * Copy of initRecorder taken just before closing; it tells stopRecord whether the recorder
     * ever opened.
     */
    boolean recorderStarted = false;
    /**
     * Wall-clock time of the press, used to reject clips shorter than one second.
     */
    long recordingStartTime = 0;

    /**
     * Runs pitchProcess off the UI thread and turns its output into the activity result. A null
     * file means failure and yields RESULT_CANCELED.
     */
    private final class AsyncPitchProcess extends AsyncTask<File, Integer, File> {
        @Override
        protected File doInBackground(File... files) {
            return pitchProcess(files[0]);
        }

        @Override
        protected void onPostExecute(File result) {
            // Clearing the field tells onPause that no processing is pending any more.
            asyncPitchProcess = null;
            if (progress != null) {
                progress.dismiss();
            }

            if (result == null) {
                setResult(RESULT_CANCELED);
                finish();
                return;
            }

            setResult(RESULT_OK, new Intent().putExtra(kResultPath, result.getAbsolutePath()));
            finish();
        }
    }

    private AsyncPitchProcess asyncPitchProcess = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voice_capture);

        volume_wrapper = findViewById(R.id.recording_volume_wrapper);

        //screenWidth
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager)this.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;

        FrameLayout viewpagerWrapper = (FrameLayout)findViewById(R.id.viewpager_wrapper);
        // Makes the pager wrapper a square as wide as the screen.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(screenWidth, screenWidth);
        viewpagerWrapper.setLayoutParams(layoutParams);

        barTimer = (ProgressBar)findViewById(R.id.video_percentage_progressbar);
        // With a max of 10000 and the countdown below running for 10000 ms, the progress value
        // equals the milliseconds elapsed, so the bar fills in ten seconds.
        barTimer.setMax(10000);

        cameraButton = findViewById(R.id.camera_button);
        cameraButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(final View v, final MotionEvent event) {
                try {
                    // Masking drops the pointer-index bits, so multi-touch variants of the same
                    // action still match the cases below.
                    final int action = event.getAction() & MotionEvent.ACTION_MASK;
                    switch (action) {
                        case MotionEvent.ACTION_DOWN: {
                            // Both flags are reset before the opener thread starts. Otherwise a
                            // recorderClosed left true by the previous stop would keep this press
                            // from opening a recorder.
                            initRecorder = false;
                            recorderClosed = false;
                            recordingStartTime = System.currentTimeMillis();
                            // getItem builds a new fragment from the adapter's arrays for the
                            // current page, so the pitch read below is that page's configured
                            // value.
                            int idx = mPager.getCurrentItem();
                            VoiceCaptureFragment fragment = (VoiceCaptureFragment) mAdapter.getItem(idx);
                            pitchWaveFile = getFile(".wav");

                            progressBar = (ProgressBar) findViewById(R.id.recording_volume);
                            cameraButton.setPressed(true);

                            barTimer.setProgress(0);
                            pitch = fragment.pitch;

                            volume_wrapper.setVisibility(View.VISIBLE);

                            // The recorder is opened on its own thread. Holding recorderLock and
                            // checking recorderClosed means that a stop which reaches the lock
                            // first leaves no recorder open.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    synchronized (recorderLock) {
                                        if (!initRecorder && !recorderClosed) {
                                            try {
                                                recorder = new FFmpegFrameRecorder(pitchWaveFile, 1);
                                                recorder.setFormat("wav");
                                                recorder.start();
                                                initRecorder = true;
                                            } catch (Exception e) {
                                                initRecorder = false;
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                }
                            }).start();

                            // Removes a timeout left over from an earlier press, so only one can
                            // fire.
                            if (durationTask != null) {
                                handler.removeCallbacks(durationTask);
                            }
                            durationTask = new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(VoiceCaptureActivity.this, getString(R.string.reach_max_record_time), Toast.LENGTH_SHORT).show();
                                    stopRecord(false);
                                }
                            };
                            // After 60 seconds the timeout shows a notice and stops as a normal
                            // release, so the clip is kept.
                            handler.postDelayed(durationTask, 60000);
                            // If no capture loop is running, this starts the shared one.
                            VoiceRecorder.getInstance().addRecorder(VoiceCaptureActivity.this);

                            final long maxVal = 10000;
                            final long seconds = 10000;
                            countDownTimer = new CountDownTimer(seconds, 50) {
                                @Override
                                public void onTick(long millisUntilFinished) {
                                    // Example: 3000 ms after the press, millisUntilFinished is
                                    // about 7000, so the bar shows 3000 of 10000. The check keeps
                                    // the bar from moving backwards.
                                    long barVal = maxVal - millisUntilFinished;
                                    if (barVal > barTimer.getProgress()) {
                                        barTimer.setProgress((int) barVal);
                                    }
                                }

                                @Override
                                public void onFinish() {

                                }
                            };

                            countDownTimer.start();
                        }
                        break;
                        case MotionEvent.ACTION_UP: {
                            Rect rect = new Rect();
                            cameraButton.getHitRect(rect);
                            // getHitRect is in the parent's coordinates, while event coordinates
                            // are relative to the button, so the button's x and y are added before
                            // the test. A release outside the button counts as a cancel.
                            stopRecord(!rect.contains(Math.round(cameraButton.getX() + event.getX()), Math.round(cameraButton.getY() + event.getY())));
                        }
                        break;
                        case MotionEvent.ACTION_CANCEL: {
                            stopRecord(true);
                        }
                        break;
                    }
                }
                catch(Exception e){
                    // A failure while handling a touch only unpresses the button; the event is
                    // still consumed.
                    cameraButton.setPressed(false);
                    e.printStackTrace();
                }
                // Returning true keeps the button receiving the rest of the gesture, including
                // ACTION_UP.
                return true;
            }
        });

        mAdapter = new VoiceCaptureFragmentAdapter(getFragmentManager());
        mPager = (ViewPager)findViewById(R.id.viewpager);
        mPager.setAdapter(mAdapter);
        // Opens on the third page.
        mPager.setCurrentItem(2);

        TitlePageIndicator mIndicator = (TitlePageIndicator)findViewById(R.id.titles);
        mIndicator.setViewPager(mPager);
        mIndicator.setFooterIndicatorStyle(TitlePageIndicator.IndicatorStyle.Triangle);
        this.mIndicator = mIndicator;

        // Created on the UI thread, so the runnables posted from record() and the timeout run
        // there.
        handler = new Handler();
    }

    @Override
    public void record(ShortBuffer data) {
        // Called on the capture thread for each buffer. Holding recorderLock stops the recorder
        // from being closed in the middle of a write; the buffer is dropped when no recorder is
        // open.
        synchronized (recorderLock) {
            if (initRecorder) {
                try {
                    final int len = data.limit();
                    if (len > 0) {
                        recorder.recordSamples(data);

                        // calculate amplitude
                        double total = 0;
                        for (int idx = 0; idx < data.limit(); idx++) {
                            double val = data.get(idx);
                            total += (val * val);
                        }
                        // The level is the RMS of the samples, scaled so an RMS of 6000 maps to
                        // 1000. For example, an RMS of 3000 gives 500, and anything above 6000 is
                        // capped at 1000 on the bar.
                        double rms = Math.sqrt(total / len);
                        final int db = (int) (1000 * rms / 6000);
                        // Progress bars are updated on the UI thread through the handler.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                progressBar.setProgress(Math.min(db, 1000));
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                return;
            }
        }
    }

    /**
     * Each call returns a new temp file from FileHelper with the given suffix.
     */
    static File getFile(String suffix) {
        return FileHelper.getTempFile(suffix);
    }

    /**
     * isCancel is true when the finger lifts outside the button, the touch is cancelled or the
     * screen is left. The UI is reset, the timeout cleared and the subscription dropped before
     * the recorder is closed. A second call, with no recording running, does nothing.
     */
    void stopRecord(boolean isCancel) {
        if (durationTask == null) {
            return;
        }
        cameraButton.setPressed(false);
        countDownTimer.cancel();
        volume_wrapper.setVisibility(View.GONE);

        boolean shouldSend = true;
        // Clips under 1000 ms are not returned; a 600 ms press, for example, shows the too-short
        // notice.
        if (System.currentTimeMillis() - recordingStartTime < 1000) {
            shouldSend = false;
        }
        handler.removeCallbacks(durationTask);
        durationTask = null;
        // Unsubscribing lets the capture loop end once no subscriber is left, which releases the
        // microphone.
        VoiceRecorder.getInstance().removeRecorder(this);

        // The recorder is closed on a worker thread under the same lock as record(), so a write in
        // progress completes first. The result is set only after that thread has finished.
        Thread closer = new Thread(new Runnable() {
            @Override
            public void run() {
                synchronized (recorderLock) {
                    recorderClosed = true;
                    recorderStarted = initRecorder;
                    if (initRecorder) {
                        initRecorder = false;
                        try {
                            if (recorder != null) {
                                recorder.stop();
                                recorder.release();
                                recorder = null;
                            }
                        }catch(Exception e){
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
        closer.start();
        try {
            // Joining blocks the UI thread until the close is done, so the WAV file is complete
            // before pitchProcess reads it or the caller gets its path.
            closer.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        // A cancel is checked first, then a short clip, then a recorder that never opened.
        if (isCancel) {
            setResult(RESULT_CANCELED);
            Toast.makeText(this, getString(R.string.canncelled_recording), Toast.LENGTH_SHORT).show();
            finish();
        } else if (!shouldSend) {
            Toast.makeText(this, getString(R.string.voice_too_short), Toast.LENGTH_SHORT).show();
            finish();
        } else if (!recorderStarted) {
            setResult(RESULT_CANCELED);
            finish();
        } else {
            if (pitch == 0) {
                setResult(RESULT_OK, new Intent().putExtra(kResultPath, pitchWaveFile.getAbsolutePath()));
                finish();
            } else {
                // For a non-zero pitch, a modal dialog stays up while AsyncPitchProcess writes a
                // shifted copy; the activity finishes from onPostExecute.
                progress = ProgressDialog.show(this, getString(R.string.app_name), getString(R.string.processing), true);
                asyncPitchProcess = new AsyncPitchProcess();
                asyncPitchProcess.execute(pitchWaveFile);
            }
        }
    }

    /**
     * Builds a "-p <pitch> <input> <output>" command for RubberBandStretcher and writes the
     * shifted audio to a new temp file. A non-zero return code or any exception yields null, which
     * the caller reports as a cancel.
     */
    private File pitchProcess(File file) {
        // This local shadows the field, so the field keeps pointing at the unshifted recording.
        File pitchWaveFile = FileHelper.getTempFile("wav");
        try {
            RubberBandStretcher stretcher = new RubberBandStretcher(0, 0, 0, 0d, 0d);
            String cmd = "-p " + pitch + " " + file.getAbsolutePath() + " " + pitchWaveFile.getAbsolutePath();
            int ret = stretcher.command(cmd);
            if (ret != 0) {
                pitchWaveFile = null;
            }
        } catch(Exception e){
            pitchWaveFile = null;
            e.printStackTrace();
        }
        return pitchWaveFile;
    }

    /**
     * Leaving the screen cancels a recording in progress or pitch processing and closes the
     * screen; a cancelled AsyncTask does not run onPostExecute, so no result is set from it.
     */
    @Override
    public void onPause() {
        // Runs before the pending-task check; with no recording active it returns at once.
        stopRecord(true);
        if (asyncPitchProcess != null) {
            asyncPitchProcess.cancel(true);
            asyncPitchProcess = null;
            if (progress != null) {
                progress.dismiss();
            }
            setResult(RESULT_CANCELED);
            finish();
        }
        super.onPause();
    }
}
