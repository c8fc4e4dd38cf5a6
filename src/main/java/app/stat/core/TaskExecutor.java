/*
 * Wraps one single-thread executor, so submitted tasks run one at a time in submission order.
 */
package app.stat.core;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TaskExecutor {
	public ExecutorService executor = null;

	public TaskExecutor() {
		executor = Executors.newSingleThreadExecutor();
	}
}
