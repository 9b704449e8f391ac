// Stand-in for the CWAC camera library (a camera fragment and view over android.hardware.Camera),
// which no registry serves: a plain version written from what VideoCaptureFragment and
// NewLiveshowActivity use. Member names are the ones those callers use.
// ZoomTransaction: one zoom request; onComplete runs when the camera reports the zoom stopped.
package com.commonsware.cwac.camera;

import android.hardware.Camera;

public class ZoomTransaction implements Camera.OnZoomChangeListener {
    public final Camera camera;
    public final int level;
    public Runnable onComplete = null;

    public ZoomTransaction(Camera camera, int level) {
        this.camera = camera;
        this.level = level;
    }

    @Override
    public void onZoomChange(int zoomValue, boolean stopped, Camera camera) {
        if (stopped && onComplete != null) {
            onComplete.run();
        }
    }
}
