/*
 * Feeds queued audio sample buffers to an FFmpegFrameRecorder from a background thread. initQueue
 * fills two static queues with 30 preallocated buffers each, and they must exist before the
 * consumer runs. init starts SampleConsumer, which takes the working queue index under the write
 * lock, advances it, and then flushes the chosen queue outside the lock, where flushSample empties
 * it and resets its counters. Each flushed buffer moves the recorder's timestamp forward relative
 * to startTime. A failed recording call is printed and broadcast as a liveshow failure status.
 */
package com.calvavo;

import android.content.Context;
import android.content.Intent;
import android.media.AudioRecord;
import android.os.Process;

import java.nio.ShortBuffer;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.bytedeco.javacv.FFmpegFrameRecorder;

public class SampleRecorder {

    private final static String Tag = SampleRecorder.class.getName();

    private FFmpegFrameRecorder recorder = null;
    /**
     * Slot count per queue, read when a SampleQueue is built, so a change affects only queues
     * created afterwards.
     */
    private static int kSampleCacheLength = 30;

    /**
     * Static, so every SampleRecorder shares these two queues; the consumer alternates between
     * slot 0 and slot 1.
     */
    static SampleQueue[] sample_queue = new SampleQueue[2];

    /**
     * Toggles 0, 1, 0 through (i + 1) % 2 and is changed only while the write lock is held in run.
     */
    int      working_sample_queue_index = 0;
    AtomicBoolean sampleRecording   = new AtomicBoolean(false);
    ReadWriteLock working_sample_queue_lock = new ReentrantReadWriteLock();

    /**
     * Must be in the same unit as SampleData.timestamp; with the default 0, timestamps are taken
     * as absolute.
     */
    long        startTime = 0;
    Thread      sampleRecordThread = null;

    /// API objects construction routines

    public SampleRecorder (FFmpegFrameRecorder recorder) {

        this.recorder = recorder;
    }

    /// Starts the thread that flushes queued samples to the recorder until sampleRecording is cleared.
    final void init() {
        sampleRecording.set(true);
        sampleRecordThread = new Thread(new SampleConsumer(this));
        sampleRecordThread.start();
    }

    /**
     * sample has a fixed capacity, and data_length says how many of its shorts are valid; a slot
     * that was never filled flushes an empty buffer.
     */
    public static final class SampleData {
        short     []sample;
        int       data_length;
        long      timestamp;
        public SampleData (int sample_length) {
            sample = new short[sample_length];
            data_length = 0;
        }
    }

    /**
     * index is the next slot to write; size counts writes since the last flush and can exceed the
     * slot count once writing wraps, which is what picks flushSample's path.
     */
    public static final class SampleQueue {
        SampleData []sample_data = null;
        int        size = 0;
        int        index = 0;

        SampleQueue (int buffer_length) {

            sample_data = new SampleData[kSampleCacheLength];
            for (int i = 0; i < sample_data.length; ++i) {
                sample_data[i] = new SampleData (buffer_length);
            }
        }
    };

    /// API for singleton initialization routine.
    public static void initQueue() {

        // Each slot's array length is the value getMinBufferSize returns for these arguments; a
        // negative error value would make the array allocation throw.
        int buffer_length = AudioRecord.getMinBufferSize(44100,
                16,
                2);

        for (int i = 0; i < sample_queue.length; i++) {

            // Every call replaces both queues, so any samples not yet flushed are dropped.
            sample_queue[i] = new SampleQueue(buffer_length);
        }
    }

    /// API for recording routine.

    private void flushSampleData (SampleData sample_data) {

        try {

            // Timestamp relative to startTime, in microseconds. The recorder's timestamp only moves forward.
            // For example, startTime 1000 and timestamp 1500 give 500000, which is applied only if
            // the recorder is below 500000.
            long t = 1000 * (sample_data.timestamp - startTime);
            if (t > recorder.getTimestamp()) {
                recorder.setTimestamp(t);
            }

            recorder.recordSamples (ShortBuffer.wrap(sample_data.sample,
                            0,
                            sample_data.data_length));
        } catch (Exception ex) {

            // The failure does not stop the flush loop; each failing buffer sends its own
            // broadcast, up to 30 per queue.
            ex.printStackTrace();
            Context context = CalvaVoApplication.getContext();
            Intent intent = new Intent("com.calvavo.broadcast_action_liveshow_status");
            intent.putExtra("kBroadcastLiveshowStatus", "kBroadcastLiveshowStatusFail");
            context.sendBroadcast(intent);

        }
    }

    /// flush sample routine.
    final void  flushSample (SampleQueue q) throws Exception{

        // While size has not exceeded the slot count, slots 0 to index-1 are written in order.
        // Past that, all slots are visited once, starting at index, the oldest sample; with 30
        // slots and index 5, that is 5..29 and then 0..4.
        if (q.size <= q.sample_data.length) {
            for (int i = 0; i < q.index; ++i) {
                SampleData sample_data = q.sample_data[i];
                flushSampleData(sample_data);
            }
        } else {
            int length = q.sample_data.length;
            int index = q.index % length;
            for (int i = 0; i < length; ++i) {
                SampleData sample_data = q.sample_data[index];
                flushSampleData(sample_data);
                index = (index + 1) % length;
            }
        }

        q.size = 0;
        q.index = 0;
    }

    private static final class SampleConsumer implements Runnable {
        final SampleRecorder sampleRecorder;

        SampleConsumer(SampleRecorder sampleRecorder) {
            this.sampleRecorder = sampleRecorder;
        }

        @Override
        public final void run() {
            // Urgent-audio priority lets the flusher be scheduled ahead of ordinary threads.
            Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_AUDIO);
            // The flag is checked only between passes, so clearing it still lets the current pass
            // flush both queues.
            while (this.sampleRecorder.sampleRecording.get()) {
                try {
                    SampleRecorder.SampleQueue q;
                    SampleRecorder.SampleQueue q2;
                    // The lock is held just to read and advance the index, so other holders of the
                    // lock are not blocked during the slow recorder call.
                    this.sampleRecorder.working_sample_queue_lock.writeLock().lock();
                    q = SampleRecorder.sample_queue[this.sampleRecorder.working_sample_queue_index];
                    this.sampleRecorder.working_sample_queue_index = (this.sampleRecorder.working_sample_queue_index + 1) % 2;
                    this.sampleRecorder.working_sample_queue_lock.writeLock().unlock();
                    this.sampleRecorder.flushSample(q);
                    this.sampleRecorder.working_sample_queue_lock.writeLock().lock();
                    // Takes the other queue, so each pass flushes both: index 0 gives queue 0,
                    // then index 1 gives queue 1, and the index ends at 0 again.
                    q2 = SampleRecorder.sample_queue[this.sampleRecorder.working_sample_queue_index];
                    this.sampleRecorder.working_sample_queue_index = (this.sampleRecorder.working_sample_queue_index + 1) % 2;
                    this.sampleRecorder.working_sample_queue_lock.writeLock().unlock();
                    this.sampleRecorder.flushSample(q2);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }
}
