/*
 * Listener invoked with a CityHolder when the city is switched.
 */
package com.bellenix.mallshow.interfaces;

import com.bellenix.mallshow.model.CityHolder;

public interface CitySwitchEventInterface {
    void onEvent(CityHolder cityHolder);
}
