package com.bellenix.mallshow.widgets;

import com.bellenix.domain.City;

/**
 * Told by CityPopupWindow which city was picked, with the city that was current before.
 */
public interface CityPickerListener {

    void onCitySelected(City previousCity, City currentCity);
}
