/*
 * The server stand-in's data (see StubServer): tables of JSON objects loaded from seed.json, users and their tokens,
 * all in memory. A seed string "now", "now+2d", "now-3h" or "now+30m" becomes epoch milliseconds at load time.
 */
package server;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Store {

    private static final Pattern TIME = Pattern.compile("now(?:([+-]\\d+)([dhm]))?");

    public final Map<String, List<Map<String, Object>>> tables = new HashMap<>();
    public final Map<String, Object> settings = new HashMap<>();
    private final Map<String, Object> tokens = new HashMap<>();

    static Store load() throws IOException {
        Store store = new Store();
        store.merge("seed.json");
        return store;
    }

    /** Adds a seed file's tables and settings (an area's endpoints bring their own seed file). */
    @SuppressWarnings("unchecked")
    public void merge(String resource) throws IOException {
        try (InputStream in = Store.class.getResourceAsStream(resource)) {
            Map<String, Object> seed = (Map<String, Object>) resolveTimes(new ObjectMapper().readValue(in, Map.class));
            for (Map.Entry<String, Object> e : seed.entrySet()) {
                if (e.getValue() instanceof List) {
                    table(e.getKey()).addAll((List<Map<String, Object>>) e.getValue());
                } else {
                    settings.put(e.getKey(), e.getValue());
                }
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static Object resolveTimes(Object value) {
        if (value instanceof Map) {
            for (Map.Entry<String, Object> e : ((Map<String, Object>) value).entrySet()) {
                e.setValue(resolveTimes(e.getValue()));
            }
        } else if (value instanceof List) {
            List<Object> list = (List<Object>) value;
            for (int i = 0; i < list.size(); i++) {
                list.set(i, resolveTimes(list.get(i)));
            }
        } else if (value instanceof String) {
            Matcher m = TIME.matcher((String) value);
            if (m.matches()) {
                long now = System.currentTimeMillis();
                if (m.group(1) == null) {
                    return now;
                }
                long unit = m.group(2).equals("d") ? 86400000L : m.group(2).equals("h") ? 3600000L : 60000L;
                return now + Long.parseLong(m.group(1)) * unit;
            }
        }
        return value;
    }

    public List<Map<String, Object>> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    public List<Map<String, Object>> find(String table, Predicate<Map<String, Object>> filter) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> row : table(table)) {
            if (filter.test(row)) {
                rows.add(row);
            }
        }
        return rows;
    }

    public Map<String, Object> byId(String table, Object uid) {
        if (uid == null) {
            return null;
        }
        for (Map<String, Object> row : table(table)) {
            if (String.valueOf(row.get("uid")).equals(String.valueOf(uid))) {
                return row;
            }
        }
        return null;
    }

    /** Adds a row under the next free uid. */
    public Map<String, Object> insert(String table, Map<String, Object> row) {
        long max = 0;
        for (Map<String, Object> r : table(table)) {
            max = Math.max(max, ((Number) r.get("uid")).longValue());
        }
        row.put("uid", max + 1);
        table(table).add(row);
        return row;
    }

    public static long num(Object value) {
        return value == null ? 0 : value instanceof Number ? ((Number) value).longValue() : (long) Double.parseDouble(value.toString());
    }

    public static boolean same(Object a, Object b) {
        return a != null && b != null && String.valueOf(a).equals(String.valueOf(b));
    }

    public Map<String, Object> userByToken(String token) {
        return token == null ? null : byId("users", tokens.get(token));
    }

    public String newToken(Map<String, Object> user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, user.get("uid"));
        return token;
    }

    /** The user as the app sees it: without the password. */
    public static Map<String, Object> publicUser(Map<String, Object> user) {
        Map<String, Object> copy = new LinkedHashMap<>(user);
        copy.remove("password");
        return copy;
    }

    /** The envelope's currentUser: the user and what is theirs. */
    public Map<String, Object> currentUser(Map<String, Object> user) {
        Object uid = user.get("uid");
        Map<String, Object> wrapper = new LinkedHashMap<>();
        wrapper.put("user", publicUser(user));
        wrapper.put("limit", user.get("limit"));
        wrapper.put("bellenixMember", user.get("bellenixMember"));
        wrapper.put("members", find("userMembers", r -> same(r.get("userId"), uid)));
        wrapper.put("coupons", find("userCoupons", r -> same(r.get("userId"), uid)));
        wrapper.put("questionnaires", find("userQuestionnaires", r -> same(r.get("userId"), uid)));
        wrapper.put("unreadMessageNumber",
                find("messages", r -> same(r.get("userId"), uid) && !Boolean.TRUE.equals(r.get("isRead"))).size());
        return wrapper;
    }
}
