/*
 * Wraps one City, which is given at construction and returned unchanged by getCity.
 */
package com.bellenix.mallshow.model;

import com.bellenix.domain.City;

/**
 * {@link City} data holder.
 *
 */
public final class CityHolder {
    private City city;

    public CityHolder(City city) {
        this.city = city;
    }

    public City getCity() {
        return city;
    }
}
