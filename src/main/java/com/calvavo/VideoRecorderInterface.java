/*
 * Contract for sinks receiving raw preview frames and audio sample buffers.
 */
package com.calvavo;

import java.nio.ShortBuffer;

public interface VideoRecorderInterface {
    public void recordImage(byte[] data, int previewWidth, int previewHeight, int rotateType);
    public void recordSample(ShortBuffer sample);
}
