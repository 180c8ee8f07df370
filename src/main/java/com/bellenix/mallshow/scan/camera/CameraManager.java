/*
 * Wraps the scanner's android.hardware.Camera and keeps its state behind synchronized methods.
 * openDriver opens the camera and fixes the preview size, startPreview and stopPreview track
 * whether frames flow, and requestPreviewFrame hands one frame to a handler. closeDriver releases
 * the camera and resets the preview flag, so the usual order is open, start, request repeatedly,
 * stop, close.
 */
package com.bellenix.mallshow.scan.camera;

import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Handler;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * Opens the back camera for the scanner, runs its preview in portrait and hands single preview
 * frames to a handler for decoding.
 */
public final class CameraManager {

    private final Context context;
    private Camera camera;
    private Point cameraResolution;
    /**
     * True only between startPreview and stopPreview or closeDriver; frame requests are ignored
     * while it is false.
     */
    private boolean previewing;

    public CameraManager(Context context) {
        this.context = context;
    }

    /**
     * Reuses an already open camera and only rebinds the surface and parameters, so calling it
     * twice does not open a second camera.
     */
    public synchronized void openDriver(SurfaceHolder holder) throws IOException {
        Camera theCamera = camera;
        if (theCamera == null) {
            theCamera = Camera.open();
            // Camera.open returns null when the device has no back camera; that case is reported
            // as an IOException.
            if (theCamera == null) {
                throw new IOException("No camera");
            }
            camera = theCamera;
        }
        theCamera.setPreviewDisplay(holder);
        // This turns only the on-screen preview 90 degrees for portrait. Preview frame bytes stay
        // landscape, which is why the decoder rotates them.
        theCamera.setDisplayOrientation(90);
        Camera.Parameters parameters = theCamera.getParameters();
        // Continuous focus is set only when the camera lists it; otherwise the camera's default
        // focus mode stays in place.
        if (parameters.getSupportedFocusModes() != null && parameters.getSupportedFocusModes()
                .contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            theCamera.setParameters(parameters);
        }
        // The parameters are read again after setParameters, so the stored size is what the camera
        // actually uses, kept as landscape width by height.
        Camera.Size size = theCamera.getParameters().getPreviewSize();
        cameraResolution = new Point(size.width, size.height);
    }

    public synchronized boolean isOpen() {
        return camera != null;
    }

    /**
     * Release also ends any preview, so previewing is reset here to keep startPreview working
     * after a reopen.
     */
    public synchronized void closeDriver() {
        if (camera != null) {
            camera.release();
            camera = null;
            previewing = false;
        }
    }

    /**
     * The guard makes repeated calls harmless; for example, CaptureActivityHandler calls this
     * twice while starting up.
     */
    public synchronized void startPreview() {
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    public synchronized void stopPreview() {
        if (camera != null && previewing) {
            // The pending one-shot callback is cleared first, so no frame goes to the decoder
            // after the preview stops.
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            previewing = false;
        }
    }

    /**
     * The next preview frame goes to the handler as message "what", with the frame bytes as obj and
     * the frame width and height as arg1 and arg2.
     */
    public synchronized void requestPreviewFrame(Handler handler, int what) {
        if (camera != null && previewing) {
            // Each request installs a fresh one-shot callback that delivers one frame only, so the
            // caller must ask again for every later frame.
            camera.setOneShotPreviewCallback(new PreviewCallback(handler, what, cameraResolution));
        }
    }

    /**
     * Preview size in camera (landscape) pixels.
     */
    public Point getCameraResolution() {
        // Not synchronized; this is null until openDriver has run once.
        return cameraResolution;
    }

    public synchronized void turnFlashOn() {
        setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
    }

    public synchronized void turnFlashOff() {
        setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
    }

    private void setFlashMode(String mode) {
        if (camera != null) {
            Camera.Parameters parameters = camera.getParameters();
            // Only a mode the camera lists is applied; on cameras without a flash both flash
            // methods do nothing.
            if (parameters.getSupportedFlashModes() != null
                    && parameters.getSupportedFlashModes().contains(mode)) {
                parameters.setFlashMode(mode);
                camera.setParameters(parameters);
            }
        }
    }
}
