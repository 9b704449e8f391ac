// Stand-in for the CWAC camera library (a camera fragment and view over android.hardware.Camera),
// which no registry serves: a plain version written from what VideoCaptureFragment and
// NewLiveshowActivity use. Member names are the ones those callers use.
// PictureTransaction: one picture request: which host gets it, on which view, in which forms.
package com.commonsware.cwac.camera;

public class PictureTransaction {
    public final CameraHost host;
    public CameraView cameraView;
    /** Asked for by the caller; this stand-in hands pictures to the host as JPEG bytes only. */
    public boolean needBitmap = false;
    public boolean needByteArray = true;

    public PictureTransaction(CameraHost host) {
        this.host = host;
    }
}
