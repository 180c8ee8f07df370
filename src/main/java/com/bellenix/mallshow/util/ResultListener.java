/*
 * Callback that receives either a parsed ResponseObject or an error message string.
 */
package com.bellenix.mallshow.util;

import com.bellenix.domain.ResponseObject;

public interface ResultListener {

	public void onSuccess(ResponseObject result);

	public void onError(String msg);
}
