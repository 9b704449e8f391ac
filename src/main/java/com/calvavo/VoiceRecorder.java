/*
 * Owns the microphone and shares it among any number of RecorderInterface subscribers. The first
 * addRecorder while idle submits a capture loop to a single-thread executor. The loop reads 44.1
 * kHz mono 16-bit PCM and hands each buffer to every subscriber while holding the recorderSet
 * lock, so add and remove wait until a delivery finishes. The loop ends when a read returns
 * nothing, when it fails, or when it finds the set empty; it then clears running and releases the
 * AudioRecord. checkPermission opens its own AudioRecord, apart from the loop.
 */
package com.calvavo;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import java.nio.ShortBuffer;
import java.util.HashSet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

// place to access AudioRecord, share reading object among multiple users!!!
class VoiceRecorder {
    private static final String Tag = VoiceRecorder.class.getName();

    /**
     * With one thread, capture loops run strictly one after another.
     */
    private ExecutorService audioThread = null;
    HashSet<RecorderInterface> recorderSet = new HashSet<RecorderInterface>();
    // guarded by recorderSet; true while a capture loop is submitted and has not ended
    private boolean running = false;

    private static VoiceRecorder instance = null;
    public interface RecorderInterface {
        void record(ShortBuffer audioBuffer);
    }

    private VoiceRecorder() {
        audioThread = Executors.newSingleThreadExecutor();
    }

    /**
     * Creates the shared instance on first use; synchronized so two threads cannot each create
     * one.
     */
    public synchronized static VoiceRecorder getInstance() {
        if ( instance == null ) {
            instance = new VoiceRecorder();
        }
        return instance;
    }

    /**
     * Opens the mic, reads up to ten buffers and returns true at the first non-zero sample, or
     * false if every sample read was zero. If startRecording throws IllegalStateException, the
     * record is released and the exception rethrown.
     */
    public synchronized static boolean checkPermission() {
        // reading data
        int frequency = 44100;
        int channelConfig = AudioFormat.CHANNEL_IN_MONO;
        int audioEncoding = AudioFormat.ENCODING_PCM_16BIT;
        int bufferSize = AudioRecord.getMinBufferSize(frequency, channelConfig, audioEncoding);

        AudioRecord audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, frequency, channelConfig, audioEncoding, bufferSize);
        try {
            audioRecord.startRecording();
        } catch (IllegalStateException e) {
            audioRecord.release();
            throw e;
        }
        // check data is 0?
        final short buffer[] = new short[bufferSize];
        for(int idx = 0; idx < 10; idx++) {
            int n = audioRecord.read(buffer, 0, bufferSize);
            // The sum restarts for each read. Because the method returns as soon as the sum is
            // positive, the sum holds at most one non-zero squared sample.
            int record = 0;
            for (int i = 0; i < n; i++) {
                record += buffer[i]*buffer[i];
                if (record > 0) {
                    // there is data.
                    audioRecord.stop();
                    audioRecord.release();
                    return true;
                }
            }
        }
        audioRecord.stop();
        audioRecord.release();
        return false;
    }

    /**
     * A subscriber joining while no capture loop runs starts one; later ones just
     * join it. Adding the same subscriber twice has no effect.
     */
    public final void addRecorder(final RecorderInterface record) {
        synchronized (recorderSet) {
            recorderSet.add(record);
            // Whether to submit depends on running, not on the set size. If a loop is still
            // running, it delivers to the new subscriber on its next read.
            if (!running) {
                running = true;
                // started submit job
                audioThread.submit(new Runnable() {
                    @Override
                    public void run() {
                        int bufferSize = 0;
                        ShortBuffer buffer = null;
                        AudioRecord audioRecord = null;
                        boolean ended = false;
                        try {
                            // Raises this executor thread to the urgent audio priority.
                            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_AUDIO);
                            // reading data
                            int frequency = 44100;
                            int channelConfig = AudioFormat.CHANNEL_IN_MONO;
                            int audioEncoding = AudioFormat.ENCODING_PCM_16BIT;

                            // getMinBufferSize returns a byte count, while the ShortBuffer holds
                            // that many 16-bit samples, so each read asks for up to that many
                            // samples.
                            bufferSize = AudioRecord.getMinBufferSize(frequency, channelConfig, audioEncoding);
                            buffer = ShortBuffer.allocate(bufferSize);

                            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, frequency, channelConfig, audioEncoding, bufferSize);
                            audioRecord.startRecording();

                            // A read of zero, or a negative error code, ends the loop.
                            while ((bufferSize = audioRecord.read(buffer.array(), 0, buffer.capacity())) > 0) {
                                final int len = bufferSize;
                                // Position and limit are reset on each pass, so subscribers see
                                // exactly the samples just read.
                                buffer.position(0).limit(len);
                                synchronized (recorderSet) {
                                    // The check comes after a read, so the mic is released one
                                    // buffer after the last subscriber leaves.
                                    if (recorderSet.isEmpty()) {
                                        running = false;
                                        ended = true;
                                        break;
                                    }
                                    for (RecorderInterface callback : recorderSet) {
                                        callback.record(buffer);
                                    }
                                }
                            }
                        }catch(Exception e){
                            e.printStackTrace();
                        }finally {
                            // A loop submitted from here on waits on the single thread until
                            // the mic below is released.
                            synchronized (recorderSet) {
                                // When the loop stopped on an empty set, it already cleared
                                // running under the lock. Otherwise running is cleared here, so
                                // the next addRecorder starts a new loop.
                                if (!ended) {
                                    running = false;
                                }
                            }
                            if (audioRecord != null) {
                                // stop() is called only on an initialized record; release runs in
                                // every case.
                                if (audioRecord.getState() == AudioRecord.STATE_INITIALIZED) {
                                    audioRecord.stop();
                                }
                                audioRecord.release();
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * Removing only unsubscribes; the loop notices an empty set on its next buffer.
     */
    public final void removeRecorder(RecorderInterface record) {
        synchronized(recorderSet) {
            recorderSet.remove(record);
        }
    }
}
