/*
 * Server stand-in (see StubServer): coupons and flash sales. The coupon catalogue ("coupons", each of a brand), the
 * users' coupons ("userCoupons", one row per copy, with its own number), the flash sales ("sales") and their coupons
 * ("saleCoupons"), from seed-coupons.json. Buying spends the user's coins (bellenixMember.bellenixPoints, written to
 * "userPointHistory"), within the stock and the per-user limit; using a coupon marks it used. A user coupon row holds
 * the coupon's fields too, as the app reads them from currentUser.coupons; fill() keeps them and the states current.
 */
package server;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

public class CouponApi {

    /** The coupon's fields a user coupon carries (the getters UserCoupon shares with Coupon). */
    private static final List<String> COUPON_FIELDS = Arrays.asList("name", "brandId", "brandName",
            "brandLogoImageUrl", "couponType", "couponForType", "deductionMoney", "discount", "description",
            "bellenixPointsPrice", "needPay", "onlyForBrand", "memberLevelLimit", "payAmountLimit", "pageId", "url",
            "validFromTime", "validToTime", "timeOutDaysAfterGet");

    static void register(StubServer server) throws IOException {
        Store store = server.store;
        store.merge("seed-coupons.json");
        fill(store);

        server.register("mall/coupons", call -> {
            if (call.get("mallId") == null && call.user != null) {
                // Without a mall: the user's own coupons (the app's user coupon lists), of a brand when one is given.
                fill(store);
                Object brandId = call.get("brandId");
                return StubServer.page(newestFirst(store.find("userCoupons", u -> Store.same(u.get("userId"), call.user.get("uid"))
                        && (brandId == null || Store.same(u.get("brandId"), brandId)))), call);
            }
            Set<String> brandIds = new HashSet<>();
            for (Map<String, Object> r : store.find("retails", r -> MallApi.online(r) && Store.same(r.get("mallId"), call.get("mallId")))) {
                brandIds.add(String.valueOf(r.get("brandId")));
            }
            return StubServer.page(catalogue(store, c -> brandIds.contains(String.valueOf(c.get("brandId")))), call);
        });
        server.register("onlineRetailAndUserCoupons", call -> {
            Object brandId = call.get("brandId");
            if (call.get("retailId") != null) {
                brandId = MallApi.onlineRetail(store, call).get("brandId");
            }
            Object brand = brandId;
            return StubServer.page(catalogue(store, c -> brand == null || Store.same(c.get("brandId"), brand)), call);
        });
        server.register("couponDetail", call -> couponView(store, coupon(store, call.get("couponId"))));
        server.register("user/buyCoupon", call -> {
            Map<String, Object> user = call.requireUser();
            Map<String, Object> coupon = coupon(store, call.get("couponId"));
            Map<String, Object> view = couponView(store, coupon);
            if (Boolean.TRUE.equals(coupon.get("saleOnly")) || (Integer) view.get("timeStatus") == 3) {
                throw new StubServer.ApiError(4201, "优惠券已过期");
            }
            if ((Integer) view.get("timeStatus") == 2) {
                throw new StubServer.ApiError(4202, "优惠券尚未开始");
            }
            if (Store.num(coupon.get("boughtNumber")) >= Store.num(coupon.get("totalNumber"))) {
                throw new StubServer.ApiError(4203, "优惠券已抢完");
            }
            if (copies(store, user, coupon.get("uid")).size() >= Store.num(coupon.get("userMaxBuyNumber"))) {
                throw new StubServer.ApiError(4204, "每人最多购买" + coupon.get("userMaxBuyNumber") + "张");
            }
            int price = (int) Store.num(coupon.get("bellenixPointsPrice"));
            spend(store, user, price, 4);
            coupon.put("boughtNumber", Store.num(coupon.get("boughtNumber")) + 1);
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("getType", 1);
            Map<String, Object> retail = store.byId("retails", call.get("retailId"));
            if (retail != null) {
                row.put("boughtRetailId", retail.get("uid"));
            }
            return give(store, user, coupon, row);
        });
        server.register("user/userCouponDetail", call -> {
            Map<String, Object> user = call.requireUser();
            Map<String, Object> row = store.byId("userCoupons", call.get("userCouponId"));
            if (row == null || !Store.same(row.get("userId"), user.get("uid"))) {
                throw new StubServer.ApiError(4004, "优惠券不存在");
            }
            // The app opens currentUser.coupons[0]: the coupon asked for goes first.
            store.table("userCoupons").remove(row);
            store.table("userCoupons").add(0, row);
            fill(store);
            return row;
        });
        server.register("user/useUserCoupon", call -> {
            Map<String, Object> user = call.requireUser();
            fill(store);
            Map<String, Object> row = store.byId("userCoupons", call.get("userCouponId"));
            if (row == null || !Store.same(row.get("userId"), user.get("uid"))) {
                throw new StubServer.ApiError(4004, "优惠券不存在");
            }
            int status = (int) Store.num(row.get("status"));
            if (status == 4) {
                throw new StubServer.ApiError(4205, "优惠券已经使用过了");
            }
            if (status == 3) {
                throw new StubServer.ApiError(4201, "优惠券已过期");
            }
            if (status == 2) {
                throw new StubServer.ApiError(4202, "优惠券尚未开始");
            }
            row.put("status", 4);
            row.put("updatedTime", System.currentTimeMillis());
            return row;
        });
        server.register("user/coupons/status", call -> {
            Map<String, Object> user = call.requireUser();
            fill(store);
            int status = call.getInt("status", 1);
            Object cityId = call.get("cityId");
            return StubServer.page(newestFirst(store.find("userCoupons", u -> Store.same(u.get("userId"), user.get("uid"))
                    && (Store.num(u.get("status")) == status || (status == 1 && Store.num(u.get("status")) == 11))
                    && (cityId == null || !store.find("retails", r -> MallApi.online(r) && Store.same(r.get("brandId"), u.get("brandId"))
                            && Store.same(MallApi.cityOf(store, r), cityId)).isEmpty()))), call);
        });
        server.register("user/coupons/shake", call -> {
            Map<String, Object> user = call.requireUser();
            fill(store);
            Set<String> shakes = new HashSet<>();
            for (Map<String, Object> s : store.find("userShakes", s -> Store.same(s.get("userId"), user.get("uid"))
                    && Store.same(s.get("shakeId"), call.get("shakeId")))) {
                shakes.add(String.valueOf(s.get("uid")));
            }
            return StubServer.page(newestFirst(store.find("userCoupons", u -> Store.same(u.get("userId"), user.get("uid"))
                    && shakes.contains(String.valueOf(u.get("userShakeId"))))), call);
        });
        server.register("sale", call -> {
            fill(store);
            long now = System.currentTimeMillis();
            int type = call.getInt("type", 2);
            Map<String, Object> sale = null;
            for (Map<String, Object> s : store.table("sales")) {
                long from = Store.num(s.get("validFromTime"));
                long to = Store.num(s.get("validToTime"));
                boolean pick = type == 1 ? to <= now && (sale == null || to > Store.num(sale.get("validToTime")))
                        : type == 3 ? from > now && (sale == null || from < Store.num(sale.get("validFromTime")))
                        : from <= now && now < to;
                if (pick) {
                    sale = s;
                }
            }
            if (sale == null) {
                return null;
            }
            Map<String, Object> view = new LinkedHashMap<>(sale);
            List<Map<String, Object>> saleCoupons = new ArrayList<>();
            for (Map<String, Object> sc : store.find("saleCoupons", sc -> Store.same(sc.get("saleId"), view.get("uid")))) {
                saleCoupons.add(saleCouponView(store, sc));
            }
            view.put("saleCoupons", saleCoupons);
            return view;
        });
        server.register("user/buySaleCoupon", call -> {
            Map<String, Object> user = call.requireUser();
            Map<String, Object> saleCoupon = store.byId("saleCoupons", call.get("saleCouponId"));
            if (saleCoupon == null) {
                throw new StubServer.ApiError(4004, "秒杀优惠券不存在");
            }
            Map<String, Object> sale = store.byId("sales", saleCoupon.get("saleId"));
            long now = System.currentTimeMillis();
            if (Store.num(sale.get("validFromTime")) > now) {
                throw new StubServer.ApiError(4202, "秒杀尚未开始");
            }
            if (Store.num(sale.get("validToTime")) <= now) {
                throw new StubServer.ApiError(4201, "秒杀已经结束");
            }
            if (Store.num(saleCoupon.get("boughtNumber")) >= Store.num(saleCoupon.get("totalNumber"))) {
                throw new StubServer.ApiError(4203, "优惠券已抢完");
            }
            if (!store.find("userCoupons", u -> Store.same(u.get("userId"), user.get("uid"))
                    && Store.same(u.get("saleCouponId"), saleCoupon.get("uid"))).isEmpty()) {
                throw new StubServer.ApiError(4204, "每人限抢一张");
            }
            int price = (int) Store.num(saleCoupon.get("price"));
            spend(store, user, price, 4);
            saleCoupon.put("boughtNumber", Store.num(saleCoupon.get("boughtNumber")) + 1);
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("getType", 3);
            row.put("saleCouponId", saleCoupon.get("uid"));
            row.put("bellenixPointsPrice", price);
            return give(store, user, coupon(store, saleCoupon.get("couponId")), row);
        });
    }

    /** 1 started, 2 not started, 3 expired (TimeStatusEnum). */
    static int timeStatus(Map<String, Object> row) {
        long now = System.currentTimeMillis();
        if (row.get("validToTime") != null && Store.num(row.get("validToTime")) <= now) {
            return 3;
        }
        return row.get("validFromTime") != null && Store.num(row.get("validFromTime")) > now ? 2 : 1;
    }

    static void putTimeStatus(Map<String, Object> view, int status) {
        view.put("timeStatus", status);
        view.put("isTimeAvaliable", status == 1);
        view.put("isNotStart", status == 2);
        view.put("isExpired", status == 3);
    }

    static Map<String, Object> coupon(Store store, Object uid) throws StubServer.ApiError {
        Map<String, Object> coupon = store.byId("coupons", uid);
        if (coupon == null || !MallApi.online(coupon)) {
            throw new StubServer.ApiError(4004, "优惠券不存在");
        }
        return coupon;
    }

    /** A coupon as the app's Coupon reads it: with its brand's name and logo and its time state. */
    public static Map<String, Object> couponView(Store store, Map<String, Object> coupon) {
        Map<String, Object> view = new LinkedHashMap<>(coupon);
        Map<String, Object> brand = store.byId("brands", coupon.get("brandId"));
        if (brand != null) {
            view.put("brandName", brand.get("name"));
            view.put("brandLogoImageUrl", brand.get("logoImageUrl"));
        }
        putTimeStatus(view, timeStatus(coupon));
        return view;
    }

    /** The online coupons on sale for coins (not the flash-sale ones) that match. */
    static List<Map<String, Object>> catalogue(Store store, Predicate<Map<String, Object>> filter) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> c : store.find("coupons", c -> MallApi.online(c) && !Boolean.TRUE.equals(c.get("saleOnly")) && filter.test(c))) {
            rows.add(couponView(store, c));
        }
        return rows;
    }

    static Map<String, Object> saleCouponView(Store store, Map<String, Object> saleCoupon) {
        Map<String, Object> view = new LinkedHashMap<>(saleCoupon);
        Map<String, Object> coupon = store.byId("coupons", saleCoupon.get("couponId"));
        view.put("coupon", couponView(store, coupon));
        view.put("brand", store.byId("brands", coupon.get("brandId")));
        return view;
    }

    static List<Map<String, Object>> copies(Store store, Map<String, Object> user, Object couponId) {
        return store.find("userCoupons", u -> Store.same(u.get("userId"), user.get("uid")) && Store.same(u.get("couponId"), couponId));
    }

    static List<Map<String, Object>> newestFirst(List<Map<String, Object>> rows) {
        rows.sort(Comparator.comparingLong((Map<String, Object> r) -> Store.num(r.get("createdTime"))).reversed());
        return rows;
    }

    /** Takes the coins from the user's purchase, or refuses when there are not enough. */
    @SuppressWarnings("unchecked")
    static void spend(Store store, Map<String, Object> user, int price, int sourceType) throws StubServer.ApiError {
        Map<String, Object> member = (Map<String, Object>) user.get("bellenixMember");
        long points = member == null ? 0 : Store.num(member.get("bellenixPoints"));
        if (points < price) {
            throw new StubServer.ApiError(4206, "猫币不足, 需要" + price + "猫币");
        }
        member.put("bellenixPoints", points - price);
        history(store, user, null, sourceType, -price, null, System.currentTimeMillis());
    }

    /** A row of the user's coin and points history (sourceType: PointSourceTypeEnum's code); null values are left out. */
    static void history(Store store, Map<String, Object> user, Object brandId, int sourceType, long coins, Long points, Object time) {
        Map<String, Object> history = new LinkedHashMap<>();
        history.put("userId", user.get("uid"));
        if (brandId != null) {
            history.put("brandId", brandId);
        }
        history.put("sourceType", sourceType);
        history.put("addedBellenixPoints", coins);
        if (points != null) {
            history.put("addedPoints", points);
        }
        history.put("createdTime", time);
        history.put("updatedTime", time);
        store.insert("userPointHistory", history);
    }

    /** A new copy of the coupon for the user, with its own number. */
    static Map<String, Object> give(Store store, Map<String, Object> user, Map<String, Object> coupon, Map<String, Object> row) {
        long now = System.currentTimeMillis();
        row.put("userId", user.get("uid"));
        row.put("couponId", coupon.get("uid"));
        row.put("createdTime", now);
        row.put("updatedTime", now);
        if (Store.num(coupon.get("timeOutDaysAfterGet")) > 0) {
            row.put("validToTime", now + Store.num(coupon.get("timeOutDaysAfterGet")) * 86400000L);
        }
        store.insert("userCoupons", row);
        row.put("couponNo", String.format("%d%07d", Store.num(coupon.get("uid")), Store.num(row.get("uid"))));
        fill(store);
        return row;
    }

    /** Brings each user coupon row up to date: the coupon's fields, its shop's name, its state and the copies held. */
    static void fill(Store store) {
        Map<String, Integer> held = new LinkedHashMap<>();
        for (Map<String, Object> row : store.table("userCoupons")) {
            held.merge(row.get("userId") + "/" + row.get("couponId"), 1, Integer::sum);
        }
        for (Map<String, Object> row : store.table("userCoupons")) {
            Map<String, Object> coupon = store.byId("coupons", row.get("couponId"));
            if (coupon != null) {
                Map<String, Object> view = couponView(store, coupon);
                for (String field : COUPON_FIELDS) {
                    if (view.get(field) != null) {
                        row.putIfAbsent(field, view.get(field));
                    }
                }
            }
            Map<String, Object> retail = store.byId("retails", row.get("boughtRetailId"));
            if (retail != null) {
                row.put("boughtRetailName", retail.get("name"));
            }
            int time = timeStatus(row);
            long status = Store.num(row.get("status"));
            putTimeStatus(row, time);
            row.remove("timeStatus");
            row.put("status", status == 4 || status == 11 ? (int) status : time);
            row.put("couponNumber", held.get(row.get("userId") + "/" + row.get("couponId")));
        }
    }
}
