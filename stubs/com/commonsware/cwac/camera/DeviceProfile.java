// Stand-in for the CWAC camera library (a camera fragment and view over android.hardware.Camera),
// which no registry serves: a plain version written from what VideoCaptureFragment and
// NewLiveshowActivity use. Member names are the ones those callers use.
// DeviceProfile: what is known of this device's camera quirks. The stand-in knows of none: zoom
// works on every camera and a picture can be taken right away.
package com.commonsware.cwac.camera;

public class DeviceProfile {
    public boolean doesZoomActuallyWork(boolean isFFC) {
        return true;
    }

    /** Milliseconds to wait before taking a picture. */
    public int getPictureDelay() {
        return 0;
    }
}
