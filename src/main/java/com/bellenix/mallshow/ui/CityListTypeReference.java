package com.bellenix.mallshow.ui;

import com.fasterxml.jackson.core.type.TypeReference;
import com.bellenix.domain.City;

import java.util.List;

/**
 * JSON type reference for a list of Cities.
 */
class CityListTypeReference extends TypeReference<List<City>> {
	final MainActivity activity;
	
	CityListTypeReference(MainActivity activity) {
		this.activity = activity;
	}
}
