package com.bellenix.mallshow.util;

import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;

/**
 * Callback adapter that forwards the JSON result of a request to a {@link JsonListener}.
 *
 */
final class JsonCallbackAdapter implements FutureCallback<JsonObject> {

    /**
     * Indicates whether to dismiss the loading dialog when done.
     */
    final boolean dismissOnDone;

    /**
     * Optional listener to receive the callback notification.
     */
    final JsonListener listener;

    /**
     * Initialize adapter callback with default property values.
     */
    JsonCallbackAdapter(boolean dismissOnDone, JsonListener listener) {
        super();
        this.dismissOnDone = dismissOnDone;
        this.listener = listener;
    }

    /**
     * Dispatch to the right listener as a callback
     *
     * @param e
     * @param result
     */
    public void deliver(Exception e, JsonObject result) {

        if (dismissOnDone) {
            UiHelper.dismissLoading();
        }

        if (listener != null) {
            if (e == null && result != null) {
                listener.onSuccess(result);
            } else {
                listener.onFailure(result);
            }
        }
    }

    /**
     * Implements {@link com.koushikdutta.async.future.FutureCallback#onCompleted(Exception, Object)}
     */
    @Override
    public void onCompleted(Exception e, JsonObject result) {
        deliver(e, result);
    }
}
