/*
 * Server stand-in (see StubServer): brand memberships and the user's messages. A brand's membership ("members", its
 * levels 1-20 with discount, points threshold and rewards) comes with the brand (onlineBrandAndUserMember); the user's
 * cards ("userMembers") travel in currentUser.members. A card's points history is "userPointHistory" (addedPoints, by
 * brand); paid orders and done questionnaires add to it (OrderApi.addMemberPoints, which gives the rewards of the
 * levels reached through levelRewards). Messages ("messages") are paged newest first; reading one marks it read,
 * which lowers currentUser.unreadMessageNumber. Tables from seed-members.json.
 */
package server;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class MemberApi {

    static void register(StubServer server) throws IOException {
        Store store = server.store;
        store.merge("seed-members.json");
        CouponApi.fill(store);

        server.register("onlineBrandAndUserMember", call -> {
            Map<String, Object> brand = store.byId("brands", call.get("brandId"));
            if (brand == null) {
                throw new StubServer.ApiError(4004, "品牌不存在");
            }
            Map<String, Object> view = new LinkedHashMap<>(brand);
            Map<String, Object> program = program(store, brand.get("uid"));
            view.put("member", program == null ? null : programView(store, program));
            return view;
        });
        server.register("user/point/history", call -> {
            Map<String, Object> user = call.requireUser();
            long brandId = call.getLong("brandId", 0);
            return StubServer.page(newest(store.find("userPointHistory", r -> Store.same(r.get("userId"), user.get("uid"))
                    && Store.num(r.get("addedPoints")) != 0 && (brandId == 0 || Store.num(r.get("brandId")) == brandId)),
                    "updatedTime"), call);
        });
        server.register("user/messages", call -> {
            Map<String, Object> user = call.requireUser();
            return StubServer.page(newest(store.find("messages", m -> Store.same(m.get("userId"), user.get("uid"))), "updatedTime"), call);
        });
        server.register("user/message/read", call -> {
            Map<String, Object> user = call.requireUser();
            Map<String, Object> message = store.byId("messages", call.get("messageId"));
            if (message == null || !Store.same(message.get("userId"), user.get("uid"))) {
                throw new StubServer.ApiError(4004, "消息不存在");
            }
            message.put("isRead", true);
            return null;
        });
    }

    static Map<String, Object> program(Store store, Object brandId) {
        List<Map<String, Object>> programs = store.find("members", m -> Store.same(m.get("brandId"), brandId));
        return programs.isEmpty() ? null : programs.get(0);
    }

    /** A membership as the app's Member reads it: each level with its reward coupons. */
    @SuppressWarnings("unchecked")
    static Map<String, Object> programView(Store store, Map<String, Object> program) {
        Map<String, Object> view = new LinkedHashMap<>(program);
        List<Map<String, Object>> levels = new ArrayList<>();
        for (Map<String, Object> level : (List<Map<String, Object>>) program.get("levels")) {
            Map<String, Object> copy = new LinkedHashMap<>(level);
            List<Map<String, Object>> rewards = new ArrayList<>();
            for (Object couponId : (List<Object>) copy.getOrDefault("rewardCouponIds", new ArrayList<>())) {
                Map<String, Object> reward = new LinkedHashMap<>();
                reward.put("coupon", CouponApi.couponView(store, store.byId("coupons", couponId)));
                rewards.add(reward);
            }
            copy.remove("rewardCouponIds");
            copy.put("rewards", rewards);
            levels.add(copy);
        }
        view.put("levels", levels);
        return view;
    }

    /**
     * Gives the rewards of the levels a card passes from one level up to another: the coins to the user's wallet, the
     * points to the card (both in the points history, source "member level up") and the reward coupons.
     */
    @SuppressWarnings("unchecked")
    static void levelRewards(Store store, Map<String, Object> user, Map<String, Object> card, Map<String, Object> program,
                             long from, long to) {
        for (Map<String, Object> level : (List<Map<String, Object>>) program.get("levels")) {
            long n = Store.num(level.get("level"));
            if (n <= from || n > to) {
                continue;
            }
            int coins = (int) Store.num(level.get("bellenixPointsReward"));
            int points = (int) Store.num(level.get("memberPointsReward"));
            if (coins > 0 || points > 0) {
                Map<String, Object> wallet = (Map<String, Object>) user.computeIfAbsent("bellenixMember", k -> new LinkedHashMap<>());
                wallet.put("bellenixPoints", Store.num(wallet.get("bellenixPoints")) + coins);
                card.put("points", Store.num(card.get("points")) + points);
                CouponApi.history(store, user, card.get("brandId"), 5, coins, (long) points, System.currentTimeMillis());
            }
            for (Object couponId : (List<Object>) level.getOrDefault("rewardCouponIds", new ArrayList<>())) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("getType", 4);
                CouponApi.give(store, user, store.byId("coupons", couponId), row);
            }
        }
    }

    private static List<Map<String, Object>> newest(List<Map<String, Object>> rows, String field) {
        rows.sort((a, b) -> Long.compare(Store.num(b.get(field)), Store.num(a.get(field))));
        return rows;
    }
}
