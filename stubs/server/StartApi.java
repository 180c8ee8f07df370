/*
 * Server stand-in (see StubServer): what the app's start asks for. The city list with its text overrides, and the two
 * outside look-ups, Baidu's reverse geocoder (location to city) and the Taobao IP look-up (IP to city), both computed
 * from the seed cities.
 */
package server;

import java.util.LinkedHashMap;
import java.util.Map;

class StartApi {

    static void register(StubServer server) {
        Store store = server.store;
        server.register("onlineCitiesWithLocale", call -> {
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("cities", store.find("cities", c -> !Boolean.FALSE.equals(c.get("isOnline"))));
            data.put("locales", store.settings.get("locales"));
            return data;
        });
    }

    /** Baidu's geocoder: the seed city nearest to "lat,lng". */
    static Map<String, Object> geocode(Store store, String location) {
        Map<String, Object> reply = new LinkedHashMap<>();
        String[] latLng = location == null ? new String[0] : location.split(",");
        Map<String, Object> nearest = null;
        double best = Double.MAX_VALUE;
        for (Map<String, Object> city : latLng.length == 2 ? store.table("cities") : java.util.Collections.<Map<String, Object>>emptyList()) {
            double dLat = ((Number) city.get("latitude")).doubleValue() - Double.parseDouble(latLng[0]);
            double dLng = ((Number) city.get("longitude")).doubleValue() - Double.parseDouble(latLng[1]);
            if (dLat * dLat + dLng * dLng < best) {
                best = dLat * dLat + dLng * dLng;
                nearest = city;
            }
        }
        if (nearest == null) {
            reply.put("status", "INVALID_PARAMETERS");
            return reply;
        }
        Map<String, Object> address = new LinkedHashMap<>();
        address.put("city", nearest.get("name") + "市");
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("addressComponent", address);
        reply.put("status", "OK");
        reply.put("result", result);
        return reply;
    }

    /** Taobao's IP look-up: the seed city whose IP prefix the address starts with. */
    static Map<String, Object> ipInfo(Store store, String ip) {
        Map<String, Object> reply = new LinkedHashMap<>();
        for (Map<String, Object> city : store.table("cities")) {
            Object prefix = city.get("ipPrefix");
            if (ip != null && prefix != null && ip.startsWith(prefix.toString())) {
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("ip", ip);
                data.put("city", city.get("name") + "市");
                reply.put("code", 0);
                reply.put("data", data);
                return reply;
            }
        }
        reply.put("code", 1);
        reply.put("data", "invalid ip");
        return reply;
    }
}
