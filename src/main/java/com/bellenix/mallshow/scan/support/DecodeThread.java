/*
 * Builds ZXing decode hints from a bit mask, then runs a looper thread whose DecodeHandler gets
 * those hints. getHandler blocks on a one-shot latch until run has created that handler. The
 * thread must therefore be started before getHandler is called, or the caller waits until it is
 * interrupted. The hints map is filled in the constructor, before the thread starts, and is not
 * changed afterwards.
 */
package com.bellenix.mallshow.scan.support;

import android.os.Handler;
import android.os.Looper;

import com.bellenix.mallshow.scan.CaptureActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;

/**
 * The thread that decodes preview frames, with its own looper.
 */
final class DecodeThread extends Thread {

    private final CaptureActivity activity;
    private final Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
    private final CountDownLatch handlerInitLatch = new CountDownLatch(1);
    private Handler handler;

    DecodeThread(CaptureActivity activity, int decodeMode) {
        this.activity = activity;
        Set<BarcodeFormat> formats = EnumSet.noneOf(BarcodeFormat.class);
        // Bit 0x100 adds the seven one-dimensional formats and bit 0x200 adds QR, so 0x300 enables
        // both. A mode with neither bit leaves POSSIBLE_FORMATS as an empty set.
        if ((decodeMode & 0x100) != 0) {
            formats.addAll(EnumSet.of(BarcodeFormat.UPC_A, BarcodeFormat.UPC_E, BarcodeFormat.EAN_13,
                    BarcodeFormat.EAN_8, BarcodeFormat.CODE_39, BarcodeFormat.CODE_128, BarcodeFormat.ITF));
        }
        if ((decodeMode & 0x200) != 0) {
            formats.add(BarcodeFormat.QR_CODE);
        }
        hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
    }

    Handler getHandler() {
        try {
            // An interrupt ends the wait early, and the handler returned may then still be null.
            handlerInitLatch.await();
        } catch (InterruptedException e) {
            // continue
        }
        return handler;
    }

    @Override
    public void run() {
        Looper.prepare();
        // The handler is created after Looper.prepare so it binds to this thread's looper. The
        // latch is released only after the assignment, so a caller woken by countDown sees the
        // handler.
        handler = new DecodeHandler(activity, hints);
        handlerInitLatch.countDown();
        Looper.loop();
    }
}
