/*
 * Server stand-in (see StubServer): scanning, web pages and sharing. "user/merchantInfo" answers the user a scanned
 * user code names (a merchant user carries the retailId of their shop); "share/get" finds the share set up for a page
 * (by page type, page id and, for shop and brand pages, the shop / brand); "log/action" records what the app reports
 * (a share and WeChat's answer to it), its "parameters" being JSON that the app URL-encoded before sending.
 */
package server;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class ShareApi {

    static void register(StubServer server) throws IOException {
        Store store = server.store;
        store.merge("seed-share.json");

        server.register("user/merchantInfo", call -> {
            Map<String, Object> user = store.byId("users", call.get("otherUserId"));
            if (user == null) {
                throw new StubServer.ApiError(4004, "用户不存在");
            }
            return Store.publicUser(user);
        });

        server.register("share/get", call -> {
            long pageType = call.getLong("pageType", 11);
            long pageId = call.getLong("pageId", 0);
            long objectId = call.getLong("objectId", 0);
            long subObjectId = call.getLong("subObjectId", 0);
            boolean brandPage = pageType == 21 || pageType == 22;
            List<Map<String, Object>> shares = store.find("shares", s -> Store.num(s.get("pageType")) == pageType
                    && Store.num(s.get("pageId")) == pageId
                    && (objectId <= 0 || Store.num(s.get(brandPage ? "brandId" : "retailId")) == objectId)
                    && (subObjectId <= 0 || Store.num(s.get("brandId")) == subObjectId));
            return shares.isEmpty() ? null : shares.get(0);
        });

        server.register("log/action", call -> {
            if (call.get("action") == null) {
                throw new StubServer.ApiError(4000, "action is required");
            }
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("action", call.get("action"));
            row.put("userId", call.user == null ? null : call.user.get("uid"));
            try {
                String parameters = call.get("parameters");
                row.put("parameters", parameters == null ? null
                        : new ObjectMapper().readValue(URLDecoder.decode(parameters, "UTF-8"), Map.class));
            } catch (IOException | IllegalArgumentException e) {
                throw new StubServer.ApiError(4000, "bad parameters");
            }
            row.put("createdTime", System.currentTimeMillis());
            store.insert("actionLogs", row);
            return null;
        });
    }
}
