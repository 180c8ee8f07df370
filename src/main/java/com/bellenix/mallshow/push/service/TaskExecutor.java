/*
 * Submits runnables to the service's executor only while it is neither shut down nor terminated
 * and the task is non-null; otherwise it returns null rather than letting the executor throw
 * RejectedExecutionException.
 */
package com.bellenix.mallshow.push.service;

import java.util.concurrent.Future;

public class TaskExecutor {

    final NotificationService service;

    public TaskExecutor(NotificationService service) {
        this.service = service;
    }

    public Future<?> submit(Runnable task) {
        Future<?> result = null;

        if (!service.executor.isTerminated() && !service.executor.isShutdown() && task != null) {
            result = service.executor.submit(task);
        }

        return result;
    }
}
