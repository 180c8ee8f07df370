/*
 * Runnable that sends the updateXMPPUser request through ApiClient.requestAsync with the service
 * as context, delivering the result to an UpdateUserCallback bound to this task.
 */
package com.bellenix.mallshow.push.service;

import com.bellenix.mallshow.util.ApiClient;

/**
 * On update user task and execution logic.
 *
 */
class UpdateUserRunnable implements Runnable {

    final NotificationService service;

    UpdateUserRunnable(NotificationService service) {
        this.service = service;
    }

    @Override
    public void run() {
        ApiClient.requestAsync(service, false, "updateXMPPUser", true, null, new UpdateUserCallback(this));
    }
}
