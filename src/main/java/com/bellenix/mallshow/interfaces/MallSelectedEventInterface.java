/*
 * Listener invoked with a MallQuery when a mall is selected.
 */
package com.bellenix.mallshow.interfaces;

import com.bellenix.mallshow.model.MallQuery;

public interface MallSelectedEventInterface {
    void onEvent(MallQuery mallQuery);
}
