/*
 * Main-thread side of the scan loop. It owns a DecodeThread and asks the CameraManager for one
 * preview frame at a time, sent to that thread's handler. A decode_failed message asks for the
 * next frame while running, decode_succeeded passes the result to CaptureActivity.handleDecode
 * without asking for more, and restart_preview resumes the loop. quit ends the thread and drops
 * any queued results.
 */
package com.bellenix.mallshow.scan.support;

import android.os.Handler;
import android.os.Message;

import com.bellenix.mallshow.R;
import com.bellenix.mallshow.scan.CaptureActivity;
import com.bellenix.mallshow.scan.camera.CameraManager;
import com.google.zxing.Result;

/**
 * Runs the scan on the UI thread side: starts the preview, asks the decode thread for frames until
 * one decodes, and hands the result to the activity.
 */
public final class CaptureActivityHandler extends Handler {

    private final CaptureActivity activity;
    private final CameraManager cameraManager;
    private final DecodeThread decodeThread;
    /**
     * Set to false by quit, so a decode_failed or restart_preview message that arrives late no
     * longer requests frames.
     */
    private boolean running;

    /**
     * decodeMode: 0x100 one-dimensional codes, 0x200 QR codes (768 = both).
     */
    public CaptureActivityHandler(CaptureActivity activity, CameraManager cameraManager, int decodeMode) {
        this.activity = activity;
        this.cameraManager = cameraManager;
        // The thread is started before the first frame request, because that request targets its
        // handler.
        decodeThread = new DecodeThread(activity, decodeMode);
        decodeThread.start();
        running = true;
        // The preview must be running before a frame can be requested. restartPreviewAndDecode
        // calls startPreview again, which does nothing because of the previewing guard.
        cameraManager.startPreview();
        restartPreviewAndDecode();
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == R.id.restart_preview) {
            restartPreviewAndDecode();
        } else if (message.what == R.id.decode_succeeded) {
            // The loop pauses here; a restart_preview message is needed to scan again.
            activity.handleDecode((Result) message.obj, message.getData());
        } else if (message.what == R.id.decode_failed) {
            if (running) {
                cameraManager.requestPreviewFrame(decodeThread.getHandler(), R.id.decode);
            }
        }
    }

    public void quit() {
        running = false;
        cameraManager.stopPreview();
        // The quit message makes DecodeHandler stop its looper, which ends the decode thread.
        Message.obtain(decodeThread.getHandler(), R.id.quit).sendToTarget();
        try {
            // Waits at most 500 ms; if the thread is still busy decoding, quit goes on without it.
            decodeThread.join(500L);
        } catch (InterruptedException e) {
            // continue
        }
        // Drops messages the decode thread may already have queued, so no result reaches the
        // activity after quit.
        removeMessages(R.id.decode_succeeded);
        removeMessages(R.id.decode_failed);
        removeMessages(R.id.restart_preview);
    }

    private void restartPreviewAndDecode() {
        if (running) {
            cameraManager.startPreview();
            cameraManager.requestPreviewFrame(decodeThread.getHandler(), R.id.decode);
        }
    }
}
