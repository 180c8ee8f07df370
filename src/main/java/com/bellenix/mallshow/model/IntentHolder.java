/*
 * Exposes a held Intent through getIntent.
 */
package com.bellenix.mallshow.model;

import android.content.Intent;

/**
 * {@link Intent} holder.
 *
 */
public final class IntentHolder {

    private Intent intent;

    public Intent getIntent() {
        return intent;
    }
}
