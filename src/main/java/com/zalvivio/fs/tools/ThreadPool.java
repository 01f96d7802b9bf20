/*
 * Holds one process-wide executor with four fixed threads, so any further tasks wait in its queue.
 */
package com.zalvivio.fs.tools;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The pool the engines run their requests on.
 */
public class ThreadPool {
	private static final ThreadPool POOL = new ThreadPool();
	private final ExecutorService executor = Executors.newFixedThreadPool(4);

	public static ThreadPool getThreadPool() {
		return POOL;
	}

	public void addTask(Runnable task) {
		// Returns at once, and the task runs later on a pool thread.
		executor.execute(task);
	}
}
