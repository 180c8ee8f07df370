package com.bellenix.mallshow.ui;

import com.fasterxml.jackson.core.type.TypeReference;

import java.util.Map;

/**
 * JSON type reference for a map of <String, String>
 */
class StringMapTypeReference extends TypeReference<Map<String, String>> {
	final MainActivity activity;
	
	StringMapTypeReference(MainActivity activity) {
		this.activity = activity;
	}
}
