/*
 * Runnable that disconnects the service's XmppManager directly; onStart queues it first, so each
 * new connect follows a disconnect.
 */
package com.bellenix.mallshow.push.service;

/**
 * Disconnect task and execution logic.
 *
 */
class DisconnectRunnable implements Runnable {

    final NotificationService service;

    DisconnectRunnable(NotificationService service) {
        this.service = service;
    }

    @Override
    public void run() {
        service.connection.disconnect();
    }
}
