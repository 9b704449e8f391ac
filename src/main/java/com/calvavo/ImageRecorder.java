/*
 * Buffers raw single-plane frames in two static ring queues and writes them to an
 * FFmpegFrameRecorder. init starts a FrameRecordRunnable thread, which swaps the working queue
 * index under working_frame_queue_lock and calls flushFrame on the queue it took. flushFrame
 * replays the queue's frames in order through flushFrameData, then resets the queue. The queues
 * are static and shared by every instance. Each constructor call rebuilds them, sized from the
 * larger of the video and liveshow compress rates.
 */
package com.calvavo;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.bytedeco.javacv.FFmpegFrameRecorder;
import org.bytedeco.javacv.Frame;

public class ImageRecorder {
    private final static String Tag = ImageRecorder.class.getName(); 
    
	/**
	 * Two queues let one be flushed while the other is the working one chosen by
	 * working_frame_queue_index.
	 */
	static FrameQueue[] frame_queue = new FrameQueue[2];
	byte[] srcyuv_buffer = null;
	int working_frame_queue_index = 0;
	
	AtomicBoolean frameRecording = new AtomicBoolean(false);   
	ReadWriteLock working_frame_queue_lock = new ReentrantReadWriteLock();   
	
	Thread frameRecordThread = null;
	long startTime = 0;
	
	int width, height;
	/**
	 * With 30 slots per second, 3 seconds gives 90 frame slots per queue.
	 */
	private static int kCacheLength = 3;  // seconds
	
	FFmpegFrameRecorder recorder;
	
	public ImageRecorder(int width, int height, FFmpegFrameRecorder recorder) {
		this.width = width;
		this.height = height;
		this.recorder = recorder;
		initQueue();
	}

	/** Starts the thread that flushes queued frames to the recorder until frameRecording is cleared. */
	final void init() {
		frameRecording.set(true);
		frameRecordThread = new Thread(new FrameRecordRunnable(this));
		frameRecordThread.start();
	}
	
	// use the bigger height and width.
	static public void initQueue() {
		// Frame sizes scale a 720x1280 base by rate/10; a rate of 5 gives 360x640. The larger of
		// the two recorders' sizes is used, so either fits in a buffer.
		int videoCompressRate = VideoRecorder.getCompressRate();
		int liveCompressRate = LiveshowRecorder.getCompressRate();
		
		int liveshow_width = (liveCompressRate * 720 / 10);
		int liveshow_height = (liveCompressRate * 1280 / 10);
		
		int video_width = (videoCompressRate * 720/10);
		int video_height = (videoCompressRate * 1280/10);
		
		int width = Math.max(liveshow_width, video_width);
		int height = Math.max(liveshow_height, video_height);
		Log.i(Tag, "initQueue, videoCompressRate: "+ videoCompressRate+" liveCompressRate: "+liveCompressRate+" width:"+width+" height: "+height);
		for (int i=0; i<frame_queue.length; ++i) {
			frame_queue[i] = new FrameQueue(width, height);
		}
	}

	private void flushFrameData(FrameData d) {
		// Milliseconds since startTime are scaled by 1000 into the recorder's microsecond
		// timestamps. The timestamp is only moved forward, so a late or equal frame keeps the
		// current value.
		long t = 1000 * (d.timestamp - startTime);
		if (t > recorder.getTimestamp()) {
			recorder.setTimestamp(t);
		}
	    try {
			// Records one unsigned-byte, single-channel image whose stride equals width.
			recorder.recordImage(width, height, Frame.DEPTH_UBYTE, 1, width, 0, ByteBuffer.wrap(d.image));
	    } catch (Exception e) {
	    	e.printStackTrace();
	    	// An encoding failure is reported app-wide as a liveshow failure broadcast rather than
	    	// thrown.
	    	Context context = CalvaVoApplication.getContext();
			final Intent intent = new Intent("com.calvavo.broadcast_action_liveshow_status");
			intent.putExtra("kBroadcastLiveshowStatus", "kBroadcastLiveshowStatusFail");
			context.sendBroadcast(intent);
	    }
	}
	
	final void flushFrame(FrameQueue q) throws Exception {
		// If the buffer has not wrapped, slots 0..index-1 hold the frames in order. Otherwise the
		// oldest frame sits at index; with len 90 and index 10, replay starts at slot 10.
		if (q.size <= q.frame_data.length) {
			for (int i=0; i<q.index; ++i) {
				FrameData d = q.frame_data[i];
				flushFrameData(d);
			}
		} else {
			int len = q.frame_data.length;
			int index = q.index % len;
			for (int i=0; i<len; ++i) {
				FrameData d = q.frame_data[index];
				flushFrameData(d);
				index = (index + 1) % len;
			}
		}
		
		// Resetting size and index empties the queue for reuse.
		q.size = 0;
		q.index = 0; 
	}
	
    public final static class FrameData {
	    public FrameData(int width, int height) {
	    	// 1.5 bytes per pixel; 720x1280 gives 720*1280/2*3 = 1,382,400 bytes.
	    	image = new byte[width*height/2*3]; 
	    }
	    	
	    long timestamp;  
	    byte[] image = null;   
	} 
	    
	public final static class FrameQueue {    
		FrameQueue(int width, int height) {
			// Each slot's buffer is allocated once here and reused.
			frame_data = new FrameData[kCacheLength*30];   
			for (int i=0; i<frame_data.length; ++i) {
				frame_data[i] = new FrameData(width, height);
			}
		}    
		
	    FrameData[] frame_data = null;   
	    /**
	     * size counts frames written and may exceed the slot count once the ring wraps; index is
	     * the next slot position.
	     */
	    int size = 0;   
	    int index = 0;  
	}    
}
