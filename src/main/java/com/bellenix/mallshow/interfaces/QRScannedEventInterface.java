/*
 * Listener invoked with an IntentHolder once a QR code is scanned.
 */
package com.bellenix.mallshow.interfaces;

import com.bellenix.mallshow.model.IntentHolder;

public interface QRScannedEventInterface {
    void onEvent(IntentHolder intentHolder);
}
