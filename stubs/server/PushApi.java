/*
 * Server stand-in (see StubServer): the push side of the app's API. updateXMPPUser opens the logged-in user's account on
 * the push (XMPP) server and gives its name (table pushUsers, which the push server checks logins against);
 * log/communication and log/scan record that a push was opened and whose code was scanned.
 */
package server;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PushApi {

    /** The push server's password for the app's accounts, the one the app logs in with. */
    static final String PASSWORD = "YOUR_XMPP_PASSWORD";

    static void register(StubServer server) {
        Store store = server.store;
        server.register("updateXMPPUser", call -> {
            Object userId = call.requireUser().get("uid");
            String name = pushName(store, userId);
            if (name == null) {
                Map<String, Object> account = new LinkedHashMap<>();
                account.put("name", "mallshow" + userId);
                account.put("userId", userId);
                name = (String) store.insert("pushUsers", account).get("name");
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("uid", name);
            return data;
        });
        server.register("log/communication", call -> log(store, call, "communicationLogs", "communicationId"));
        server.register("log/scan", call -> log(store, call, "scanLogs", "scannedUserId"));
    }

    private static Object log(Store store, StubServer.Call call, String table, String param) throws StubServer.ApiError {
        String id = call.get(param);
        if (id == null) {
            throw new StubServer.ApiError(4000, param + " is required");
        }
        Map<String, Object> row = new LinkedHashMap<>();
        row.put(param, Long.parseLong(id));
        row.put("userId", call.user == null ? null : call.user.get("uid"));
        row.put("createdTime", System.currentTimeMillis());
        store.insert(table, row);
        return null;
    }

    /** The push account name of a user, or null while the user has none. */
    public static String pushName(Store store, Object userId) {
        synchronized (store) {
            List<Map<String, Object>> rows = store.find("pushUsers", r -> Store.same(r.get("userId"), userId));
            return rows.isEmpty() ? null : (String) rows.get(0).get("name");
        }
    }

    /** Whether a login to the push server with this name and password is let in. */
    public static boolean canLogIn(Store store, String name, String password) {
        synchronized (store) {
            return PASSWORD.equals(password) && !store.find("pushUsers", r -> r.get("name").equals(name)).isEmpty();
        }
    }
}
