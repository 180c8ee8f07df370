/*
 * Receives the completion of an asynchronous request that yields a Gson JsonObject and routes the
 * outcome to a ResultListener. A failed or empty response turns into an immediate error message.
 * Otherwise, parsing and session updates run in a SessionLoadTask off the calling thread, and that
 * task later reports to the listener.
 */
package com.bellenix.mallshow.util;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;

import java.util.Calendar;
import java.util.concurrent.RejectedExecutionException;

final class ResponseCallback implements FutureCallback<JsonObject> {
	final Context context;
	final ResultListener listener;
	final boolean refreshOnSuccess;

	ResponseCallback(boolean refreshOnSuccess, ResultListener listener, Context context) {
		this.refreshOnSuccess = refreshOnSuccess;
		this.listener = listener;
		this.context = context;
	}

	@Override
	public void onCompleted(Exception exception, JsonObject response) {
		handleResult(exception, response);
	}

	public void handleResult(Exception exception, JsonObject response) {
		// Stamps ApiClient.cacheTime with the current time on every completion, whether it
		// succeeded or failed.
		ApiClient.cacheTime = Calendar.getInstance().getTimeInMillis();
		if (refreshOnSuccess) {
			UiHelper.dismissLoading();
		}

		// With no listener, nothing is parsed and the session is not updated.
		if (this.listener != null) {
			if (exception != null || response == null) {
				this.listener.onError("\u7f51\u7edc\u51fa\u95ee\u9898\u4e86!");
			} else {
				SessionLoadTask task = new SessionLoadTask(this.context, exception, response, this.listener);
				try {
					// executeOnExecutor exists from API level 11 on; older levels fall back to
					// plain execute.
					if (android.os.Build.VERSION.SDK_INT >= 11) {
						task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					} else {
						task.execute();
					}
				} catch (RejectedExecutionException ree) {
					Log.w(ApiClient.TAG, "Could not request auto focus", ree);
				}
			}
		}
	}
}
