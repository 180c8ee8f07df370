/*
 * Runnable that calls the service's connect, so the connect step can be queued on the service's
 * single-thread executor.
 */
package com.bellenix.mallshow.push.service;

/**
 * Connect task and execution logic.
 *
 */
class ConnectRunnable implements Runnable {

    final NotificationService service;

    ConnectRunnable(NotificationService service) {
        this.service = service;
    }

    @Override
    public void run() {
        service.connect();
    }
}
