/*
 * Handles a city picked in the city popup. When the two cities' uids differ, it stores the new
 * city as the session default and posts a CityHolder event on the bus. Picking the same city
 * changes nothing.
 */
package com.bellenix.mallshow.util;

import android.util.Log;

import com.bellenix.domain.City;
import com.bellenix.mallshow.model.CityHolder;
import com.bellenix.mallshow.widgets.CityPickerListener;

final class CitySelectListener implements CityPickerListener {

    @Override
    public void onCitySelected(City previousCity, City currentCity) {
        Log.d("UIUtils", "Clicked City: previous-" + previousCity.getName() + " current-" + currentCity.getName());

        if (!previousCity.getUid().equals(currentCity.getUid())) {
            SessionState.getInstance().setDefaultCity(currentCity);

            EventBusHolder.getBus().post(new CityHolder(currentCity));

        }
    }

}
