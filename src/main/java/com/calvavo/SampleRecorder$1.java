package com.calvavo;

import android.os.Process;

/**
 * Consumer loop that runs while sampleRecording is true. Each pass flushes both queues in turn.
 */
final class SampleRecorder$1 implements Runnable {
    final SampleRecorder sampleRecorder;

    SampleRecorder$1(SampleRecorder sampleRecorder) {
        this.sampleRecorder = sampleRecorder;
    }

    @Override
    public final void run() {
        Process.setThreadPriority(-19);
        while (this.sampleRecorder.sampleRecording.get()) {
            long consume_start_time = System.currentTimeMillis();
            try {
                SampleRecorder.SampleQueue q;
                SampleRecorder.SampleQueue q2;
                // The write lock is held only for the index switch, so flushSample runs outside
                // the lock.
                this.sampleRecorder.working_sample_queue_lock.writeLock().lock();
                q = SampleRecorder.sample_queue[this.sampleRecorder.working_sample_queue_index];
                // Toggles the working index between 0 and 1.
                this.sampleRecorder.working_sample_queue_index = (this.sampleRecorder.working_sample_queue_index + 1) % 2;
                this.sampleRecorder.working_sample_queue_lock.writeLock().unlock();
                this.sampleRecorder.flushSample(q);
                this.sampleRecorder.working_sample_queue_lock.writeLock().lock();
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
