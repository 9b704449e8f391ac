/*
 * Runs a recording session around an FFmpegFrameRecorder that a subclass supplies. start() does
 * setup on a background task: the subclass initRecorder, then the recorder's start, then the image
 * and sample sub-recorders. stop() stops the sample recorder, then the image recorder, then
 * releases the recorder. recordImage and recordSample are called from capture callbacks and copy
 * each frame or audio buffer into the next slot of the shared ring-buffer queues. initLock
 * serialises setup and teardown, while recordingLock lets record calls run together and makes
 * start and stop change isRecording under its write lock.
 */
package com.calvavo;

import android.os.AsyncTask;

import com.fuck.DecodeYUV;

import java.nio.ShortBuffer;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.bytedeco.javacv.FFmpegFrameRecorder;

public abstract class BaseRecorder
{   
    private static final String Tag = BaseRecorder.class.getName();
    
    /**
     * Static, so the first recorder built in the process initialises the shared sample and image
     * queues, and later instances skip this.
     */
    private static boolean init = false;
    
    private long           startTime = 0;
    /**
     * Set by the first image received while recording; until then recordSample drops audio.
     */
    private volatile boolean         beginRecordImage;
    /**
     * Set by the first queued audio buffer; until then each image only moves the shared start time
     * and is not queued.
     */
    private volatile boolean         beginRecordSample;
    
    private Object initLock = new Object();
    /**
     * initRecorder is true while the subclass recorder and both sub-recorders are set up, guarded
     * by initLock; isRecording is the flag record calls check, guarded by recordingLock.
     */
    private boolean initRecorder = false;
    private boolean isRecording = false;
    private ReadWriteLock recordingLock = new ReentrantReadWriteLock();
    
    /**
     * Each listener fires at most once and is cleared after it fires.
     */
    volatile PrepareListener prepareListener = null;
    volatile CompletionListener completionListener = null;
    
    private ImageRecorder imageRecorder = null;
    private SampleRecorder sampleRecorder = null;
    
    private final class AsyncStart extends AsyncTask
    {
        @Override
        protected final Object doInBackground(Object... params) 
        {
            return asyncInit();
        }
        
        @Override
        protected final void onPostExecute(Object result)
        {
            // A failed setup leaves isRecording false and never calls the prepare listener.
            if ((Boolean)result)
            {
                // isRecording is set only after setup succeeded and while it is still in place, so
                // record calls never see null sub-recorders.
                synchronized (initLock)
                {
                    recordingLock.writeLock().lock();
                    isRecording = initRecorder;
                    recordingLock.writeLock().unlock();
                }
                
                if (prepareListener != null)
                {
                    prepareListener.onPrepare();
                    prepareListener = null;
                }
            }
        }
    }
    
    private final class AsyncStop extends AsyncTask
    {
        @Override
        protected final Object doInBackground(Object... params) 
        {   
            // isRecording is cleared first under the write lock, which waits for record calls
            // already holding the read lock, so none is still touching the sub-recorders when they
            // are nulled below.
            recordingLock.writeLock().lock();
            isRecording = false;
            recordingLock.writeLock().unlock();
            
            synchronized (initLock)
            {
                // If setup never succeeded, nothing is torn down, but the completion listener
                // still fires.
                if (initRecorder)
                {
                    SampleRecorder local_sampleRecorder = sampleRecorder;
                    // Each worker thread is joined before releaseRecorder runs, so neither thread
                    // is still running when the recorder is released.
                    local_sampleRecorder.sampleRecording.set(false);
                    if (local_sampleRecorder.sampleRecordThread != null)
                    {
                        try
                        {
                            local_sampleRecorder.sampleRecordThread.join();
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                        local_sampleRecorder.sampleRecordThread = null;
                    }
                    sampleRecorder = null;
                    
                    ImageRecorder local_imageRecorder = imageRecorder;
                    local_imageRecorder.frameRecording.set(false);
                    if (local_imageRecorder.frameRecordThread != null)
                    {
                        try
                        {
                            local_imageRecorder.frameRecordThread.join();
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                        local_imageRecorder.frameRecordThread = null;
                    }
                    imageRecorder = null;
                    
                    // A release failure is only logged; the state is still reset so a later
                    // start() can set up again.
                    try
                    {
                        releaseRecorder();
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                    
                    startTime = 0;
                    initRecorder = false;
                }
            }
            
            return null;
        }
        
        @Override
        protected final void onPostExecute(Object result)
        {
            if (completionListener != null)
            {
                completionListener.onComplete();
                completionListener = null;
            }
        }
    }
    
    public interface PrepareListener
    {
        void onPrepare();
    }
    
    public interface CompletionListener
    {
        void onComplete();
    }
    
    protected abstract FFmpegFrameRecorder getRecorder();
    protected abstract int getWidth();
    protected abstract int getHeight();
    
    protected abstract void initRecorder() throws Exception;
    protected abstract void releaseRecorder() throws Exception;
    
    protected BaseRecorder()
    {
        if (!init)
        {
            init = true;
            SampleRecorder.initQueue();
            ImageRecorder.initQueue();
        }
    }
    
    public final void stop()
    {
        // Returns at once; teardown runs on a background task, and completionListener fires on the
        // UI thread when it ends.
        new AsyncStop().execute(); 
    }
    
    public final void start()
    {
        new AsyncStart().execute();
    }
    
    /**
     * Returns true if setup already happened, so a second start() does no setup but still turns
     * recording on and fires the prepare listener.
     */
    private boolean asyncInit()
    {
        synchronized (initLock)
        {
            if (!initRecorder)
            {
                try
                {
                    initRecorder();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    return false;
                }
                
                // This startTime is provisional: recordImage moves it to each frame's time until
                // audio begins.
                startTime = System.currentTimeMillis();
                beginRecordImage = false;
                beginRecordSample = false;
                try
                {
                    getRecorder().start();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    // If the FFmpeg recorder fails to start, the subclass resources are released
                    // and initRecorder stays false, so start() can be retried.
                    try
                    {
                        releaseRecorder();
                    }
                    catch (Exception releaseException)
                    {
                        releaseException.printStackTrace();
                    }
                    return false;
                }
                
                // The sub-recorders are built only after the recorder started, and initRecorder is
                // set last, so teardown only runs against a complete set.
                imageRecorder = new ImageRecorder(getWidth(), getHeight(), getRecorder());
                imageRecorder.init();
                
                sampleRecorder = new SampleRecorder(getRecorder());
                sampleRecorder.init();
                
                initRecorder = true;
            }
        }
        return true;
    }
    
    public final void recordSample(ShortBuffer data)
    {
        recordingLock.readLock().lock();
        if (isRecording)
        {
            // Audio that arrives before the first image is dropped.
            if (beginRecordImage)
            {
                beginRecordSample = true;
                
                SampleRecorder local_sampleRecorder = sampleRecorder;
                long sampleTime = System.currentTimeMillis();
                // The working queue's read lock is held for the whole slot write, so a holder of
                // its write lock never sees a half-written slot.
                local_sampleRecorder.working_sample_queue_lock.readLock().lock();
                SampleRecorder.SampleQueue queue = SampleRecorder.sample_queue[local_sampleRecorder.working_sample_queue_index];
                SampleRecorder.SampleData sampleData = queue.sample_data[queue.index];
                sampleData.timestamp = sampleTime;
                // Expects the buffer at position 0 with a limit no larger than the slot's sample
                // array; otherwise get throws.
                sampleData.data_length = data.limit();
                data.get(sampleData.sample, 0, sampleData.data_length);
                // advance the ring buffer slot
                queue.index = (queue.index + 1) % queue.sample_data.length;
                // size grows by one on every write and is not capped here; in a 4-slot queue,
                // index 3 wraps to (3+1)%4 = 0.
                queue.size++;
                local_sampleRecorder.working_sample_queue_lock.readLock().unlock();
            }
        }
        
        recordingLock.readLock().unlock();
    }
    
    public final void recordImage(byte[] data, int previewWidth, int previewHeight, int rotateType)
    {
        recordingLock.readLock().lock();
        if (!isRecording)
        {
            recordingLock.readLock().unlock();
            return;
        }
        
        long curTime = System.currentTimeMillis();
        
        beginRecordImage = true;
        
        // Until audio has started, each frame only moves the shared start time to now and is not
        // queued, so the start time ends at the last frame seen before the first audio buffer.
        if (!beginRecordSample)
        {
            startTime = curTime;
            sampleRecorder.startTime = startTime;
            imageRecorder.startTime = startTime;
        }
        else
        {
            ImageRecorder local_imageRecorder = imageRecorder;
            local_imageRecorder.working_frame_queue_lock.readLock().lock();
            long frameTime = System.currentTimeMillis();
            ImageRecorder.FrameQueue queue = ImageRecorder.frame_queue[local_imageRecorder.working_frame_queue_index];
            // YUV420 source buffer: width * height * 3 / 2 bytes
            if (local_imageRecorder.srcyuv_buffer == null
                    || local_imageRecorder.srcyuv_buffer.length != previewWidth * previewHeight / 2 * 3)
            {
                // For a 640x480 preview this is 640*480/2*3 = 460800 bytes; the buffer is
                // reallocated only when the preview size changes.
                local_imageRecorder.srcyuv_buffer = new byte[previewWidth * previewHeight / 2 * 3];
            }
            ImageRecorder.FrameData frameData = queue.frame_data[queue.index];
            frameData.timestamp = frameTime;
            // processYUV is given the preview size, rotateType, the sub-recorder's width and
            // height, the slot's image array and srcyuv_buffer as scratch.
            new DecodeYUV().processYUV(data, previewWidth, previewHeight, 0, 0, previewWidth, previewHeight,
                    previewHeight, previewWidth, rotateType, local_imageRecorder.width, local_imageRecorder.height,
                    frameData.image, null, local_imageRecorder.srcyuv_buffer);
            // advance the ring buffer slot
            queue.index = (queue.index + 1) % queue.frame_data.length;
            // As with audio, size increases on every write without a cap.
            queue.size++;
            local_imageRecorder.working_frame_queue_lock.readLock().unlock();
        }
        
        recordingLock.readLock().unlock();
        return;
    }
}
