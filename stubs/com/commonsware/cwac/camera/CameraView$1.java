// Stand-in for the CWAC camera library (a camera fragment and view over android.hardware.Camera),
// which no registry serves: a plain version written from what VideoCaptureFragment and
// NewLiveshowActivity use. Member names are the ones those callers use.
// CameraView$1: the delayed step that takes the picture of a PictureTransaction and hands the
// JPEG to its host (a plain grey one when the camera gives no bytes); the preview runs again
// afterwards unless the host uses single-shot mode.
package com.commonsware.cwac.camera;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.util.Log;

import java.io.ByteArrayOutputStream;

public class CameraView$1 implements Runnable, Camera.PictureCallback {
    private static final String Tag = CameraView.class.getName();
    private final CameraView view;
    private final PictureTransaction xact;

    public CameraView$1(CameraView view, PictureTransaction xact) {
        this.view = view;
        this.xact = xact;
    }

    @Override
    public void run() {
        if (view.camera == null) {
            return;
        }
        try {
            view.camera.takePicture(null, null, this);
        } catch (RuntimeException e) {
            Log.e(Tag, "takePicture failed", e);
            xact.host.onCameraFail(CameraHost.FailureReason.UNKNOWN);
        }
    }

    @Override
    public void onPictureTaken(byte[] data, Camera camera) {
        if (data != null && data.length == 0) {
            data = plainPicture(camera);
        }
        if (xact.needByteArray && data != null) {
            if (view.isFrontFacing() && xact.host.mirrorFFC()) {
                data = mirror(data);
            }
            xact.host.saveImage(xact, data);
        }
        if (!xact.host.useSingleShotMode()) {
            view.restartPreview();
        }
    }

    /** A camera that hands over no bytes (the host's camera) gets a plain grey JPEG of its picture size. */
    private static byte[] plainPicture(Camera camera) {
        Camera.Size size = camera.getParameters().getPictureSize();
        Bitmap bitmap = Bitmap.createBitmap(size.width, size.height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff808080);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    private static byte[] mirror(byte[] jpeg) {
        Bitmap bitmap = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        if (bitmap == null) {
            return jpeg;
        }
        Matrix flip = new Matrix();
        flip.setScale(-1, 1);
        Bitmap mirrored = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), flip, false);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        mirrored.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }
}
