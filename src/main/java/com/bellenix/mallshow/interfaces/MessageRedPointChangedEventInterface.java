/*
 * Listener invoked with a ShowItem when a message red point changes.
 */
package com.bellenix.mallshow.interfaces;

import com.bellenix.mallshow.model.ShowItem;

public interface MessageRedPointChangedEventInterface {
    void onEvent(ShowItem showItem);
}
