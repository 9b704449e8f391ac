// Stand-in for the CWAC camera library (a camera fragment and view over android.hardware.Camera),
// which no registry serves: a plain version written from what VideoCaptureFragment and
// NewLiveshowActivity use. Member names are the ones those callers use.
// CameraView: a view that shows the camera's preview on a SurfaceView inside it and owns the open
// camera. The preview is started as soon as the camera opens and started again with the surface
// once the surface exists (under Robolectric no surface comes, and the shadow camera previews
// without one). Frames go to the host when the host is a Camera.PreviewCallback.
// (No anonymous classes here: CameraView$1 is a class of its own.)
package com.commonsware.cwac.camera;

import android.content.Context;
import android.hardware.Camera;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.view.WindowManager;

import java.io.IOException;

public class CameraView extends ViewGroup implements SurfaceHolder.Callback, Camera.AutoFocusCallback {
    private static final String Tag = CameraView.class.getName();

    public Camera camera = null;
    public boolean inPreview = false;
    public boolean isAutoFocusing = false;

    private final SurfaceView surfaceView;
    private boolean surfaceReady = false;
    private CameraHost host = null;
    private int cameraId = -1;
    private int displayOrientation = 0;

    public CameraView(Context context) {
        super(context);
        surfaceView = new SurfaceView(context);
        addView(surfaceView);
        surfaceView.getHolder().addCallback(this);
    }

    public CameraHost getHost() {
        return host;
    }

    public void setHost(CameraHost host) {
        this.host = host;
    }

    public int getDisplayOrientation() {
        return displayOrientation;
    }

    public String getFlashMode() {
        return camera == null ? null : camera.getParameters().getFlashMode();
    }

    public void setFlashMode(String mode) {
        if (camera != null) {
            Camera.Parameters parameters = camera.getParameters();
            parameters.setFlashMode(mode);
            camera.setParameters(parameters);
        }
    }

    boolean isFrontFacing() {
        if (cameraId < 0) {
            return false;
        }
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        return info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
    }

    public void onResume() {
        if (camera != null) {
            return;
        }
        int id = host.getCameraId();
        if (id < 0) {
            host.onCameraFail(CameraHost.FailureReason.NO_CAMERAS_REPORTED);
            return;
        }
        try {
            camera = Camera.open(id);
        } catch (RuntimeException e) {
            Log.e(Tag, "Camera.open failed", e);
            host.onCameraFail(CameraHost.FailureReason.UNKNOWN);
            return;
        }
        cameraId = id;
        displayOrientation = computeDisplayOrientation();
        camera.setDisplayOrientation(displayOrientation);
        camera.setParameters(host.adjustPreviewParameters(camera.getParameters()));
        if (host instanceof Camera.PreviewCallback) {
            camera.setPreviewCallback((Camera.PreviewCallback) host);
        }
        startPreview();
        requestLayout();
    }

    public void onPause() {
        if (camera == null) {
            return;
        }
        if (inPreview) {
            camera.stopPreview();
        }
        camera.setPreviewCallback(null);
        camera.release();
        camera = null;
        cameraId = -1;
        inPreview = false;
        isAutoFocusing = false;
    }

    public void restartPreview() {
        if (camera == null) {
            return;
        }
        if (inPreview) {
            camera.stopPreview();
            inPreview = false;
        }
        startPreview();
    }

    private void startPreview() {
        try {
            if (surfaceReady) {
                camera.setPreviewDisplay(surfaceView.getHolder());
            }
            camera.startPreview();
            inPreview = true;
        } catch (IOException | RuntimeException e) {
            Log.e(Tag, "startPreview failed", e);
            return;
        }
        String focus = camera.getParameters().getFocusMode();
        if (Camera.Parameters.FOCUS_MODE_AUTO.equals(focus) || Camera.Parameters.FOCUS_MODE_MACRO.equals(focus)
                || Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE.equals(focus)
                || Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO.equals(focus)) {
            host.autoFocusAvailable();
        } else {
            host.autoFocusUnavailable();
        }
    }

    /** The turn that shows the camera's picture upright on the current display. */
    private int computeDisplayOrientation() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        int rotation = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay().getRotation();
        int degrees = rotation == Surface.ROTATION_90 ? 90 : rotation == Surface.ROTATION_180 ? 180
                : rotation == Surface.ROTATION_270 ? 270 : 0;
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            return (360 - (info.orientation + degrees) % 360) % 360;
        }
        return (info.orientation - degrees + 360) % 360;
    }

    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        isAutoFocusing = false;
        host.onAutoFocus(success, camera);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        restartPreview();
    }

    /**
     * A change of surface size does nothing in this stub: the preview keeps whatever preview size
     * the camera already has and is not restarted, unlike CWAC, where a surface change sets the
     * preview to a size chosen through the host and starts it again.
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
    }

    /** The surface's size: the preview's shape, fitted into the view, or covering it when full-bleed. */
    private int[] surfaceSize(int width, int height) {
        if (camera == null || width == 0 || height == 0) {
            return new int[] { width, height };
        }
        Camera.Size preview = camera.getParameters().getPreviewSize();
        boolean turned = displayOrientation == 90 || displayOrientation == 270;
        double pw = turned ? preview.height : preview.width;
        double ph = turned ? preview.width : preview.height;
        double scale = host.useFullBleedPreview() ? Math.max(width / pw, height / ph) : Math.min(width / pw, height / ph);
        return new int[] { (int) Math.round(pw * scale), (int) Math.round(ph * scale) };
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = resolveSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        setMeasuredDimension(width, height);
        int[] size = surfaceSize(width, height);
        surfaceView.measure(MeasureSpec.makeMeasureSpec(size[0], MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(size[1], MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        int[] size = surfaceSize(width, height);
        int left = (width - size[0]) / 2;
        int top = (height - size[1]) / 2;
        surfaceView.layout(left, top, left + size[0], top + size[1]);
    }
}
