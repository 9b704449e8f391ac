// Stand-in for the native frame converter that the recorders use (a JNI library that can't be had
// here): a plain Java version of what BaseRecorder asks of it. It takes an NV21 camera preview
// frame, cuts out a rectangle, turns it upright by the given rotation and scales it (nearest
// pixel) into the recorder's frame, planar YUV420 (I420, FFmpeg's yuv420p) at the recorder's size.
package com.fuck;

public class DecodeYUV {

    /**
     * @param src           NV21 frame, srcWidth x srcHeight
     * @param cropX         left of the rectangle taken (even)
     * @param cropY         top of the rectangle taken (even)
     * @param rotatedWidth  the caller's width of the turned rectangle (rotatedHeight likewise);
     *                      the size that the rotation gives is used, so a frame that is not
     *                      turned keeps its shape
     * @param rotation      clockwise turn: 0, 90, 180 or 270
     * @param dst           I420 output, dstWidth x dstHeight (dstWidth * dstHeight * 3 / 2 bytes)
     * @param argb          an extra ARGB copy; not made by this stand-in, so it must be null
     * @param work          buffer for the turned rectangle in I420, cropWidth * cropHeight * 3 / 2
     *                      bytes; a new one is used when it is null or too small
     */
    public void processYUV(byte[] src, int srcWidth, int srcHeight, int cropX, int cropY, int cropWidth,
            int cropHeight, int rotatedWidth, int rotatedHeight, int rotation, int dstWidth, int dstHeight,
            byte[] dst, int[] argb, byte[] work) {
        if (argb != null) {
            throw new UnsupportedOperationException("ARGB output is not made");
        }
        rotation = ((rotation % 360) + 360) % 360;
        boolean turned = rotation == 90 || rotation == 270;
        int rw = turned ? cropHeight : cropWidth;
        int rh = turned ? cropWidth : cropHeight;
        if (work == null || work.length < rw * rh * 3 / 2) {
            work = new byte[rw * rh * 3 / 2];
        }

        // Pass 1: the rectangle, turned upright, into work as I420 (rw x rh).
        int srcChroma = srcWidth * srcHeight;
        int workU = rw * rh;
        int workV = workU + (rw / 2) * (rh / 2);
        for (int y = 0; y < rh; y++) {
            for (int x = 0; x < rw; x++) {
                int sx, sy;
                switch (rotation) {
                    case 90:  sx = y;                  sy = cropHeight - 1 - x; break;
                    case 180: sx = cropWidth - 1 - x;  sy = cropHeight - 1 - y; break;
                    case 270: sx = cropWidth - 1 - y;  sy = x;                  break;
                    default:  sx = x;                  sy = y;                  break;
                }
                sx += cropX;
                sy += cropY;
                work[y * rw + x] = src[sy * srcWidth + sx];
                if ((x & 1) == 0 && (y & 1) == 0 && x / 2 < rw / 2 && y / 2 < rh / 2) {
                    // NV21 keeps V then U for each 2x2 block.
                    int c = srcChroma + (sy / 2) * srcWidth + (sx / 2) * 2;
                    int w = (y / 2) * (rw / 2) + x / 2;
                    work[workV + w] = src[c];
                    work[workU + w] = src[c + 1];
                }
            }
        }

        // Pass 2: scale work to dst.
        int dstU = dstWidth * dstHeight;
        int dstV = dstU + (dstWidth / 2) * (dstHeight / 2);
        for (int y = 0; y < dstHeight; y++) {
            int wy = y * rh / dstHeight;
            for (int x = 0; x < dstWidth; x++) {
                dst[y * dstWidth + x] = work[wy * rw + x * rw / dstWidth];
            }
        }
        int cw = dstWidth / 2, ch = dstHeight / 2, rcw = rw / 2, rch = rh / 2;
        for (int y = 0; y < ch; y++) {
            int wy = y * rch / ch;
            for (int x = 0; x < cw; x++) {
                int w = wy * rcw + x * rcw / cw;
                dst[dstU + y * cw + x] = work[workU + w];
                dst[dstV + y * cw + x] = work[workV + w];
            }
        }
    }
}
