/*
 * Stand-in for the app's API server (http://m.shop.example/bellenix/...) and for the outside look-ups the app makes
 * (Baidu's reverse geocoder, the Taobao IP look-up, WeChat's pay server: OrderApi). The real servers can't be had; this one answers on 127.0.0.1
 * with the same envelope, keeping its data in memory (Store, loaded from seed.json). The app is pointed at it by
 * Ion's proxy setting, so its own URLs stay as they are. Each area registers its endpoints in its own class.
 */
package server;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class StubServer {

    public static final int SUCCESS = 2000;

    /** One API endpoint: returns the envelope's data, or throws ApiError. */
    public interface Endpoint {
        Object handle(Call call) throws ApiError;
    }

    /** A refused call: its code and message go into the envelope. */
    public static class ApiError extends Exception {
        final int code;

        public ApiError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** One request: its parameters, uploaded files and the user its token names. */
    public static class Call {
        public final Map<String, String> params = new HashMap<>();
        public final Map<String, byte[]> files = new HashMap<>();
        public final Map<String, Object> envelope = new LinkedHashMap<>();
        public Map<String, Object> user;
        public byte[] body;
        public final Store store;

        Call(Store store) {
            this.store = store;
        }

        public String get(String name) {
            String v = params.get(name);
            return v == null || v.isEmpty() || v.equals("null") ? null : v;
        }

        public long getLong(String name, long dflt) {
            String v = get(name);
            return v == null ? dflt : (long) Double.parseDouble(v);
        }

        public int getInt(String name, int dflt) {
            return (int) getLong(name, dflt);
        }

        public Map<String, Object> requireUser() throws ApiError {
            if (user == null) {
                throw new ApiError(4001, "请先登录");
            }
            return user;
        }
    }

    public final Store store;
    private final HttpServer http;
    private final Map<String, Endpoint> endpoints = new HashMap<>();
    private final ObjectMapper mapper = new ObjectMapper();

    public StubServer(int port) throws IOException {
        store = Store.load();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        StartApi.register(this);
        AccountApi.register(this);
        MallApi.register(this);
        CouponApi.register(this);
        QuestionnaireApi.register(this);
        OrderApi.register(this);
        MemberApi.register(this);
        WishApi.register(this);
        ShakeApi.register(this);
        PushApi.register(this);
        ShareApi.register(this);
    }

    public static StubServer start(int port) throws IOException {
        StubServer server = new StubServer(port);
        server.http.start();
        return server;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public void register(String name, Endpoint endpoint) {
        endpoints.put(name, endpoint);
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            URI uri = ex.getRequestURI();
            String host = uri.getHost() != null ? uri.getHost() : ex.getRequestHeaders().getFirst("Host");
            host = host == null ? "" : host.replaceAll(":\\d+$", "");
            Call call = new Call(store);
            readParams(ex, call);
            String path = uri.getPath();
            Object reply;
            if (host.equals("api.map.baidu.com")) {
                reply = StartApi.geocode(store, call.get("location"));
            } else if (host.equals("ip.taobao.com")) {
                reply = StartApi.ipInfo(store, call.get("ip"));
            } else if (host.equals("api.mch.weixin.qq.com")) {
                send(ex, 200, "text/xml;charset=UTF-8", OrderApi.wechatPay(store, path, call).getBytes(StandardCharsets.UTF_8));
                return;
            } else if (host.equals("m.shop.example") && AccountApi.image(store, path) != null) {
                send(ex, 200, "image/jpeg", AccountApi.image(store, path));
                return;
            } else if (path.startsWith("/bellenix/")) {
                reply = api(path.substring("/bellenix/".length()), call, ex);
            } else {
                send(ex, 404, "text/plain", ("no such host or path: " + host + path).getBytes(StandardCharsets.UTF_8));
                return;
            }
            send(ex, 200, "application/json;charset=UTF-8", mapper.writeValueAsBytes(reply));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private Map<String, Object> api(String name, Call call, HttpExchange ex) {
        synchronized (store) {
            String token = call.get("token");
            if (token == null) {
                token = ex.getRequestHeaders().getFirst("token");
            }
            call.user = store.userByToken(token);
            Map<String, Object> env = call.envelope;
            Endpoint endpoint = endpoints.get(name);
            try {
                if (endpoint == null) {
                    throw new ApiError(4004, "no such endpoint: " + name);
                }
                env.put("data", endpoint.handle(call));
                env.put("code", SUCCESS);
                env.put("isSuccessful", true);
                env.put("result", "success");
                env.putIfAbsent("message", "");
            } catch (ApiError e) {
                env.put("code", e.code);
                env.put("isSuccessful", false);
                env.put("result", "failed");
                env.put("message", e.getMessage());
            }
            env.put("serverTime", System.currentTimeMillis());
            env.put("clientIP", ex.getRemoteAddress().getAddress().getHostAddress());
            if (call.user != null && SUCCESS == (Integer) env.get("code")) {
                env.putIfAbsent("currentUser", store.currentUser(call.user));
            }
            return env;
        }
    }

    private static void readParams(HttpExchange ex, Call call) throws IOException {
        parseForm(ex.getRequestURI().getRawQuery(), call.params);
        byte[] body = readAll(ex.getRequestBody());
        call.body = body;
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type == null || body.length == 0) {
            return;
        }
        if (type.startsWith("multipart/")) {
            parseMultipart(body, type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1"), call);
        } else if (type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(body, StandardCharsets.UTF_8), call.params);
        }
    }

    static void parseForm(String raw, Map<String, String> into) throws IOException {
        if (raw == null) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                into.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                        URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
    }

    private static void parseMultipart(byte[] body, String boundary, Call call) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int headEnd = part.indexOf("\r\n\r\n");
            if (headEnd < 0) {
                continue;
            }
            String head = part.substring(0, headEnd);
            String value = part.substring(headEnd + 4);
            if (value.endsWith("\r\n")) {
                value = value.substring(0, value.length() - 2);
            }
            String name = head.replaceAll("(?s).*?[; ]name=\"([^\"]*)\".*", "$1");
            byte[] bytes = value.getBytes(StandardCharsets.ISO_8859_1);
            if (head.contains("filename=")) {
                call.files.put(name, bytes);
            } else {
                call.params.put(name, new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Pages a list as the app's *Wrapper classes read it. */
    public static Map<String, Object> page(List<?> rows, Call call) {
        int pageSize = Math.max(1, call.getInt("pageSize", 10));
        int pageNumber = Math.max(1, call.getInt("page", call.getInt("pageNumber", 1)));
        int from = Math.min(rows.size(), (pageNumber - 1) * pageSize);
        Map<String, Object> page = new LinkedHashMap<>();
        page.put("rows", rows.subList(from, Math.min(rows.size(), from + pageSize)));
        page.put("records", rows.size());
        page.put("pageNumber", pageNumber);
        page.put("pageSize", pageSize);
        page.put("totalPages", (rows.size() + pageSize - 1) / pageSize);
        return page;
    }
}
