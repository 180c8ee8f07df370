/*
 * Reads a reverse-geocoding JSON reply and stores a city name in SessionState. onSuccess walks
 * status, then result, then addressComponent, then city. It falls back to "北京" when status is not
 * OK or any level is missing. onFailure ignores the reply.
 */
package com.bellenix.mallshow.ui;

import android.util.Log;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.bellenix.mallshow.util.JsonListener;
import com.bellenix.mallshow.util.SessionState;

/**
 * Geo reverse result listener.
 */
class GeoReverseCallback implements JsonListener {
	final MainActivity activity;
	
	GeoReverseCallback(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onSuccess(JsonObject data) {
		// This default is stored whenever the lookup stops early. For example,
		// {"status":"ZERO_RESULTS"} stores "北京".
		String cityName = "北京";
		try {
			// We will proceed the response data.
			JsonElement statusElem = data.get("status");
			if (statusElem != null) {
				// The status comparison ignores case, so "ok" is accepted as well.
				if ("OK".equalsIgnoreCase(statusElem.getAsString())) {
					JsonObject dataObject = data.getAsJsonObject("result");
					if (dataObject != null) {
						JsonObject addressComponent = dataObject.getAsJsonObject("addressComponent");
						if (addressComponent != null) {
							JsonElement addressCity = addressComponent.get("city");
							// A JSON null city is skipped, because calling getAsString on it would
							// throw.
							if (addressCity != null && !addressCity.isJsonNull()) {
								cityName = addressCity.getAsString();
							}
						}
					}
				}
			}
			
			SessionState.getInstance().setCityName(cityName);
		} catch (Exception e) {
			// A malformed reply, such as a "result" that is not an object, throws before the save,
			// so no name is stored at all, not even the default.
			Log.e(this.activity.tag, "GEO Reverse Failed, parse failed!", e);
		}
	}

	@Override
	public void onFailure(JsonObject data) {
	}
}
