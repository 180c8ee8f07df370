/*
 * Single-method handler that is given an Intent to act on.
 */
package com.bellenix.mallshow.interfaces;

import android.content.Intent;

public interface NotificationHandleInterface {
    void handleIntent(Intent intent);
}
