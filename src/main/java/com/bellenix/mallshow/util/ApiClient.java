/*
 * Builds and sends HTTP requests through Ion and keeps the shared SessionState and three
 * SharedPreferences files ("user", "token", "cellphone") in step with server replies. requestSync
 * and requestAsyncWithFiles prefix relative paths with a fixed base address, attach device
 * headers, caller parameters, the session token and location, and log a rebuilt URL with the token
 * masked. requestSync also copies session values from the parsed ResponseObject into SessionState.
 * requestJsonSync and requestJsonAsync accept only absolute URLs and send only the caller's
 * parameters. saveUser, restoreSession and clearSession write, read back and wipe the persisted
 * login.
 */
package com.bellenix.mallshow.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import com.google.gson.JsonObject;
import com.bellenix.domain.ResponseObject;
import com.bellenix.mallshow.AppConfig;
import com.bellenix.mallshow.R;
import com.bellenix.model.UserWrapper;
import com.bellenix.user.domain.User;
import com.bellenix.user.domain.UserCoupon;
import com.bellenix.user.domain.UserBellenixMember;
import com.bellenix.user.domain.UserLimit;
import com.bellenix.user.domain.UserMember;
import com.bellenix.user.domain.UserQuestionnaire;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.builder.Builders;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;

/**
 * API access client
 *
 */

public class ApiClient {

    /**
     * Log tag used for every request URL and error that this class logs.
     */
    static String TAG = ApiClient.class.getSimpleName();
    /**
     * Wall-clock millis of the most recent send from requestAsyncWithFiles; it stays zero until
     * the first such send.
     */
    private static long lastRequestTime = 0;
    static long cacheTime = 0 * 1000;

    /**
     * Sends one request and blocks until Ion returns its JSON, then maps that JSON to a
     * ResponseObject with JsonUtil's mapper. It returns null when the wait is interrupted or
     * fails, or when the JSON cannot be mapped; those errors are only logged. get() holds the
     * calling thread until the full response arrives.
     */
    public static ResponseObject requestSync(Context context, boolean needLoading, String url,
            boolean post, Map<String, Object> parameters) {

        // A url containing "http:" or "https:" anywhere is kept as it is; any other url is treated
        // as a path under the fixed base, so "user/info" becomes the base followed by "user/info".
        if (!url.contains("http:") && !url.contains("https:")) {
            url = "https://m.shop.example/bellenix/" + url;
        }

        // showLoading is called only when UiHelper.loading is false; nothing later in this method
        // dismisses the indicator, so callers that pass true must dismiss it.
        if (needLoading && !UiHelper.loading) {
            UiHelper.showLoading(context);
        }

        // The request is bound to url as it stands now; the query string that is later appended to
        // url is used only for the log line and is never sent.
        Builders.Any.B request = Ion.with(context).load(url);

        // add headers
        request.userAgent("bellenix/" + AppConfig.appVersion + ";Android/"
                + AppConfig.osVersion + ";" + AppConfig.deviceBrand + "/"
                + AppConfig.device);
        // Device identity headers go on every request from this method; randomUuid is sent as a
        // header but does not appear in the logged query.
        request.addHeader("device", AppConfig.device);
        request.addHeader("deviceBrand", AppConfig.deviceBrand);
        request.addHeader("osVersion", AppConfig.osVersion);
        request.addHeader("appVersion", AppConfig.appVersion);
        request.addHeader("deviceUuid", AppConfig.deviceUuid);
        request.addHeader("randomUuid", AppConfig.randomUuid);

        // The token header is sent whenever a token is stored, even if isLoggedIn is false; the
        // token parameter added further down also requires isLoggedIn.
        if (SessionState.getInstance().getToken() != null) {
            request.addHeader("token", SessionState.getInstance().getToken());
        }

        // builder collects a readable copy of what is sent, starting with the device values, and
        // is appended only to the logged URL.
        StringBuilder builder = new StringBuilder();
        builder.append("device").append("=").append(AppConfig.device);
        builder.append("&").append("deviceBrand")
                .append("=")
                .append(AppConfig.deviceBrand);
        builder.append("&").append("osVersion")
                .append("=")
                .append(AppConfig.osVersion);
        builder.append("&").append("appVersion")
                .append("=")
                .append(AppConfig.appVersion);
        builder.append("&").append("deviceUuid")
                .append("=")
                .append(AppConfig.deviceUuid);

        // add parameters
        if (parameters != null) {
            // Each key is logged with its raw value, and a null value shows as "null", but only
            // non-null values are actually sent.
            for (String key : parameters.keySet()) {
                builder.append("&").append(key)
                        .append("=").append(parameters.get(key));

                if (parameters.get(key) != null) {
                    // A pageSize of zero or below is replaced by 10 in the caller's own map before
                    // sending, so pageSize 0 is logged as pageSize=0 but sent as 10, and the
                    // caller's map is changed.
                    if (key.equalsIgnoreCase("pageSize")) {
                        Integer pageSize = new Integer(10);
                        try {
                            pageSize = (Integer) parameters.get(key);
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        }
                        if (pageSize.intValue() <= 0) {
                            parameters.put("pageSize", 10);
                        }
                    }
                    // With post true the value becomes a form body parameter, and with post false
                    // a multipart parameter; this overload never adds query parameters.
                    addParameter(request, key, parameters.get(key).toString(), post);
                }
            }
        }

        // add token
        SessionState state = SessionState.getInstance();
        // The token parameter is added only for a logged-in session, and its value is masked as
        // *** in the log.
        if (state.isLoggedIn() && state.getToken() != null) {
            addParameter(request, "token", state.getToken(), post);
            // the logged url does not show the token value
            builder.append("&").append("token")
                    .append("=")
                    .append("***");
        }

        // add longitude
        if (state.getLongitude() != null) {
            // Longitude and latitude are sent only when SessionState holds them; unlike
            // requestAsyncWithFiles, there is no fallback to stored values here.
            addParameter(request, "longitude", state.getLongitude().toString(), post);
            builder.append("&").append("longitude")
                    .append("=")
                    .append(state.getLongitude().toString());
        }

        // add latitude
        if (state.getLatitude() != null) {
            addParameter(request, "latitude", state.getLatitude().toString(), post);
            builder.append("&").append("latitude")
                    .append("=")
                    .append(state.getLatitude().toString());
        }

        // The logged copy is joined with "?" or "&" depending on whether url already has a query,
        // so "a?x=1" becomes "a?x=1&device=...".
        if (!url.contains("?")) {
            url = url + "?" + builder.toString();
        } else {
            url = url + "&" + builder.toString();
        }
        Log.i(TAG, "request url: " + url);

        ResponseObject responseObject = null;
        JsonObject result = null;
        try {
            // get() blocks until Ion finishes; an interruption or a failed request skips the
            // mapping and leaves responseObject null.
            result = request.asJsonObject().get();

            try {
                // Maps the Gson tree to a ResponseObject through its string form; an IOException
                // here is logged and the method returns null.
                responseObject = JsonUtil.getMapper().readValue(result.toString(), ResponseObject.class);
                int code = responseObject.getCode();

                // Each session-wide value the server sends overwrites the one in SessionState; a
                // null value leaves the current one untouched.
                if (responseObject.getServerTime() != null) {
                    state.setServerTime(responseObject.getServerTime());
                }

                // The new token is stored before the user block below runs, so saveUser persists
                // the token from this same response.
                if (responseObject.getToken() != null) {
                    state.setToken(responseObject.getToken());
                }
                if (responseObject.getShowPayment() != null) {
                    state.setShowPayment(responseObject.getShowPayment());
                }
                if (responseObject.getShowSale() != null) {
                    state.setShowSale(responseObject.getShowSale());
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
                    state.setRequestCityByIp(responseObject.getRequestCurrentCityByIP());
                }
                // User data is applied only when the reply has code 2000; a reply with any other
                // code still updates the session values above.
                if (code == 2000) {
                    UserWrapper userWrapper = responseObject.getCurrentUser();
                    if (userWrapper != null) {
                        User user = userWrapper.getUser();
                        UserLimit limit = userWrapper.getLimit();
                        UserBellenixMember bellenixMember = userWrapper.getBellenixMember();
                        List<UserMember> userMembers = userWrapper.getMembers();
                        List<UserCoupon> userCoupons = userWrapper.getCoupons();
                        List<UserQuestionnaire> userQuestionnaires = userWrapper
                                .getQuestionnaires();
                        if (userWrapper.getUnreadMessageNumber() != null) {
                            state.setUnreadMessageNumber(userWrapper.getUnreadMessageNumber());
                        }
                        // The user is set on SessionState first; saveUser then also logs the user
                        // in and writes it, with the current token, to preferences.
                        if (user != null) {
                            state.setUser(user);
                            // stored user first
                            saveUser(user, context);
                        }
                        if (bellenixMember != null) {
                            state.setBellenixMember(bellenixMember);
                        }
                        if (limit != null) {
                            state.setLimit(limit);
                        }

                        // Unlike the fields above, these three lists are assigned even when they
                        // are null, so a reply without them clears the session's lists.
                        state.setUserMembers(userMembers);
                        state.setCoupons(userCoupons);
                        state.setQuestionnaires(userQuestionnaires);
                    }
                }
            } catch (IOException e) {
                Log.e(TAG, e.getMessage());
            }
        } catch (InterruptedException e1) {
            e1.printStackTrace();
        } catch (ExecutionException e1) {
            e1.printStackTrace();
        }
        // This is null if the request, the wait or the mapping failed.
        return responseObject;
    }

    /**
     * Rebuilds the session from the three preference files that saveUser writes. A non-empty
     * "cellphone" file marks the session loaded and restores the number. The user is restored and
     * logged in only when a token is also stored. Fields missing from the "user" file fall back to
     * -1 for id and sex and to null for the strings.
     */
    public static void restoreSession(Context context) {
        // load cellphone number
        SharedPreferences cellphonePrefs = context.getSharedPreferences("cellphone",
                context.MODE_PRIVATE);
        if (cellphonePrefs != null && cellphonePrefs.getAll() != null
                && !cellphonePrefs.getAll().isEmpty()) {
            SessionState.getInstance().setLoaded(true);
            SessionState.getInstance().setCellphone(
                    cellphonePrefs.getString("cellphone", null));
        }

        // load token then
        SharedPreferences tokenPrefs = context.getSharedPreferences("token",
                context.MODE_PRIVATE);
        // If the token file is empty, or holds other keys but no "token", only a debug line is
        // logged and no user is restored.
        if (tokenPrefs != null && tokenPrefs.getAll() != null && !tokenPrefs.getAll().isEmpty()) {
            String token = tokenPrefs.getString("token", null);
            if (token != null) {
                SessionState.getInstance().setToken(token);

                // load user
                SharedPreferences userPrefs = context.getSharedPreferences("user",
                        context.MODE_PRIVATE);
                if (userPrefs != null && userPrefs.getAll() != null
                        && !userPrefs.getAll().isEmpty()) {
                    User user = new User();
                    user.setUid(userPrefs.getLong("userId", -1));
                    user.setName(userPrefs.getString("userName", null));
                    user.setEmail(userPrefs.getString("userEmail", null));
                    user.setSex(userPrefs.getInt("userSex", -1));
                    user.setCellphone(userPrefs.getString("cellphone", null));

                    // login receives a User built only from the stored fields; every other user
                    // detail stays unset until a server reply with code 2000 supplies it.
                    SessionState.getInstance().login(user);
                }
            } else {
                Log.d(TAG, "token is null");
            }
        } else {
            Log.d(TAG, "token db is empty");
        }
    }

    /**
     * Shows fallbackResId at once, then lets ImageLoader replace it with the image at imageUrl,
     * and FallbackImageListener puts the fallback back if that load fails. An id of zero or below
     * selects R.drawable.empty_photo, and an empty or null url leaves just the fallback.
     */
    public static void displayImage2(Context context, ImageView imageView, String imageUrl,
            int fallbackResId) {
        if (fallbackResId <= 0) {
            fallbackResId = R.drawable.empty_photo;
        }
        try {
            imageView.setImageResource(fallbackResId);
            if (!TextUtils.isEmpty(imageUrl)) {
                ImageLoader.getInstance().displayImage(imageUrl, imageView,
                        new FallbackImageListener(imageView, fallbackResId));
            }
        } catch (OutOfMemoryError error) {
            error.printStackTrace();
            // If memory runs out while setting the image, the view is cleared with resource 0 and
            // the error is not rethrown.
            imageView.setImageResource(0);
        }
    }

    /**
     * Calls requestAsyncWithFiles with no files, so the HTTP method is POST or GET depending only
     * on the post flag.
     */
    public static void requestAsync(Context context, boolean needLoading, String url, boolean post,
            Map<String, Object> parameters, ResultListener listener) {
        requestAsyncWithFiles(context, needLoading, url, post, parameters, listener, null);
    }

    /**
     * Asynchronous counterpart of requestSync, whose result goes to a ResponseCallback built from
     * needLoading, listener and context. Unlike requestSync, it picks a real HttpMethod, so GET
     * values become query parameters. It also falls back to stored coordinates when SessionState
     * has none.
     */
    public static void requestAsyncWithFiles(Context context, boolean needLoading, String url,
            boolean post, Map<String, Object> parameters, ResultListener listener, List<File> files) {

        if (!url.contains("http:") && !url.contains("https:")) {
            url = "https://m.shop.example/bellenix/" + url;
        }

        if (needLoading && !UiHelper.loading) {
            UiHelper.showLoading(context);
        }

        // choose a method type
        HttpMethod httpMethod = HttpMethod.GET;
        // Files take priority over the post flag: any non-empty list forces multipart, so post
        // false with one file still sends multipart/form-data.
        if (files != null && !files.isEmpty()) {
            httpMethod = HttpMethod.MULTIPART_FILE;
        } else if (post) {
            httpMethod = HttpMethod.POST;
        } else {
            httpMethod = HttpMethod.GET;
        }

        // The request is bound to url now; the query string appended to url below feeds only the
        // log line.
        Builders.Any.B request = Ion.with(context).load(url);

        // add headers
        request.userAgent("bellenix/" + AppConfig.appVersion + ";Android/"
                + AppConfig.osVersion + ";" + AppConfig.deviceBrand + "/"
                + AppConfig.device);
        request.addHeader("device", AppConfig.device);
        request.addHeader("deviceBrand", AppConfig.deviceBrand);
        request.addHeader("osVersion", AppConfig.osVersion);
        request.addHeader("appVersion", AppConfig.appVersion);
        request.addHeader("deviceUuid", AppConfig.deviceUuid);
        request.addHeader("randomUuid", AppConfig.randomUuid);

        if (SessionState.getInstance().getToken() != null) {
            request.addHeader("token", SessionState.getInstance().getToken());
        }

        StringBuilder builder = new StringBuilder();
        builder.append("device").append("=").append(AppConfig.device);
        builder.append("&").append("deviceBrand")
                .append("=").append(AppConfig.deviceBrand);
        builder.append("&").append("osVersion")
                .append("=").append(AppConfig.osVersion);
        builder.append("&").append("appVersion")
                .append("=").append(AppConfig.appVersion);
        builder.append("&").append("deviceUuid")
                .append("=").append(AppConfig.deviceUuid);

        // add parameters
        if (parameters != null) {
            // The same rules as in requestSync apply: every key is logged, null values are not
            // sent, and a pageSize of zero or below is rewritten to 10 in the caller's map.
            for (String key : parameters.keySet()) {
                // add request
                builder.append("&").append(key)
                        .append("=").append(parameters.get(key));

                // determine to add request parameter or not
                if (parameters.get(key) != null) {
                    if (key.equalsIgnoreCase("pageSize")) {
                        Integer pageSize = new Integer(10);
                        try {
                            pageSize = (Integer) parameters.get(key);
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        }
                        if (pageSize.intValue() <= 0) {
                            parameters.put("pageSize", 10);
                        }
                    }
                    // The value is routed by httpMethod, so the same parameter ends up as a query
                    // parameter, a form body field or a multipart part.
                    addParameter(request, key, parameters.get(key).toString(), httpMethod);
                }
            }
        }

        // add token
        SessionState state = SessionState.getInstance();
        if (state.isLoggedIn() && state.getToken() != null) {
            addParameter(request, "token", state.getToken(), httpMethod);
            // the logged url does not show the token value
            builder.append("&").append("token")
                    .append("=").append("***");
        }

        // add longitude
        if (state.getLongitude() != null) {
            addParameter(request, "longitude", state.getLongitude().toString(), httpMethod);
            builder.append("&").append("longitude")
                    .append("=").append(state.getLongitude().toString());
        } else {
            // Without a session longitude, the float saved under "longitude" in the "bellenix"
            // preferences is sent, or 0.0 when none is saved; this fallback value is not written
            // into the log line.
            addParameter(
                    request,
                    "longitude",
                    new Float(context.getSharedPreferences("bellenix", context.MODE_PRIVATE).getFloat("longitude", 0.0f))
                            .toString(), httpMethod);
        }

        // add latitude
        if (state.getLatitude() != null) {
            addParameter(request, "latitude", state.getLatitude().toString(), httpMethod);
            builder.append("&").append("latitude")
                    .append("=").append(state.getLatitude().toString());
        } else {
            // Latitude uses the same fallback, read from the "bellenix" preferences and defaulting
            // to 0.0.
            addParameter(
                    request,
                    "latitude",
                    new Float(context.getSharedPreferences("bellenix", context.MODE_PRIVATE).getFloat("latitude", 0.0f))
                            .toString(), httpMethod);
        }

        if (!url.contains("?")) {
            url = url + "?" + builder.toString();
        } else {
            url = url + "&" + builder.toString();
        }
        Log.i(TAG, "request url: " + url);

        // add multipart files if any
        if (files != null && !files.isEmpty()) {
            // Files are attached as parts named upload0, upload1 and so on, by their position in
            // the list.
            for (int i = 0; i < files.size(); i++) {
                File file = files.get(i);
                request.setMultipartFile("upload" + i, file);
            }
        }

        // send request
        ApiClient.lastRequestTime = Calendar.getInstance().getTimeInMillis();
        // Does not block; ResponseCallback receives either the result or the failure.
        request.asJsonObject().setCallback(new ResponseCallback(needLoading, listener, context));
    }

    /**
     * Sends only the caller's parameters to an absolute url and hands the JSON to a
     * JsonCallbackAdapter. That adapter dismisses the loading indicator when needLoading is true
     * and then calls onSuccess or onFailure. A url without "http:" or "https:" does nothing at
     * all: no request is sent, no indicator is shown and the listener is never called.
     */
    public static void requestJsonAsync(Context context, boolean needLoading, String url,
            boolean post, Map<String, Object> parameters, JsonListener listener) {

        if (url.contains("http:") || url.contains("https:")) {

            if (needLoading && !UiHelper.loading) {
                UiHelper.showLoading(context);
            }

            // no default headers or device parameters are sent here
            Builders.Any.B request = Ion.with(context).load(url);

            StringBuilder builder = new StringBuilder();
            // add parameters
            if (parameters != null) {
                for (String key : parameters.keySet()) {
                    // The logged query starts with "&", so a url without "?" and a single
                    // parameter q=1 is logged with "?&q=1" appended.
                    builder.append("&").append(key)
                            .append("=").append(parameters.get(key));

                    if (parameters.get(key) != null) {
                        // With post false these become multipart parameters, not query parameters.
                        addParameter(request, key, parameters.get(key).toString(), post);
                    }
                }
            }

            if (!url.contains("?")) {
                url = url + "?" + builder.toString();
            } else {
                url = url + "&" + builder.toString();
            }
            Log.i(TAG, "request url: " + url);
            request.asJsonObject().setCallback(new JsonCallbackAdapter(needLoading, listener));
        }
    }

    /**
     * Logs the user into SessionState and persists it. Non-null user fields go to the "user" file,
     * the current token to the "token" file, and the cellphone also to the "cellphone" file, which
     * restoreSession reads first. A null user does nothing.
     */
    public static void saveUser(User user, Context context) {

        if (user != null) {
            SessionState.getInstance().login(user);

            // stored user first
            SharedPreferences userPrefs = context.getSharedPreferences("user",
                    context.MODE_PRIVATE);
            SharedPreferences.Editor userEditor = userPrefs.edit();
            // Only non-null fields are written and the file is not cleared first, so a field that
            // is absent now keeps the value stored for an earlier user.
            if (user.getUid() != null) {
                userEditor.putLong("userId", user.getUid());
            }
            if (user.getName() != null) {
                userEditor.putString("userName", user.getName());
            }
            if (user.getEmail() != null) {
                userEditor.putString("userEmail", user.getEmail());
            }
            if (user.getSex() != null) {
                userEditor.putInt("userSex", user.getSex().intValue());
            }
            if (user.getCellphone() != null) {
                userEditor.putString("cellphone", user.getCellphone());
            }
            // apply updates the in-memory preferences at once and writes them to disk
            // asynchronously.
            userEditor.apply();

            // then store token
            if (SessionState.getInstance().getToken() != null) {
                // The token is persisted only if SessionState already holds one, so the token must
                // be set before this call for restoreSession to find it later.
                SharedPreferences tokenPres = context.getSharedPreferences("token",
                        context.MODE_PRIVATE);
                SharedPreferences.Editor tokwnEditor = tokenPres.edit();
                tokwnEditor.putString("token", SessionState.getInstance().getToken());
                Log.d(TAG, "token is stored");
                tokwnEditor.apply();
            }

            // also, put cellphone number
            if (user.getCellphone() != null) {
                SharedPreferences cellphonePrefs = context.getSharedPreferences(
                        "cellphone", context.MODE_PRIVATE);
                SharedPreferences.Editor cellphoneEditor = cellphonePrefs.edit();
                cellphoneEditor.putString("cellphone", user.getCellphone());
                cellphoneEditor.apply();
            }
        }
    }

    // helper method to add parameter to 1) as a GET request query, 2) a body parameter for POST
    // or 3) a multipart related parameter in multipart/form-data POST
    private static void addParameter(Builders.Any.B request, String key, String value,
            HttpMethod httpMethod) {
        // generate a GET request query
        if (httpMethod == HttpMethod.GET) {
            // GET values become URL query parameters.
            request.addQuery(key, value);
        }
        // use a body parameter for a POST request other than multipart/form-data
        else if (httpMethod == HttpMethod.POST) {
            // POST values become form body fields.
            request.setBodyParameter(key, value);
        }
        // another is a multipart related parameter in multipart/form-data POST
        else if (httpMethod == HttpMethod.MULTIPART_FILE) {
            // Multipart values become form-data parts alongside any uploaded files.
            request.setMultipartParameter(key, value);
        }
    }

    // helper method to add parameter to 1) a body parameter for POST or 2) a multipart
    // related parameter in multipart/form-data POST
    private static void addParameter(Builders.Any.B request, String key, String value,
            boolean post) {
        // This overload never produces query parameters: false means multipart, even for a request
        // a caller would treat as GET.
        if (post) {
            request.setBodyParameter(key, value);
        } else {
            request.setMultipartParameter(key, value);
        }
    }

    /**
     * Blocking form of requestJsonAsync that returns the raw JsonObject. It returns null for a url
     * without "http:" or "https:", and also when the wait is interrupted or fails. The loading
     * indicator is shown when asked for but is never dismissed here.
     */
    public static JsonObject requestJsonSync(Context context, boolean needLoading, String url,
            boolean post, Map<String, Object> parameters) {

        if (url.contains("http:") || url.contains("https:")) {

            if (needLoading && !UiHelper.loading) {
                UiHelper.showLoading(context);
            }

            // no default headers or device parameters are sent here
            Builders.Any.B request = Ion.with(context).load(url);

            StringBuilder builder = new StringBuilder();
            // add parameters
            if (parameters != null) {
                for (String key : parameters.keySet()) {
                    builder.append("&").append(key)
                            .append("=").append(parameters.get(key));

                    if (parameters.get(key) != null) {
                        addParameter(request, key, parameters.get(key).toString(), post);
                    }
                }
            }

            if (!url.contains("?")) {
                url = url + "?" + builder.toString();
            } else {
                url = url + "&" + builder.toString();
            }
            Log.i(TAG, "request url: " + url);

            JsonObject result = null;
            try {
                result = request.asJsonObject().get();
                return result;
            } catch (InterruptedException e1) {
                e1.printStackTrace();
            } catch (ExecutionException e1) {
                e1.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Wipes the "user" and "token" files and resets the user, token, login flag and unread count
     * in SessionState. The "cellphone" file is kept, so a later restoreSession still marks the
     * session loaded and restores the number, but restores no user.
     */
    public static void clearSession(Context context) {
        SharedPreferences userPrefs = context.getSharedPreferences("user",
                context.MODE_PRIVATE);
        SharedPreferences.Editor userEditor = userPrefs.edit();
        userEditor.clear();
        userEditor.apply();

        SharedPreferences tokenPrefs = context.getSharedPreferences("token",
                context.MODE_PRIVATE);
        SharedPreferences.Editor tokenEditor = tokenPrefs.edit();
        tokenEditor.clear();
        tokenEditor.apply();

        SessionState.getInstance().setUser(null);
        SessionState.getInstance().setToken(null);
        SessionState.getInstance().setLoggedIn(false);
        SessionState.getInstance().setUnreadMessageNumber(0);
    }
}
