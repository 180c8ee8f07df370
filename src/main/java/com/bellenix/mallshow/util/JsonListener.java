/*
 * Callback pair that receives a Gson JsonObject on success or on failure.
 */
package com.bellenix.mallshow.util;

import com.google.gson.JsonObject;

public interface JsonListener {
	public void onSuccess(JsonObject result);
	public void onFailure(JsonObject result);
}
