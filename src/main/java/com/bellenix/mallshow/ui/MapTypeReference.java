/*
 * Jackson type token that captures Map<String, Object>, so JSON objects can be read into
 * string-keyed maps.
 */
package com.bellenix.mallshow.ui;

import com.fasterxml.jackson.core.type.TypeReference;

import java.util.Map;

class MapTypeReference extends TypeReference<Map<String, Object>> {
    final MainActivity activity;

    MapTypeReference(MainActivity activity) {
        this.activity = activity;
    }
}
