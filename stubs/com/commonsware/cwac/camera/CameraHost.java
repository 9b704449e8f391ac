// Stand-in for the CWAC camera library (a camera fragment and view over android.hardware.Camera),
// which no registry serves: a plain version written from what VideoCaptureFragment and
// NewLiveshowActivity use. Member names are the ones those callers use.
// CameraHost: what the camera view asks of the app: which camera, how to set it up, where a
// picture goes and what to do when the camera fails.
package com.commonsware.cwac.camera;

import android.hardware.Camera;

public interface CameraHost extends Camera.AutoFocusCallback {
    enum FailureReason {
        /** The device reports no camera of any kind. */
        NO_CAMERAS_REPORTED,
        /** The camera is there but could not be opened (e.g. another app holds it). */
        UNKNOWN
    }

    /** The id of the camera to open, or -1 when there is none. */
    int getCameraId();

    DeviceProfile getDeviceProfile();

    boolean useFrontFacingCamera();

    /** Whether a front-camera picture is saved mirrored, as the user saw it in the preview. */
    boolean mirrorFFC();

    /** Whether the preview stays stopped after a picture, until restartPreview. */
    boolean useSingleShotMode();

    /** Whether the preview fills the whole view (cropping) rather than fitting inside it. */
    boolean useFullBleedPreview();

    /** Called with the JPEG of a picture taken. */
    void saveImage(PictureTransaction xact, byte[] image);

    void autoFocusAvailable();

    void autoFocusUnavailable();

    void onCameraFail(FailureReason reason);

    /** The preview settings to use; called once the camera is open, before the preview starts. */
    Camera.Parameters adjustPreviewParameters(Camera.Parameters parameters);
}
