/*
 * Task counter kept on the service and guarded by locking the service's TaskCounter instance.
 * increment and decrement both adjust service.taskCounter.taskCount under that lock and log a
 * message.
 */
package com.bellenix.mallshow.push.service;

import android.util.Log;

public class TaskCounter {
    public int taskCount;

    final NotificationService service;

    public TaskCounter(NotificationService service) {
        this.service = service;
        taskCount = 0;
    }

    public void increment() {
        synchronized (service.taskCounter) {
            service.taskCounter.taskCount += 1;
            Log.d(service.tag, "Incremented task count to " + taskCount);
        }
    }

    public void decrement() {
        synchronized (service.taskCounter) {
            service.taskCounter.taskCount -= 1;
            Log.d(service.tag, "Decremented task count to " + taskCount);
        }
    }
}
