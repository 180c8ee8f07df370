/*
 * One-shot camera preview callback that forwards a frame's bytes to a handler as one message,
 * together with the resolution stored when the frame was requested.
 */
package com.bellenix.mallshow.scan.camera;

import android.graphics.Point;
import android.hardware.Camera;
import android.os.Handler;

/**
 * Forwards one preview frame to the decode handler.
 */
final class PreviewCallback implements Camera.PreviewCallback {

    private final Handler handler;
    private final int what;
    /**
     * The resolution is captured at request time, in landscape pixels, and is used as the frame's
     * width and height.
     */
    private final Point resolution;

    PreviewCallback(Handler handler, int what, Point resolution) {
        this.handler = handler;
        this.what = what;
        this.resolution = resolution;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (handler != null && resolution != null) {
            // arg1 and arg2 carry that stored width and height. Nothing is sent when either the
            // handler or the resolution is null, and the frame is then dropped.
            handler.obtainMessage(what, resolution.x, resolution.y, data).sendToTarget();
        }
    }
}
