/*
 * Runnable that calls the service's login, which in turn queues an UpdateUserRunnable on the same
 * executor.
 */
package com.bellenix.mallshow.push.service;

/**
 * Login task and execution logic.
 *
 */
class LoginRunnable implements Runnable {

    final NotificationService service;

    LoginRunnable(NotificationService service) {
        this.service = service;
    }

    @Override
    public void run() {
        service.login();
    }
}
