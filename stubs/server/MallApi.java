/*
 * Server stand-in (see StubServer): malls, shops (retails), brands, activities and the shake a mall or shop offers.
 * Tables from seed-malls.json; the counts the lists show (activities, questionnaires, coupons, shake) are computed from
 * the tables, and following a shop is kept per user in retailFollows.
 */
package server;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

class MallApi {

    static void register(StubServer server) throws IOException {
        Store store = server.store;
        store.merge("seed-malls.json");

        server.register("onlineMalls", call -> {
            Object cityId = call.get("cityId");
            List<Map<String, Object>> malls = new ArrayList<>();
            for (Map<String, Object> mall : store.find("malls", m -> online(m) && Store.same(m.get("cityId"), cityId))) {
                malls.add(mallView(store, mall, call));
            }
            return malls;
        });
        server.register("onlineRetails/2", call -> {
            Object mallId = call.get("mallId");
            return retailPage(store, call, r -> mallId == null || Store.same(r.get("mallId"), mallId));
        });
        server.register("searchRetails", call -> {
            String q = call.get("queryString");
            Object mallId = call.get("mallId");
            Object cityId = call.get("cityId");
            return retailPage(store, call, r -> (mallId == null || Store.same(r.get("mallId"), mallId))
                    && (cityId == null || Store.same(cityOf(store, r), cityId))
                    && (q == null || matches(store, r, q)));
        });
        server.register("user/followRetails", call -> {
            Object uid = call.requireUser().get("uid");
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> f : store.find("retailFollows", f -> Store.same(f.get("userId"), uid))) {
                Map<String, Object> retail = store.byId("retails", f.get("retailId"));
                if (retail != null && online(retail)) {
                    rows.add(0, retailView(store, retail, call));
                }
            }
            return StubServer.page(rows, call);
        });
        server.register("coupon/canBeUsedOnlineRetails", call -> {
            Object brandId = call.get("brandId");
            if (call.get("couponId") != null) {
                Map<String, Object> coupon = store.byId("coupons", call.get("couponId"));
                if (coupon == null) {
                    throw new StubServer.ApiError(4004, "优惠券不存在");
                }
                brandId = coupon.get("brandId");
            }
            Object brand = brandId;
            Object cityId = call.get("cityId");
            return retailPage(store, call, r -> (brand == null || Store.same(r.get("brandId"), brand))
                    && (cityId == null || Store.same(cityOf(store, r), cityId)));
        });
        server.register("memberRetails", call -> {
            Object brandId = call.get("brandId");
            if (brandId == null && call.get("memberId") != null) {
                Map<String, Object> member = store.byId("members", call.get("memberId"));
                brandId = member == null ? null : member.get("brandId");
            }
            Object brand = brandId;
            Object cityId = call.get("cityId");
            return retailPage(store, call, r -> (brand == null || Store.same(r.get("brandId"), brand))
                    && (cityId == null || Store.same(cityOf(store, r), cityId)));
        });
        server.register("shake/retails", call -> {
            Object cityId = call.get("cityId");
            return retailPage(store, call, r -> retailShake(store, r) != null
                    && (cityId == null || Store.same(cityOf(store, r), cityId)));
        });
        server.register("retail", call -> retailView(store, onlineRetail(store, call), call));
        server.register("user/follow/retail", call -> {
            Map<String, Object> user = call.requireUser();
            Map<String, Object> retail = onlineRetail(store, call);
            if (follow(store, user, retail) == null) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("userId", user.get("uid"));
                row.put("retailId", retail.get("uid"));
                row.put("createdTime", System.currentTimeMillis());
                store.insert("retailFollows", row);
            }
            countFollows(store, user);
            return null;
        });
        server.register("user/unfollow/retail", call -> {
            Map<String, Object> user = call.requireUser();
            store.table("retailFollows").remove(follow(store, user, onlineRetail(store, call)));
            countFollows(store, user);
            return null;
        });
        server.register("mall/activities", call -> {
            Object mallId = call.get("mallId");
            return StubServer.page(activities(store, a -> mallId == null || Store.same(a.get("mallId"), mallId)), call);
        });
        server.register("onlineActivities", call -> {
            Object retailId = call.get("retailId");
            Object brandId = call.get("brandId");
            return StubServer.page(activities(store, a -> forRetailOrBrand(a, retailId, brandId)), call);
        });
        server.register("activity/detail", call -> {
            Map<String, Object> activity = store.byId("activities", call.get("activityId"));
            if (activity == null || !online(activity)) {
                throw new StubServer.ApiError(4004, "活动不存在");
            }
            return activityView(activity);
        });
        server.register("shake/get", call -> shakeGet(store, call));
    }

    static boolean online(Map<String, Object> row) {
        return !Boolean.FALSE.equals(row.get("isOnline"));
    }

    /** Not over: no end time, or one still to come. */
    static boolean current(Map<String, Object> row) {
        return row.get("validToTime") == null || Store.num(row.get("validToTime")) > System.currentTimeMillis();
    }

    static Object cityOf(Store store, Map<String, Object> retail) {
        Map<String, Object> mall = store.byId("malls", retail.get("mallId"));
        return mall == null ? null : mall.get("cityId");
    }

    static boolean matches(Store store, Map<String, Object> retail, String q) {
        Map<String, Object> brand = store.byId("brands", retail.get("brandId"));
        String text = retail.get("name") + " " + retail.get("address") + " " + (brand == null ? "" : brand.get("name"));
        return text.toLowerCase().contains(q.toLowerCase());
    }

    static Map<String, Object> onlineRetail(Store store, StubServer.Call call) throws StubServer.ApiError {
        Map<String, Object> retail = store.byId("retails", call.get("retailId"));
        if (retail == null || !online(retail)) {
            throw new StubServer.ApiError(4004, "商户不存在");
        }
        return retail;
    }

    static Map<String, Object> follow(Store store, Map<String, Object> user, Map<String, Object> retail) {
        List<Map<String, Object>> rows = store.find("retailFollows",
                f -> Store.same(f.get("userId"), user.get("uid")) && Store.same(f.get("retailId"), retail.get("uid")));
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** The user's bellenixMember.followRetailNumber, which the settings screen shows and checks. */
    @SuppressWarnings("unchecked")
    static void countFollows(Store store, Map<String, Object> user) {
        Map<String, Object> member = (Map<String, Object>) user.get("bellenixMember");
        if (member == null) {
            member = new LinkedHashMap<>();
            user.put("bellenixMember", member);
        }
        member.put("followRetailNumber", store.find("retailFollows", f -> Store.same(f.get("userId"), user.get("uid"))).size());
    }

    static boolean forRetailOrBrand(Map<String, Object> row, Object retailId, Object brandId) {
        if (retailId != null && Store.same(row.get("retailId"), retailId)) {
            return true;
        }
        return brandId != null && Store.same(row.get("brandId"), brandId) && (retailId == null || row.get("retailId") == null);
    }

    static List<Map<String, Object>> activities(Store store, Predicate<Map<String, Object>> filter) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> a : store.find("activities", a -> online(a) && current(a) && filter.test(a))) {
            rows.add(activityView(a));
        }
        return rows;
    }

    static Map<String, Object> activityView(Map<String, Object> activity) {
        Map<String, Object> view = new LinkedHashMap<>(activity);
        long now = System.currentTimeMillis();
        Object from = activity.get("validFromTime");
        view.put("timeStatus", !current(activity) ? 3 : from != null && Store.num(from) > now ? 2 : 1);
        return view;
    }

    static int questionnaires(Store store, Predicate<Map<String, Object>> filter) {
        return store.find("questionnaires", q -> online(q) && current(q) && filter.test(q)).size();
    }

    static Map<String, Object> mallView(Store store, Map<String, Object> mall, StubServer.Call call) {
        Map<String, Object> view = new LinkedHashMap<>(mall);
        Object uid = mall.get("uid");
        List<Object> retailIds = new ArrayList<>();
        for (Map<String, Object> r : store.find("retails", r -> online(r) && Store.same(r.get("mallId"), uid))) {
            retailIds.add(String.valueOf(r.get("uid")));
        }
        view.put("distance", distance(call, mall));
        view.put("availableActivityNumber", activities(store, a -> Store.same(a.get("mallId"), uid)).size());
        view.put("availableQuestionnaireNumber", questionnaires(store,
                q -> Store.same(q.get("mallId"), uid) || retailIds.contains(String.valueOf(q.get("retailId")))));
        Map<String, Object> shake = shake(store, s -> Store.same(s.get("mallId"), uid) && s.get("retailId") == null);
        view.put("shakeId", shake == null ? null : shake.get("uid"));
        return view;
    }

    /** Kilometres from the caller's latitude/longitude to the mall; null when the caller's place is unknown. */
    static Double distance(StubServer.Call call, Map<String, Object> mall) {
        double lat = Double.parseDouble(call.params.getOrDefault("latitude", "0"));
        double lng = Double.parseDouble(call.params.getOrDefault("longitude", "0"));
        if ((lat == 0 && lng == 0) || mall.get("latitude") == null) {
            return null;
        }
        double la1 = Math.toRadians(lat), la2 = Math.toRadians(((Number) mall.get("latitude")).doubleValue());
        double dLng = Math.toRadians(((Number) mall.get("longitude")).doubleValue() - lng);
        double a = Math.pow(Math.sin((la2 - la1) / 2), 2) + Math.cos(la1) * Math.cos(la2) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371 * 2 * Math.asin(Math.sqrt(a));
    }

    static Map<String, Object> retailView(Store store, Map<String, Object> retail, StubServer.Call call) {
        Map<String, Object> view = new LinkedHashMap<>(retail);
        Object uid = retail.get("uid");
        Object brandId = retail.get("brandId");
        Map<String, Object> brand = store.byId("brands", brandId);
        Map<String, Object> mall = store.byId("malls", retail.get("mallId"));
        view.put("brand", brand);
        view.put("brandName", brand == null ? null : brand.get("name"));
        view.put("mallName", mall == null ? null : mall.get("name"));
        view.put("cityId", mall == null ? null : mall.get("cityId"));
        view.put("isFollower", call.user != null && follow(store, call.user, retail) != null);
        view.put("availableActivityNumber", activities(store, a -> forRetailOrBrand(a, uid, brandId)).size());
        view.put("availableQuestionnaireNumber", questionnaires(store, q -> forRetailOrBrand(q, uid, brandId)));
        view.put("availableCouponNumber",
                store.find("coupons", c -> online(c) && current(c) && Store.same(c.get("brandId"), brandId)).size());
        Map<String, Object> shake = retailShake(store, retail);
        view.put("shakeId", shake == null ? null : shake.get("uid"));
        return view;
    }

    static Map<String, Object> retailPage(Store store, StubServer.Call call, Predicate<Map<String, Object>> filter) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> r : store.find("retails", r -> online(r) && filter.test(r))) {
            rows.add(retailView(store, r, call));
        }
        return StubServer.page(rows, call);
    }

    /** The first online, current shake that matches. */
    static Map<String, Object> shake(Store store, Predicate<Map<String, Object>> filter) {
        List<Map<String, Object>> rows = store.find("shakes", s -> online(s) && current(s) && filter.test(s));
        return rows.isEmpty() ? null : rows.get(0);
    }

    static Map<String, Object> retailShake(Store store, Map<String, Object> retail) {
        return shake(store, s -> Store.same(s.get("retailId"), retail.get("uid")));
    }

    /** A ShakeWrapper: the shake (by id, else the shop's, else the mall's), its prize coupons and the user's limit today. */
    @SuppressWarnings("unchecked")
    static Map<String, Object> shakeGet(Store store, StubServer.Call call) throws StubServer.ApiError {
        Map<String, Object> shake = null;
        if (call.getLong("shakeId", -1) > 0) {
            shake = shake(store, s -> Store.same(s.get("uid"), call.get("shakeId")));
        } else if (call.getLong("retailId", -1) > 0) {
            shake = shake(store, s -> Store.same(s.get("retailId"), call.get("retailId")));
        } else if (call.getLong("mallId", -1) > 0) {
            shake = shake(store, s -> Store.same(s.get("mallId"), call.get("mallId")) && s.get("retailId") == null);
        }
        if (shake == null) {
            throw new StubServer.ApiError(4004, "摇一摇活动不存在或已结束");
        }
        Object shakeId = shake.get("uid");
        Map<String, Object> view = new LinkedHashMap<>(shake);
        long now = System.currentTimeMillis();
        view.put("timeStatus", Store.num(shake.get("validFromTime")) > now ? 2 : 1);
        List<Map<String, Object>> coupons = new ArrayList<>();
        for (Object couponId : (List<Object>) shake.getOrDefault("couponIds", new ArrayList<>())) {
            Map<String, Object> coupon = store.byId("coupons", couponId);
            if (coupon != null) {
                Map<String, Object> shakeCoupon = new LinkedHashMap<>();
                shakeCoupon.put("coupon", CouponApi.couponView(store, coupon));
                coupons.add(shakeCoupon);
            }
        }
        view.put("coupons", coupons);
        view.remove("couponIds");

        long dayStart = now - (now + java.util.TimeZone.getDefault().getOffset(now)) % 86400000L;
        Object uid = call.user == null ? null : call.user.get("uid");
        int shaked = store.find("userShakes", u -> Store.same(u.get("userId"), uid) && Store.same(u.get("shakeId"), shakeId)
                && Store.num(u.get("createdTime")) >= dayStart).size();
        int all = (int) Store.num(shake.get("allShakeNumberOneDay"));
        Map<String, Object> limit = new LinkedHashMap<>();
        limit.put("allShakeNumberOneDay", all);
        limit.put("freeShakeNumberOneDay", (int) Store.num(shake.get("freeShakeNumberOneDay")));
        limit.put("bellenixPointsPerShake", (int) Store.num(shake.get("bellenixPointsPerShake")));
        limit.put("shakedNumber", shaked);
        limit.put("shakeLeftNumber", Math.max(0, all - shaked));
        limit.put("canNotShake", shaked >= all);

        Map<String, Object> wrapper = new LinkedHashMap<>();
        wrapper.put("shake", view);
        wrapper.put("userShakeLimit", limit);
        return wrapper;
    }
}
