/*
 * Runs on the decode thread. For each decode message it rotates the landscape frame to portrait,
 * crops it to the activity's framing rectangle and tries a MultiFormatReader configured with the
 * given hints. It then posts decode_succeeded with the Result, or decode_failed, to the activity's
 * handler. A quit message stops this thread's looper.
 */
package com.bellenix.mallshow.scan.support;

import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.bellenix.mallshow.R;
import com.bellenix.mallshow.scan.CaptureActivity;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.Map;

/**
 * Decodes one preview frame inside the activity's framing rectangle and reports success or
 * failure to the activity's handler.
 */
final class DecodeHandler extends Handler {

    private final CaptureActivity activity;
    /**
     * One reader serves every frame on this thread. It is reset after each attempt so that no
     * state carries over.
     */
    private final MultiFormatReader reader = new MultiFormatReader();

    DecodeHandler(CaptureActivity activity, Map<DecodeHintType, Object> hints) {
        this.activity = activity;
        reader.setHints(hints);
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == R.id.decode) {
            // obj holds the frame bytes, and arg1 and arg2 hold the landscape width and height set
            // by PreviewCallback.
            decode((byte[]) message.obj, message.arg1, message.arg2);
        } else if (message.what == R.id.quit) {
            Looper.myLooper().quit();
        }
    }

    /**
     * The frame comes in landscape; it is turned to portrait first, as the preview is shown and
     * the framing rectangle measured.
     */
    private void decode(byte[] data, int width, int height) {
        // Only width*height bytes are copied, which is the luminance plane at the start of a YUV
        // preview frame.
        byte[] rotated = new byte[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // This rotates the image 90 degrees clockwise. With width 4 and height 2, source
                // pixel (x=0, y=0) goes to index 0*2+2-0-1 = 1 and (x=0, y=1) goes to index 0, so
                // column x becomes row x read bottom-up.
                rotated[x * height + height - y - 1] = data[x + y * width];
            }
        }
        int portraitWidth = height;
        int portraitHeight = width;
        // The activity's rectangle is copied, so intersect below cannot change it; with no
        // rectangle, the whole portrait frame is used.
        Rect rect = activity.getFramingRect() == null ? new Rect(0, 0, portraitWidth, portraitHeight)
                : new Rect(activity.getFramingRect());
        // intersect shrinks the rectangle to the part that lies inside the frame. When the two do
        // not overlap at all, the full frame is scanned instead.
        if (!rect.intersect(0, 0, portraitWidth, portraitHeight)) {
            rect.set(0, 0, portraitWidth, portraitHeight);
        }
        Result rawResult = null;
        try {
            // The final false means the image is not mirrored horizontally.
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(rotated, portraitWidth,
                    portraitHeight, rect.left, rect.top, rect.width(), rect.height(), false);
            rawResult = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException re) {
            // not found in this frame
        } finally {
            reader.reset();
        }
        // With no activity handler, the result is dropped, and no further frame is requested from
        // this side.
        Handler handler = activity.getHandler();
        if (handler != null) {
            if (rawResult != null) {
                Message.obtain(handler, R.id.decode_succeeded, rawResult).sendToTarget();
            } else {
                Message.obtain(handler, R.id.decode_failed).sendToTarget();
            }
        }
    }
}
