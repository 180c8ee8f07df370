/*
 * Server stand-in (see StubServer): shaking for prizes. "shake" checks the shake's dates, its daily window and, where
 * set, its hourly window, then the user's shakes left today; a shake beyond the free ones costs the shake's coins. It records
 * the shake in "userShakes" and draws a prize from the shake's coupons that still have stock (and, unless
 * canShakedCouponsManyTimes, that the user has not won in this shake): no such coupon, no prize.
 * The daily times are "HH:mm:ss" strings in the shake row, which shake/get (MallApi) sends as they are, as Jackson
 * writes a java.sql.Time: the app's Jackson reads a Time from that string but not from epoch millis of a time of day.
 */
package server;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

class ShakeApi {

    private static final Random RANDOM = new Random();

    static void register(StubServer server) throws IOException {
        Store store = server.store;
        store.merge("seed-shake.json");

        server.register("shake", call -> {
            Map<String, Object> user = call.requireUser();
            Map<String, Object> shake = MallApi.shake(store, s -> Store.same(s.get("uid"), call.get("shakeId")));
            if (shake == null) {
                throw new StubServer.ApiError(4004, "摇一摇活动不存在或已结束");
            }
            long now = System.currentTimeMillis();
            if (Store.num(shake.get("validFromTime")) > now) {
                throw new StubServer.ApiError(4301, "摇一摇还没有开始哦");
            }
            Calendar c = Calendar.getInstance();
            long time = ((c.get(Calendar.HOUR_OF_DAY) * 60L + c.get(Calendar.MINUTE)) * 60 + c.get(Calendar.SECOND)) * 1000;
            if (time < timeOfDay(shake.get("shakeStartTimeDaily"), 0) || time > timeOfDay(shake.get("shakeEndTimeDaily"), 86399000)) {
                throw new StubServer.ApiError(4302, "现在不是摇一摇的时间哦");
            }
            if (Boolean.TRUE.equals(shake.get("onlyCanShakeHourly")) && (c.get(Calendar.MINUTE) != 0
                    || c.get(Calendar.SECOND) > Store.num(shake.getOrDefault("shakeHourlyEndSecond", 8)))) {
                throw new StubServer.ApiError(4303, "整点才能摇哦");
            }
            Map<?, ?> limit = (Map<?, ?>) MallApi.shakeGet(store, call).get("userShakeLimit");
            if (Store.num(limit.get("shakeLeftNumber")) <= 0) {
                throw new StubServer.ApiError(4304, "今天的摇一摇次数用完了, 明天再来吧");
            }
            if (Store.num(limit.get("shakedNumber")) >= Store.num(limit.get("freeShakeNumberOneDay"))) {
                CouponApi.spend(store, user, (int) Store.num(shake.get("bellenixPointsPerShake")), 6); // PointSourceTypeEnum.SHAKE
            }

            Set<String> mine = new HashSet<>();
            for (Map<String, Object> s : store.find("userShakes", s -> Store.same(s.get("userId"), user.get("uid"))
                    && Store.same(s.get("shakeId"), shake.get("uid")))) {
                mine.add(String.valueOf(s.get("uid")));
            }
            Map<String, Object> userShake = new LinkedHashMap<>();
            userShake.put("userId", user.get("uid"));
            userShake.put("shakeId", shake.get("uid"));
            if (call.getLong("retailId", -1) > 0) {
                userShake.put("retailId", call.getLong("retailId", -1));
            }
            userShake.put("createdTime", now);
            store.insert("userShakes", userShake);

            List<Map<String, Object>> prizes = new ArrayList<>();
            for (Object couponId : (List<?>) shake.getOrDefault("couponIds", new ArrayList<>())) {
                Map<String, Object> coupon = store.byId("coupons", couponId);
                if (coupon != null && MallApi.online(coupon) && Store.num(coupon.get("boughtNumber")) < Store.num(coupon.get("totalNumber"))
                        && (Boolean.TRUE.equals(shake.get("canShakedCouponsManyTimes")) || store.find("userCoupons", u ->
                        Store.same(u.get("couponId"), couponId) && mine.contains(String.valueOf(u.get("userShakeId")))).isEmpty())) {
                    prizes.add(coupon);
                }
            }
            Map<String, Object> view = new LinkedHashMap<>(userShake);
            if (!prizes.isEmpty()) {
                Map<String, Object> coupon = prizes.get(RANDOM.nextInt(prizes.size()));
                coupon.put("boughtNumber", Store.num(coupon.get("boughtNumber")) + 1);
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("getType", 5);
                row.put("userShakeId", userShake.get("uid"));
                view.put("userCoupon", CouponApi.give(store, user, coupon, row));
            }
            Map<String, Object> wrapper = new LinkedHashMap<>();
            wrapper.put("userShake", view);
            wrapper.put("userShakeLimit", MallApi.shakeGet(store, call).get("userShakeLimit"));
            return wrapper;
        });
    }

    /** A daily time "HH:mm:ss" as millis since midnight, local time. */
    static long timeOfDay(Object value, long dflt) {
        if (value == null) {
            return dflt;
        }
        String[] p = value.toString().split(":");
        return ((Long.parseLong(p[0]) * 60 + Long.parseLong(p[1])) * 60 + Long.parseLong(p[2])) * 1000;
    }
}
