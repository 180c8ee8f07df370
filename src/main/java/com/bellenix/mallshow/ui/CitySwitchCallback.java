/*
 * Dialog callback for the city-switch prompt. Confirming first stores the city as the session
 * default, then posts a CityHolder event on the shared bus so that subscribers can react.
 * Cancelling changes nothing.
 */
package com.bellenix.mallshow.ui;

import android.content.DialogInterface;

import com.bellenix.domain.City;
import com.bellenix.mallshow.model.CityHolder;
import com.bellenix.mallshow.util.DialogCallback;
import com.bellenix.mallshow.util.EventBusHolder;
import com.bellenix.mallshow.util.SessionState;

class CitySwitchCallback implements DialogCallback {
    final CityCheckTask task;
    final City city;
    CitySwitchCallback(CityCheckTask task, City city) {
        this.task = task;
        this.city = city;
    }

    @Override
    public void onConfirm(DialogInterface dialog) {
        SessionState.getInstance().setDefaultCity(city);
        EventBusHolder.getBus().post(new CityHolder(city));
    }

    @Override
    public void onCancel(DialogInterface dialog) {
    }
}
