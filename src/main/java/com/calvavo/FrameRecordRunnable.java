/*
 * Drains ImageRecorder's two shared frame queues into its recorder for as long as frameRecording
 * stays true. Each half of a pass takes the working queue and advances the index to the other
 * queue while holding the write lock. It then flushes the taken queue outside the lock, and a pass
 * does this twice, so both queues are flushed.
 */
package com.calvavo;

final class FrameRecordRunnable implements Runnable {
    final ImageRecorder imageRecorder;
    
    FrameRecordRunnable(ImageRecorder imageRecorder) {
    	this.imageRecorder = imageRecorder;
    }
    
	@Override
	public void run() {
		// Raises this thread to the platform's urgent-audio priority before encoding starts.
		android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_AUDIO);
		while (imageRecorder.frameRecording.get()) {
			long frameStart = System.currentTimeMillis(); 
				try {
					imageRecorder.working_frame_queue_lock.writeLock().lock(); 
					ImageRecorder.FrameQueue cur_frame_queue = ImageRecorder.frame_queue[imageRecorder.working_frame_queue_index]; 
					imageRecorder.working_frame_queue_index = (imageRecorder.working_frame_queue_index + 1) % 2;  
					imageRecorder.working_frame_queue_lock.writeLock().unlock();  
					imageRecorder.flushFrame(cur_frame_queue);  
					
					imageRecorder.working_frame_queue_lock.writeLock().lock();  
					cur_frame_queue = ImageRecorder.frame_queue[imageRecorder.working_frame_queue_index];    
					imageRecorder.working_frame_queue_index = (imageRecorder.working_frame_queue_index + 1) % 2;   
					imageRecorder.working_frame_queue_lock.writeLock().unlock();   
					imageRecorder.flushFrame(cur_frame_queue);   
				} catch (Exception ex) {
					ex.printStackTrace();
				}
		}
	}
}
