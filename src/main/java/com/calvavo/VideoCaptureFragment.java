/*
 * Wraps the cwac CameraFragment with a full-screen preview and overlay controls, configured
 * entirely from the arguments bundle built by show. The nested VideoCaptureCameraHost picks
 * preview size, flash, focus and zoom in adjustPreviewParameters. It stores the chosen preview
 * size and rotation, then sends each preview frame with them to the activity's recordImage. While
 * the fragment is resumed, audio buffers from VoiceRecorder reach the activity's recordSample
 * through record. The hosting activity is cast to both VideoCaptureFragmentListener and
 * VideoRecorderInterface, so it must implement both. Switching camera swaps in a new fragment
 * instance instead of reconfiguring this one.
 */
package com.calvavo;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.FragmentTransaction;
import android.content.Context;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import com.commonsware.cwac.camera.CameraFragment;
import com.commonsware.cwac.camera.CameraHost;
import com.commonsware.cwac.camera.CameraUtils;
import com.commonsware.cwac.camera.CameraView;
import com.commonsware.cwac.camera.CameraView$1;
import com.commonsware.cwac.camera.PictureTransaction;
import com.commonsware.cwac.camera.SimpleCameraHost;
import com.commonsware.cwac.camera.ZoomTransaction;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ShortBuffer;
import java.util.List;

/**
 * fragment of the video capture with a camera fragment, video facility
 */
public class VideoCaptureFragment extends CameraFragment implements SeekBar.OnSeekBarChangeListener, VoiceRecorder.RecorderInterface{

    // Activity should implements this interface to work properly
    public interface VideoCaptureFragmentListener {
        /**
         * Called from every onResume, after the fragment has registered with VoiceRecorder.
         */
        void onVideoCaptureFragmentReady();

        /**
         * Called with the absolute path once saveImage has written and synced the JPEG.
         */
        void onPhotoTaken(String imagePath);

        /**
         * Called when the finish button is clicked.
         */
        void stopVideoCapture();
    }
    private static final String Tag = VideoCaptureFragment.class.getName();
    private static final String kUseFFC = "VideoCaptureFragment:kUseFFC";
    /**
     * Fragment tag used when replacing the container's content, so each show call swaps out the
     * previous instance.
     */
    private static final String kFragmentTag = "VideoCaptureFragment::kFragmentTag";
    private static final String kIsBroadcast = "VideoCaptureFragment:kIsBroadcast";
    private static final String kUserCameraControl = "VideoCaptureFragment:kUserCameraControl";
    private static final String kTakePhoto = "VideoCaptureFragment:kTakePhoto";

    /**
     * Builds the four flags into the arguments and replaces whatever fragment is in
     * FrameLayout_CameraContainer. The transaction is committed asynchronously, so the new
     * fragment is not running when this returns.
     */
    static void show(Activity act, boolean useFFC, boolean isBroadcast, boolean useCameraControl, boolean takePhoto) {
        VideoCaptureFragment f = new VideoCaptureFragment();

        Bundle args = new Bundle();
        args.putBoolean(kUseFFC, useFFC);
        args.putBoolean(kIsBroadcast, isBroadcast);
        args.putBoolean(kUserCameraControl, useCameraControl);
        args.putBoolean(kTakePhoto, takePhoto);
        f.setArguments(args);

        FragmentTransaction transition = act.getFragmentManager().beginTransaction();
        transition.replace(R.id.FrameLayout_CameraContainer, f, kFragmentTag).commit();
    }

    /**
     * Zoom slider, assigned in onCreateView. adjustPreviewParameters later either sets its range
     * and listener or disables it.
     */
    private SeekBar zoom = null;
    CameraView cameraView;

    /**
     * elapsedRealtime of the last face toast. Starting at 0 lets the first detection show a toast.
     */
    private long lastFaceToast = 0;

    private int screenWidth;

    /**
     * rotate the preview and video, if the phone is rotated. take care when in front camera, make the picture flip.
     */
    int rotateType = 0;

    /**
     * Reset in onResume and read in onAutoFocus. A picture is taken on an autofocus callback only
     * while this is true.
     */
    boolean take_picture_ = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //get custom window size
        DisplayMetrics dMetrics = new DisplayMetrics();
        android.view.WindowManager wManager = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        wManager.getDefaultDisplay().getMetrics(dMetrics);
        screenWidth = dMetrics.widthPixels;
        int screenHeight = dMetrics.heightPixels;
        Log.d(Tag, "screenWidth: " + screenWidth + " screenHeight: " + screenHeight);

        setHasOptionsMenu(true);

        // Full-bleed preview is enabled on the nested host. The built host is stored in the host
        // field inherited from CameraFragment, which routes the camera callbacks below.
        SimpleCameraHost.Builder builder = new SimpleCameraHost.Builder(new VideoCaptureCameraHost(getActivity()));
        builder.useFullBleedPreview(true);
        host = builder.build();
    }

    /** switch torch and flash mode */
    private View cameraFlashMode = null;
    /**
     * switch between FFC and CFC
     */
    private View cameraFace = null;

    /**
     * finish the capture
     */
    private View cameraFinish = null;

    /**
     * Camera.Parameters.FLASH_MODE_OFF = "off";
     * Camera.Parameters.FLASH_MODE_AUTO = "auto";
     * Camera.Parameters.FLASH_MODE_ON = "on";
     * Camera.Parameters.FLASH_MODE_RED_EYE = "red-eye";
     * Camera.Parameters.FLASH_MODE_TORCH = "torch";
     * somehow 'torch' seems right flash mode, when open torch mode
     */
    private String flashMode;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class builds the CameraView, which is then placed inside this fragment's own
        // layout under FrameLayout_Camera.
        cameraView = (CameraView) super.onCreateView(inflater, container, savedInstanceState);

        View capView = inflater.inflate(R.layout.video_capture_fragment, container, false);
        final DisplayMetrics dm = new DisplayMetrics();
        final WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);
        final int screenWidth = dm.widthPixels;
        final int screenHeight = dm.heightPixels;
        // The overlay layout is sized to the whole display, so the preview and controls fill the
        // screen.
        capView.setLayoutParams(new LinearLayout.LayoutParams(screenWidth, screenHeight));

        ViewGroup ll = (ViewGroup) capView.findViewById(R.id.FrameLayout_Camera);
        ll.addView(cameraView);

        zoom = (SeekBar) capView.findViewById(R.id.zoom);

        cameraFinish = capView.findViewById(R.id.button_finish);

        cameraFlashMode = capView.findViewById(R.id.button_flash_mode);

        cameraFace = capView.findViewById(R.id.button_switch_face);
        cameraFace.setBackground(getActivity().getResources().getDrawable(R.drawable.shadow));

        cameraFlashMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posted so the toggle runs after the click finishes. The preview is restarted so
                // the new flash mode takes effect.
                v.post(new Runnable() {
                    @Override
                    public void run() {
                        if (hasFlashMode()) {
                            setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                        } else {
                            setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                        }

                        cameraFlashMode.setSelected(hasFlashMode());
                        restartPreview();
                    }
                });
            }
        });

        // init switch camera button, if it is rear camera work, it will show the switch camera button
        cameraFace.setSelected(useFrontCamera());
        // Posted like the flash toggle. switchCamera replaces this fragment, so nothing after it
        // should use this instance.
        cameraFace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.post(new Runnable() {
                    @Override
                    public void run() {
                        switchCamera();
                    }
                });
            }
        });

        cameraFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The hosting activity must implement VideoCaptureFragmentListener, or this cast
                // throws.
                VideoCaptureFragmentListener listener = (VideoCaptureFragmentListener) getActivity();
                listener.stopVideoCapture();
            }
        });

        capView.setKeepScreenOn(true);
        // A tap anywhere toggles each control's visibility on its own, but only when camera
        // control is on and not broadcasting. The flash button is also skipped when no flash mode
        // was found.
        capView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (useCameraControl()) {
                    {
                        //show zoom
                        if (!isBroadcast()) {
                            if (zoom.getVisibility() != View.VISIBLE) {
                                zoom.setVisibility(View.VISIBLE);
                            } else {
                                zoom.setVisibility(View.INVISIBLE);
                            }
                        }
                    }
                    {
                        //show flashMode
                        if (!isBroadcast() && flashMode != null) {
                            if (cameraFlashMode.getVisibility() != View.VISIBLE) {
                                cameraFlashMode.setVisibility(View.VISIBLE);
                            } else {
                                cameraFlashMode.setVisibility(View.INVISIBLE);
                            }
                        }
                    }
                    {
                        //show face
                        if (!isBroadcast()) {
                            if (cameraFace.getVisibility() != View.VISIBLE) {
                                cameraFace.setVisibility(View.VISIBLE);
                            } else {
                                cameraFace.setVisibility(View.INVISIBLE);
                            }
                        }
                    }
                    {
                        //show finish
                        if (!isBroadcast()) {
                            if (cameraFinish.getVisibility() != View.VISIBLE) {
                                cameraFinish.setVisibility(View.VISIBLE);
                            } else {
                                cameraFinish.setVisibility(View.INVISIBLE);
                            }
                        }
                    }
                }
            }
        });

        return capView;
    }

    /**
     * current display orientation
     */
    int displayOrientation;
    /**
     * Set in adjustPreviewParameters from the size the base class finally chose, and sent with
     * every preview frame.
     */
    int previewWidth;
    private int previewHeight;

    /**
     * Reports whether the camera's current flash mode equals the mode found for this device, and
     * is false when none was found. For example, with flashMode "torch" and the camera in "off" it
     * returns false, so the next toggle turns the torch on.
     */
    final boolean hasFlashMode() {
        if (flashMode == null) {
            return false;
        }
        else {
            String mode = super.cameraView.getFlashMode();
            return flashMode.equals(mode);
        }
    }

    /**
     * switch the flash when used in live show
     * @param view the flash button
     */
    public final void switchLiveshowFlashMode(View view) {
        // Same off/torch toggle as the flash button, but run directly on the caller's thread
        // without posting.
        if (hasFlashMode()) {
            setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
        } else {
            setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
        }

        view.setSelected(hasFlashMode());
        restartPreview();
    }

    /**
     * switch between front and rear camera by showing a new fragment
     */
    final void switchCamera() {
        boolean useFFC = useFrontCamera();
        // Only the kUseFFC flag is inverted; broadcast, camera-control and photo flags carry over
        // to the new fragment.
        show(getActivity(), !useFFC, isBroadcast(), useCameraControl(), isTakePhoto());
    }

    /**
     * prepare the rotation used for recording from the current display orientation
     */
    private void beginRecording() {
        try {
            Log.d(Tag, "beginRecording begin, preview width: " + previewWidth);
            if (isBroadcast()) {
                cameraView.setKeepScreenOn(true);
            }
            displayOrientation = cameraView.getDisplayOrientation();
            // rotateType changes only when the display orientation is 90: it becomes 270 for the
            // front camera and 90 for the rear. Any other orientation keeps the previous value,
            // starting at 0.
            if (displayOrientation == 90) {
                if (useFrontCamera()) {
                    rotateType = 270;
                } else {
                    rotateType = 90;
                }
            }
            Log.d(Tag, "recorder start, rotateType:" + rotateType);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    final boolean isBroadcast() {
        // Missing key reads as false. Unlike useFrontCamera, this assumes arguments were set.
        return getArguments().getBoolean(kIsBroadcast);
    }

    private boolean useCameraControl() {
        // Defaults to true, so controls are toggleable unless the argument says otherwise.
        return getArguments().getBoolean(kUserCameraControl, true);
    }

    private boolean isTakePhoto() {
        return getArguments().getBoolean(kTakePhoto, false);
    }

    @Override
    public void onPause() {
        super.onPause();

        // Unregistering stops audio buffers reaching record while paused. onResume registers
        // again.
        VoiceRecorder vr = VoiceRecorder.getInstance();
        vr.removeRecorder(this);
        host = null;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Clears any pending picture request left from before the pause, then re-registers for
        // audio and notifies the activity.
        take_picture_ = false;
        VoiceRecorder vr = VoiceRecorder.getInstance();
        vr.addRecorder(this);
        VideoCaptureFragmentListener listener = (VideoCaptureFragmentListener) getActivity();
        listener.onVideoCaptureFragmentReady();
    }

    public final boolean useFrontCamera() {
        // Null arguments read as the rear camera.
        return getArguments() == null ? false : getArguments().getBoolean(kUseFFC);
    }

    // implement the SeekBar.OnSeekBarChangeListener
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags change the zoom. The slider stays disabled until the zoom transaction's
        // onComplete re-enables it.
        if (fromUser) {
            zoom.setEnabled(false);
            int newZoom = zoom.getProgress();
            CameraView cameraView = super.cameraView;
            if (cameraView.camera == null) {
                throw new IllegalStateException("Yes, we have no camera, we have no camera today");
            }
            Camera.Parameters cameraParameters = cameraView.camera.getParameters();
            // Valid levels run from 0 to the camera's getMaxZoom inclusive.
            if (newZoom < 0 || newZoom > cameraParameters.getMaxZoom()) {
                throw new IllegalArgumentException(String.format("Invalid zoom level: %d", Integer.valueOf(newZoom)));
            }
            ZoomTransaction transaction = new ZoomTransaction(cameraView.camera, newZoom);
            transaction.onComplete = new Runnable() {
                public void run() {
                    zoom.setEnabled(true);
                }
            };
            // zoom smoothly when supported, otherwise set the level and report completion directly
            Camera.Parameters zoomParameters = transaction.camera.getParameters();
            // With smooth zoom the transaction listens for zoom changes. Otherwise the level is
            // set at once and onZoomChange is called with stopped=true, so onComplete still runs
            // and the slider is re-enabled.
            if (zoomParameters.isSmoothZoomSupported()) {
                transaction.camera.setZoomChangeListener(transaction);
                transaction.camera.startSmoothZoom(transaction.level);
            } else {
                zoomParameters.setZoom(transaction.level);
                transaction.camera.setParameters(zoomParameters);
                transaction.onZoomChange(transaction.level, true, transaction.camera);
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    /**
     * Registered with VoiceRecorder while resumed. The activity's recordSample receives each audio
     * buffer.
     */
    @Override
    public void record(ShortBuffer data) {
        ((VideoRecorderInterface)getActivity()).recordSample(data);
    }

    /**
     * Supplies the camera settings and callbacks for this fragment, reading the outer fragment's
     * arguments and writing its preview size, flash mode and rotation.
     */
    final class VideoCaptureCameraHost extends SimpleCameraHost implements Camera.FaceDetectionListener,
            Camera.PreviewCallback {
        /**
         * Set in adjustPreviewParameters when the camera reports it can detect at least one face.
         */
        boolean supportsFaces = false;

        public VideoCaptureCameraHost(Context _ctxt) {
            super(_ctxt);
        }

        @Override
        public boolean useFrontFacingCamera() {
            return (useFrontCamera());
        }

        @Override
        public boolean mirrorFFC() {
            return (false);
        }

        @Override
        public boolean useSingleShotMode() {
            // Single-shot mode is requested from the camera library for picture capture.
            return (true);
        }

        @Override
        public void onPreviewFrame(byte[] data, Camera camera) {
            // Null frames are logged and dropped. Others go out with the preview size and
            // rotateType current at that moment.
            if (data == null) {
                Log.e(Tag,"onPreviewFrame data is null");
            }
            else {
                ((VideoRecorderInterface) getActivity()).recordImage(data, previewWidth, previewHeight, rotateType);
            }
        }

        @Override
        public void saveImage(PictureTransaction xact, byte[] image) {
            try {
                // Each photo gets a new temporary file named photo…jpg in the external storage
                // root.
                File photo = File.createTempFile("photo", ".jpg", Environment.getExternalStorageDirectory());
                Log.d(Tag, "saveImage, path: " + photo.getAbsolutePath());
                FileOutputStream fos = new FileOutputStream(photo.getPath());
                BufferedOutputStream bos = new BufferedOutputStream(fos);
                try {
                    bos.write(image);
                    bos.flush();
                    // The descriptor is synced after flushing, so the bytes are on storage before
                    // the path goes to the listener. The stream is closed even if writing fails.
                    fos.getFD().sync();
                } finally {
                    bos.close();
                }

                VideoCaptureFragmentListener listener = (VideoCaptureFragmentListener) getActivity();
                listener.onPhotoTaken(photo.getAbsolutePath());
            } catch (IOException e) {
                // On an I/O error the base host handles it, and onPhotoTaken is not called.
                handleException(e);
            }
        }

        @Override
        public void autoFocusAvailable() {
            Log.d(Tag, "autoFocusAvailable");
        }

        @Override
        public void autoFocusUnavailable() {
            Log.d(Tag,"autoFocusUnavailable");
        }

        @Override
        public void onCameraFail(CameraHost.FailureReason reason) {
            super.onCameraFail(reason);
            // The base class handles the failure first, then the user is told by a toast.
            Toast.makeText(getActivity(), "Sorry, but you cannot use the camera now!",
                    Toast.LENGTH_LONG).show();
        }

        @Override
        public Camera.Parameters adjustPreviewParameters(Camera.Parameters parameters) {
            {
                // Supported fps ranges are only logged; no fps range is applied.
                List<int[]> range = parameters.getSupportedPreviewFpsRange();
                Log.d(Tag, "range:"+range.size());
                for (int i = 0; i < range.size(); i++) {
                    int[] r = range.get(i);
                    for (int j = 0; j < r.length; j++) {
                        Log.d(Tag, Tag + r[j]);
                    }
                }
            }

            //pick the largest 16:9 preview size
            Camera.Size previewSize = null;
            {
                List<Camera.Size> previewSizes = parameters.getSupportedPreviewSizes();
                for(Camera.Size size:previewSizes)
                {
                    Log.d(Tag,"previewSize: " + size.width + " : " + size.height);
                    // 16:9 is tested by cross-multiplying. For 1280x720, 1280*9 = 11520 = 720*16,
                    // so it qualifies. The largest area wins. If no size qualifies, previewSize
                    // stays null and the current preview size is kept.
                    if( size.width*9 == size.height*16)
                    {
                        if( previewSize == null || size.width*size.height > previewSize.width*previewSize.height)
                        {
                            previewSize = size;
                        }
                    }
                }
            }

            //set flash mode
            {
                List<String> flashModes = parameters.getSupportedFlashModes();
                // flashMode may come back null. In that case hasFlashMode is always false and the
                // tap handler never shows the flash button.
                flashMode = CameraUtils.findBestFlashModeMatch(parameters, Camera.Parameters.FLASH_MODE_TORCH);
                Log.d(Tag, "flashmode: " + flashMode);
            }

            {
                // focusMode
                List<String> supportedFocusModes = parameters.getSupportedFocusModes();
                // Without a supported-modes list the focus mode is left unchanged.
                if(supportedFocusModes == null)
                {
                    Log.d(Tag, "supportedFocusModes is null");
                }
                else {
                    // Auto is set first as a fallback. The continuous mode that matches photo or
                    // video use then overrides it when supported.
                    if (supportedFocusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)){
                        parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
                        Log.d(Tag, "setFocusMode 'auto'");
                    }

                    if( isTakePhoto() )
                    {
                        if (supportedFocusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)){
                            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                            Log.d(Tag, "setFocusMode 'continuous-picture'");
                        }
                    }
                    else
                    {
                        if (supportedFocusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)){
                            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
                            Log.d(Tag, "setFocusMode 'continuous-video'");
                        }

                    }
                }
            }

            {
                //设置zoom属性
                CameraView cameraView = VideoCaptureFragment.super.cameraView;
                Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
                // The facing of the host's current camera decides whether the device profile says
                // zoom actually works. Zoom is enabled only then, and only if getMaxZoom is above
                // 0.
                Camera.getCameraInfo(cameraView.getHost().getCameraId(), cameraInfo);

                if (cameraView.getHost().getDeviceProfile().doesZoomActuallyWork(cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) && parameters.getMaxZoom() > 0) {

                    zoom.setMax(parameters.getMaxZoom());
                    zoom.setOnSeekBarChangeListener(VideoCaptureFragment.this);
                }
                else {
                    zoom.setEnabled(false);
                }
            }

            if (parameters.getMaxNumDetectedFaces() > 0) {
                supportsFaces = true;
            }

            Log.d(Tag, "adjust preview parameters, previewSize" + parameters.getPreviewSize().width + " : " + parameters.getPreviewSize().height + " displayOrientation:" + cameraView.getDisplayOrientation());
            {
                // The 16:9 size is applied before the base class adjusts the parameters, so the
                // base adjustment starts from it.
                if (previewSize != null) {
                    parameters.setPreviewSize(previewSize.width, previewSize.height);
                }
            }

            // The base class may still change the preview size, so the stored width and height are
            // read only after it returns.
            parameters = super.adjustPreviewParameters(parameters);
            {
                //配置预览尺寸
                previewWidth = parameters.getPreviewSize().width;
                previewHeight = parameters.getPreviewSize().height;
                Log.d(Tag, "adjust preview parameters again, previewSize" + parameters.getPreviewSize().width + " : " + parameters.getPreviewSize().height + " displayOrientation:" + cameraView.getDisplayOrientation());
            }
            // Brings the flash button's selected look in line with the camera's actual mode.
            cameraFlashMode.setSelected(hasFlashMode());

            //start beginRecording
            beginRecording();

            return parameters;
        }

        @Override
        public void onFaceDetection(Camera.Face[] faces, Camera camera) {

            // Shows at most one toast per 10000 ms. With a toast at 5000, a face at 12000 is
            // skipped (not above 15000) and one at 15001 shows.
            if (faces.length > 0) {
                long time = SystemClock.elapsedRealtime();

                if (time > lastFaceToast + 10000) {
                    Toast.makeText(getActivity(), "I see your face!",
                            Toast.LENGTH_LONG).show();
                    lastFaceToast = time;
                }
            }
        }

        @Override
        @TargetApi(16)
        public void onAutoFocus(boolean success, Camera camera) {
            Log.d(Tag, "onAutoFocus");

            // The base autofocus handling runs first, whether or not a picture was requested.
            super.onAutoFocus(success, camera);

            if (take_picture_) {
                CameraView cameraView = VideoCaptureFragment.super.cameraView;
                PictureTransaction xact = new PictureTransaction(cameraView.getHost());
                // Both a bitmap and the raw bytes are requested; saveImage receives the bytes.
                xact.needBitmap = true;
                xact.needByteArray = true;

                // Pictures need a running preview and no autofocus in progress; either case throws
                // instead of capturing.
                if (!cameraView.inPreview) {
                    throw new IllegalStateException("Preview mode must have started before you can take a picture");
                }

                if (cameraView.isAutoFocusing) {
                    throw new IllegalStateException("Camera cannot take a picture while auto-focusing");
                }

                // The transaction runs on the camera view after the device profile's picture
                // delay.
                xact.cameraView = cameraView;
                // post the picture transaction as a delayed runnable
                cameraView.postDelayed(new CameraView$1(cameraView, xact), xact.host.getDeviceProfile().getPictureDelay());

                // Marking the preview stopped and clearing the request keeps a later autofocus
                // callback from taking a second picture.
                cameraView.inPreview = false;
                take_picture_ = false;
            }
        }
    }
}
