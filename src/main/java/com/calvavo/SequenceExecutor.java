package com.calvavo;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * Runs background tasks on a few looper threads. Tasks pushed with the same key run one after
 * another on the same thread; tasks with other keys, or none, may run side by side. Each thread
 * has a Looper, so a task may register listeners that call back on it.
 */
public final class SequenceExecutor {
	private static final String Tag = SequenceExecutor.class.getName();
	private static final int kThreadCount = 4;

	private static SequenceExecutor instance = null;

	private final Handler[] handlers = new Handler[kThreadCount];
	private int next = 0;

	private SequenceExecutor() {
		for (int i = 0; i < kThreadCount; i++) {
			HandlerThread thread = new HandlerThread(Tag + "-" + i);
			thread.start();
			handlers[i] = new Handler(thread.getLooper());
		}
	}

	public static synchronized SequenceExecutor getInstance() {
		if (instance == null) {
			instance = new SequenceExecutor();
		}
		return instance;
	}

	public final synchronized void pushTask(Runnable task) {
		handlers[next].post(task);
		next = (next + 1) % kThreadCount;
	}

	public final void pushTask(Runnable task, String key) {
		handlers[(key.hashCode() & 0x7fffffff) % kThreadCount].post(task);
	}
}
