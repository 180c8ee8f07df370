/*
 * Turns a server JsonObject into a ResponseObject on a background thread, copies the session data
 * it carries into the SessionState singleton, and then reports the outcome to a ResultListener on
 * the main thread. doInBackground delegates to parseResponse and onPostExecute delegates to
 * deliverResult, so the session is already updated when the listener runs.
 */
package com.bellenix.mallshow.util;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.JsonObject;
import com.bellenix.domain.ResponseObject;
import com.bellenix.mallshow.model.MallShowType;
import com.bellenix.mallshow.model.ShowItem;
import com.bellenix.model.UserWrapper;
import com.bellenix.user.domain.User;
import com.bellenix.user.domain.UserCoupon;
import com.bellenix.user.domain.UserBellenixMember;
import com.bellenix.user.domain.UserLimit;
import com.bellenix.user.domain.UserMember;
import com.bellenix.user.domain.UserQuestionnaire;

import java.io.IOException;
import java.util.List;

class SessionLoadTask extends AsyncTask<String, Void, ResponseObject> {
	Exception error;
	JsonObject response;
	ResultListener listener;
	Context context;

	public SessionLoadTask(Context context, Exception error, JsonObject response, ResultListener listener) {
		this.context = context;
		this.error = error;
		this.response = response;
		this.listener = listener;
	}

	/**
	 * Reads the response text with the shared Jackson mapper, then applies each non-null top-level
	 * field to SessionState; fields that are absent leave the earlier session values in place. If
	 * reading fails with an IOException, the error is logged and null is returned.
	 */
	protected ResponseObject parseResponse(String... strings) {

		ResponseObject responseObject = null;
		try {
			SessionState state = SessionState.getInstance();
			responseObject = JsonUtil.getMapper().readValue(this.response.toString(), ResponseObject.class);
			if (responseObject.getServerTime() != null) {
				// difference between the local clock and the server clock
				long serverTime = responseObject.getServerTime().getTime();
				// Positive when the device clock runs ahead. For example, a local time of
				// 1,000,500 ms and a server time of 1,000,000 ms give 500, which
				// SessionState.currentTimestamp subtracts again.
				long timeOffset = System.currentTimeMillis() - serverTime;
				SessionState.getInstance().setTimeOffset(timeOffset);
			}

			int code = responseObject.getCode();
			if (responseObject.getServerTime() != null) {
				state.setServerTime(responseObject.getServerTime());
			}
			if (responseObject.getToken() != null) {
				state.setToken(responseObject.getToken());
			}

			if (responseObject.getShowPayment() != null) {
				state.setShowPayment(responseObject.getShowPayment().booleanValue());
			}

			if (responseObject.getShowSale() != null) {
				state.setShowSale(responseObject.getShowSale().booleanValue());
			}

			if (responseObject.getAppInfo() != null) {
				state.setAppInfo(responseObject.getAppInfo());
			}

			if (responseObject.getClientIP() != null) {
				state.setClientIp(responseObject.getClientIP());
			}

			if (responseObject.getClientIP() != null) {
				state.setClientIp(responseObject.getClientIP());
			}

			if (responseObject.getRequestCurrentCityByIP() != null) {
				state.setRequestCityByIp(responseObject.getRequestCurrentCityByIP().booleanValue());
			}

			// User data is applied only for code 2000, the same code that deliverResult routes to
			// onSuccess.
			if (code == 2000) {
				UserWrapper currentUser = responseObject.getCurrentUser();
				if (currentUser != null) {
					User user = currentUser.getUser();
					UserLimit limit = currentUser.getLimit();
					UserBellenixMember bellenixMember = currentUser.getBellenixMember();
					List<UserMember> members = currentUser.getMembers();
					List<UserCoupon> coupons = currentUser.getCoupons();
					List<UserQuestionnaire> questionnaires = currentUser.getQuestionnaires();
					if (currentUser.getUnreadMessageNumber() != null) {
						state.setUnreadMessageNumber(currentUser.getUnreadMessageNumber().intValue());
						// Posts the count on the shared EventBus as a ShowItem of type MESSAGE, so
						// subscribers see the new value.
						EventBusHolder.getBus().post(
								new ShowItem(MallShowType.MESSAGE, currentUser.getUnreadMessageNumber()));
					}
					if (user != null) {
						state.setUser(user);
						// Besides keeping the user in memory, passes it to ApiClient.saveUser with
						// the task's context.
						ApiClient.saveUser(user, this.context);
					}
					if (bellenixMember != null) {
						state.setBellenixMember(bellenixMember);
					}
					if (limit != null) {
						state.setLimit(limit);
					}

					// Unlike user, member and limit, these three lists are set without a null
					// check, so a response lacking one replaces the session list with null.
					state.setUserMembers(members);
					state.setCoupons(coupons);
					state.setQuestionnaires(questionnaires);
				}

			}
		} catch (IOException e) {
			Log.e(ApiClient.TAG, e.getMessage());
		}

		return responseObject;
	}

	/**
	 * Code 2000 leads to onSuccess; any other code leads to onError with the server's message; a
	 * null result, from a read failure, leads to onError with an empty string.
	 */
	protected void deliverResult(ResponseObject result) {
		super.onPostExecute(result);

		if (result != null) {
			if (result.getCode().intValue() == 2000) {
				this.listener.onSuccess(result);
			} else {
				this.listener.onError(result.getMessage());
			}
		} else {
			this.listener.onError("");
		}

	}

	@Override
	protected ResponseObject doInBackground(String... params) {
		return parseResponse(params);
	}

	@Override
	protected void onPostExecute(ResponseObject result) {
		deliverResult(result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}
}
