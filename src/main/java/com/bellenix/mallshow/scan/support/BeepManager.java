/*
 * Gives feedback for a read code: a short tone on the music stream plus a vibration. The
 * ToneGenerator is created on demand and freed by close.
 */
package com.bellenix.mallshow.scan.support;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Vibrator;

/**
 * Beeps and vibrates briefly when a code was read.
 */
public final class BeepManager {

    private final Activity activity;
    private ToneGenerator toneGenerator;

    public BeepManager(Activity activity) {
        this.activity = activity;
        // Volume keys on this activity now adjust the music stream, the same stream the beep uses.
        activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
    }

    public synchronized void playBeep() {
        if (toneGenerator == null) {
            // Created lazily at volume 80 of 100 and reused; after close, the next beep builds a
            // new one.
            toneGenerator = new ToneGenerator(AudioManager.STREAM_MUSIC, 80);
        }
        // The tone lasts 150 ms and the vibration 200 ms; both calls return without waiting.
        toneGenerator.startTone(ToneGenerator.TONE_PROP_BEEP, 150);
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            vibrator.vibrate(200L);
        }
    }

    /**
     * After close, playBeep still works, because it creates a new generator.
     */
    public synchronized void close() {
        if (toneGenerator != null) {
            toneGenerator.release();
            toneGenerator = null;
        }
    }
}
