/*
 * Runnable that copies a city's name onto the list fragment's top bar; onEvent posts it through
 * the top bar view so the text change runs on the main thread.
 */
package com.bellenix.mallshow.ui.malls;

import com.bellenix.domain.City;
import com.bellenix.mallshow.widgets.TopBarMallList;

class CityNameUpdater implements Runnable {
    final MallListFragment fragment;
    final City city;

    CityNameUpdater(MallListFragment fragment, City city) {
        this.fragment = fragment;
        this.city = city;
    }

    @Override
    public void run() {
        TopBarMallList topBar = this.fragment.topBar;
        String name = this.city.getName();
        topBar.setCityName(name);
    }
}
