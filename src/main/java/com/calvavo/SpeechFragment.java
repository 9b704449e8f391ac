/*
 * Implements a hold-to-record button that captures speech to a WAV file supplied by the host
 * activity, which must implement RecordDoneListener. A press shows a VoiceVolumnFragment overlay
 * and starts an FFmpegFrameRecorder on a new thread. It also registers with VoiceRecorder and
 * schedules a three-second press-long callback and a sixty-second auto-stop. record() writes each
 * PCM buffer it receives and updates the overlay's volume bar. Release, touch cancel or the
 * auto-stop call stopRecord, which closes the recorder and reports cancel, too short or stop to
 * the activity; the recorder and its flags are shared with other threads under the fragment's
 * monitor.
 */
package com.calvavo;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import java.io.File;
import java.nio.ShortBuffer;

import org.bytedeco.javacv.FFmpegFrameRecorder;

public class SpeechFragment extends Fragment implements View.OnTouchListener, VoiceRecorder.RecorderInterface {
	private static final String TAG = SpeechFragment.class.getName();
	FFmpegFrameRecorder recorder;

	/**
	 * Set just before the recorder is created, and cleared on a failed start or on stop; record()
	 * drops buffers while it is false.
	 */
	Boolean initRecorder = false;
	/**
	 * True from press until stop; the recorder is only started while it is true.
	 */
	boolean recordRequested = false;
	/**
	 * True when the recorder could not be created or started for the current press.
	 */
	boolean recordFailed = false;
	public interface RecordDoneListener {
		public File onRecordStart();

		public void onRecordPressLong(File pitchFile);

		public void onRecordStop(File pitchFile);

		public void onRecordCancel(File pitchFile);

		public void onRecordTooShort(File pitchFile);
	};

	private Button btn;
	private VoiceVolumnFragment voiceFragment;

	private MovementDetector movementDetector = null;
	private String hint = "";
	private String category = "";
	private long recordingStartTime = 0;

	private Handler handler = null;
	private Runnable durationTask = null;
	private Runnable pressLongTask = null;

	File pitchWaveFile = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInflaneceState) {
		View convertView = inflater.inflate(R.layout.fragment_speech,
				container, false);

		btn = (Button) convertView.findViewById(R.id.speechBtn);
		btn.setText(hint);
		btn.setOnTouchListener(this);

		movementDetector = new MovementDetector(getActivity());
		handler = new Handler();
		return convertView;
	}

	/**
	 * Styled attribute 0 gives the hint and attribute 1 the category; when both are set the button
	 * text becomes hint, a space and category, for example 'Hold' and 'Pitch' give 'Hold Pitch'.
	 */
	@Override
	public void onInflate(Activity activity, AttributeSet attrs,
			Bundle savedInstanceState) {
		super.onInflate(activity, attrs, savedInstanceState);
		TypedArray a = activity.obtainStyledAttributes(attrs,
				R.styleable.SpeechFragment);

		CharSequence text;
		text = a.getText(0);
		if (text != null) {
			hint = text.toString();
		}

		text = a.getText(1);
		if (text != null) {
			category = text.toString();

		}
		a.recycle();

		if (!"".equals(hint) && !"".equals(category)) {
			hint = hint + " " + category;
		}
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		boolean rc = true;
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			btn.setText(getActivity().getString(R.string.release_end));
			voiceFragment = VoiceVolumnFragment.newInstance(category);
			FragmentTransaction ft = getActivity().getFragmentManager()
					.beginTransaction();
			ft.add(android.R.id.content, voiceFragment);
			ft.addToBackStack(null);
			ft.commit();
			recordingStartTime = System.currentTimeMillis();
			movementDetector.setStartPoint(event.getX(), event.getY());
			// The activity supplies the output file; a host that does not implement
			// RecordDoneListener fails with a ClassCastException here.
			pitchWaveFile = ((RecordDoneListener) getActivity())
					.onRecordStart();

			synchronized (SpeechFragment.this) {
				recordRequested = true;
				recordFailed = false;
			}
			new Thread(new Runnable() {
				@Override
				public void run() {
					synchronized (SpeechFragment.this) {
						// Checking recordRequested keeps a late-running thread from starting the
						// recorder after the finger has already been lifted.
						if (!initRecorder && recordRequested) {
							initRecorder = true;
							try {
								recorder = new FFmpegFrameRecorder(
										pitchWaveFile, 1);
								
								recorder.setFormat("wav");
								recorder.start();
							} catch (Exception e) {
								e.printStackTrace();
								// A failed start is reported by stopRecord as a cancel, whatever
								// the gesture.
								initRecorder = false;
								recordFailed = true;
								if (recorder != null) {
									try {
										recorder.release();
									} catch (Exception e2) {
										e2.printStackTrace();
									}
									recorder = null;
								}
							}
						}
					}
				}
			}).start();

			// Clears callbacks left from an earlier press before new ones are scheduled.
			if (durationTask != null) {
				handler.removeCallbacks(durationTask);
			}
			if (pressLongTask != null) {
				handler.removeCallbacks(pressLongTask);
			}

			durationTask = new Runnable() {

				@Override
				public void run() {
					if (getActivity() != null) {
						Toast.makeText(
								getActivity(),
								getActivity().getString(
										R.string.speech_recording_too_long),
								Toast.LENGTH_SHORT).show();
						stopRecord(false);
					}

				}
			};

			// Auto-stops after 60 seconds; unless the start failed, this is reported as a normal
			// stop, not a cancel.
			handler.postDelayed(durationTask, 60 * 1000);

			pressLongTask = new Runnable() {

				@Override
				public void run() {
					((RecordDoneListener) getActivity())
							.onRecordPressLong(pitchWaveFile);
				}
			};

			handler.postDelayed(pressLongTask, 3000);
			VoiceRecorder.getInstance().addRecorder(this);
			rc = true;
			break;
		case MotionEvent.ACTION_UP:
			// Lifting after an upward swipe from the press point cancels the recording.
			boolean isCancel = (movementDetector.detect(event.getX(),
					event.getY()) == MovementDetector.Direction.BOTTOM_TO_TOP) ? true : false;
			// durationTask is null once stopRecord has run, so a release after the 60-second
			// auto-stop does nothing more.
			if (durationTask != null) {
				stopRecord(isCancel);
			}
			rc = true;
			break;
		case MotionEvent.ACTION_CANCEL:
			// A touch cancelled while held, as when the screen is left, cancels the recording.
			if (durationTask != null) {
				stopRecord(true);
			}
			break;
		default:
			rc = false;
			break;
		}
		return rc;
	}

	/**
	 * Under 1000 ms held counts as too short: a 900 ms press reports onRecordTooShort and a 1200
	 * ms press reports onRecordStop, but a cancel or failed start reports onRecordCancel first.
	 */
	final void stopRecord(boolean isCancel) {
		boolean isTooShort = false;
		long now = System.currentTimeMillis();
		if (now - recordingStartTime < 1000) {
			isTooShort = true;
		}
		btn.setSelected(false);

		if (!"".equals(hint)) {
			btn.setText(hint);
		}

		handler.removeCallbacks(durationTask);
		durationTask = null;

		handler.removeCallbacks(pressLongTask);
		pressLongTask = null;

		// Pops the volume overlay that the press added to the back stack.
		getActivity().getFragmentManager().popBackStack();

		VoiceRecorder.getInstance().removeRecorder(this);
		(new Runnable() {
			@Override
			public void run() {
				synchronized (SpeechFragment.this) {
					recordRequested = false;
					if (initRecorder) {
                        initRecorder = false;

						try {
							if (recorder != null) {
								recorder.stop();
								recorder.release();
								recorder = null;
							}
							
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
		}).run();
		if (isCancel || recordFailed) {
			((RecordDoneListener) getActivity()).onRecordCancel(pitchWaveFile);
		} else if (isTooShort) {
			((RecordDoneListener) getActivity())
					.onRecordTooShort(pitchWaveFile);
		} else {
			((RecordDoneListener) getActivity()).onRecordStop(pitchWaveFile);
		}
	}

	@Override
	public final void record(final ShortBuffer pcmData) {
		synchronized (SpeechFragment.this) {
			if (initRecorder) {
			
				try {
					int readSize = pcmData.limit();
					
					if (readSize > 0) {
						recorder.recordSamples(pcmData);
						double v = 0;
						for (int i = 0; i < pcmData.limit(); i++) {
							v += pcmData.get(i) * pcmData.get(i);
						}
						// 按均方根振幅换算音量进度，上限 1000
						final int amplitudeDb = (int) Math.min(1000 * Math.sqrt(v / pcmData.limit()) / 6000, 1000);

						// The progress bar is set through the handler, which was created in
						// onCreateView, so the change runs on the UI thread and not on the
						// caller's thread.
						handler.post( new Runnable() {
							@Override
							public void run() {
								voiceFragment.progressBar.setProgress(amplitudeDb);
							}
						});
					}
			
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
}
