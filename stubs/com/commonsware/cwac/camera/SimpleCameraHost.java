// Stand-in for the CWAC camera library (a camera fragment and view over android.hardware.Camera),
// which no registry serves: a plain version written from what VideoCaptureFragment and
// NewLiveshowActivity use. Member names are the ones those callers use.
// SimpleCameraHost: a CameraHost with plain answers that the app's host extends; the app says
// where pictures go (saveImage).
package com.commonsware.cwac.camera;

import android.content.Context;
import android.hardware.Camera;
import android.util.Log;

public abstract class SimpleCameraHost implements CameraHost {
    private static final String Tag = SimpleCameraHost.class.getName();
    private static final DeviceProfile kProfile = new DeviceProfile();

    private boolean fullBleedPreview = false;

    /** The context is taken in the callers' form; nothing here needs it. */
    public SimpleCameraHost(Context context) {
    }

    /** Holds a host while the caller sets it up. */
    public static class Builder {
        private final SimpleCameraHost host;

        public Builder(SimpleCameraHost host) {
            this.host = host;
        }

        /** Whether the preview fills the whole view. */
        public Builder useFullBleedPreview(boolean useFullBleedPreview) {
            host.fullBleedPreview = useFullBleedPreview;
            return this;
        }

        public SimpleCameraHost build() {
            return host;
        }
    }

    /** The first camera facing the asked way, else the first camera, else -1. */
    @Override
    public int getCameraId() {
        int count = Camera.getNumberOfCameras();
        int wanted = useFrontFacingCamera() ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < count; i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == wanted) {
                return i;
            }
        }
        return count > 0 ? 0 : -1;
    }

    @Override
    public DeviceProfile getDeviceProfile() {
        return kProfile;
    }

    @Override
    public boolean useFrontFacingCamera() {
        return false;
    }

    @Override
    public boolean mirrorFFC() {
        return false;
    }

    @Override
    public boolean useSingleShotMode() {
        return false;
    }

    @Override
    public boolean useFullBleedPreview() {
        return fullBleedPreview;
    }

    @Override
    public void autoFocusAvailable() {
    }

    @Override
    public void autoFocusUnavailable() {
    }

    @Override
    public void onCameraFail(FailureReason reason) {
        Log.e(Tag, "camera failed: " + reason);
    }

    @Override
    public Camera.Parameters adjustPreviewParameters(Camera.Parameters parameters) {
        return parameters;
    }

    @Override
    public void onAutoFocus(boolean success, Camera camera) {
    }

    /** Called by a host whose saveImage could not write the picture. */
    public void handleException(Exception e) {
        Log.e(Tag, "the picture could not be saved");
    }
}
