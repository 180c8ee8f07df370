/*
 * Server stand-in (see StubServer): orders and payment. Paying at a shop: user/retail/couponsAndMember gives the
 * user's coupons usable at the shop's brand, the user's member card of the brand and the brand's reward coupons
 * ("orderCouponRewards"); user/createOrder/2 computes the final price itself from the coupon or the member discount
 * and stores the order ("orders", seed-orders.json). A cash order is done at once (status 3, its coupon used); an
 * online one waits (status 1) until the pay server tells it is paid: payNotify stands for Alipay's and WeChat's
 * notify call, which a test makes. Then the coupon is used, the coins go to the user, the points to the member card
 * ("userMembers"; a level-up when they reach the next of the brand's "members" levels) and the reward coupons to
 * the user. user/verifyOrder answers from the order's state. Also user/orders, user/orderDetail, user/review, and
 * WeChat's pay server (api.mch.weixin.qq.com/pay/unifiedorder: checks the signature and the order, gives a prepay id).
 */
package server;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Serves both the app's order API and WeChat's pay side from one Store, so unifiedorder finds the
 * very order that user/createOrder/2 stored and payNotify later settles it; the real WeChat Pay
 * server keeps its own records and never reads the merchant's orders table.
 */
public class OrderApi {

    /** The merchant key WeChat's pay server keeps for the app (the app signs with the same placeholder). */
    static final String WECHAT_KEY = "YOUR_WECHAT_API_KEY";

    static void register(StubServer server) throws IOException {
        Store store = server.store;
        store.merge("seed-orders.json");

        server.register("user/retail/couponsAndMember", call -> {
            Map<String, Object> user = call.requireUser();
            Map<String, Object> retail = store.byId("retails", call.get("retailId"));
            Object brandId = retail != null ? retail.get("brandId") : call.get("brandId");
            if (brandId == null) {
                throw new StubServer.ApiError(4004, "商户不存在");
            }
            // The app takes currentUser.coupons as the usable coupons and members[0] as the card of this brand.
            Map<String, Object> current = store.currentUser(user);
            CouponApi.fill(store);
            current.put("coupons", store.find("userCoupons", u -> Store.same(u.get("userId"), user.get("uid"))
                    && Store.same(u.get("brandId"), brandId) && usable(u)));
            Map<String, Object> member = memberOf(store, user, brandId);
            current.put("members", member == null ? Collections.emptyList() : Collections.singletonList(member));
            call.envelope.put("currentUser", current);
            return couponRewards(store, brandId);
        });
        server.register("user/createOrder/2", call -> createOrder(store, call));
        server.register("user/verifyOrder", call -> {
            Map<String, Object> user = call.requireUser();
            Map<String, Object> order = ownOrder(store, user, call.get("orderId"));
            if (order.get("levelUp") != null) {
                Map<String, Object> current = store.currentUser(user);
                current.put("levelUp", order.get("levelUp"));
                call.envelope.put("currentUser", current);
            }
            return view(store, order);
        });
        server.register("user/orderDetail", call -> view(store, ownOrder(store, call.requireUser(), call.get("orderId"))));
        server.register("user/orders", call -> {
            Map<String, Object> user = call.requireUser();
            Object status = call.get("status");
            Map<String, Object> program = store.byId("members", call.get("memberId"));
            Object brandId = call.get("brandId") != null ? call.get("brandId") : program == null ? null : program.get("brandId");
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> o : CouponApi.newestFirst(store.find("orders", o -> Store.same(o.get("userId"), user.get("uid"))
                    && (status == null || Store.same(o.get("status"), status)) && (brandId == null || Store.same(o.get("brandId"), brandId))))) {
                rows.add(view(store, o));
            }
            return StubServer.page(rows, call);
        });
        server.register("user/review", call -> {
            Map<String, Object> user = call.requireUser();
            int review = call.getInt("review", 0);
            if (review < 1 || review > 5) {
                throw new StubServer.ApiError(4311, "请选择1到5颗星");
            }
            if (call.get("orderId") != null) {
                ownOrder(store, user, call.get("orderId"));
            }
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("userId", user.get("uid"));
            for (String name : new String[] {"retailId", "orderId", "userQuestionnaireId", "merchantUserId"}) {
                if (call.get(name) != null) {
                    row.put(name, Long.parseLong(call.get(name)));
                }
            }
            row.put("review", review);
            row.put("isDefault", Boolean.parseBoolean(call.get("isDefault")));
            row.put("createdTime", System.currentTimeMillis());
            // One review per order or questionnaire: a second one replaces the first.
            store.table("reviews").removeIf(r -> Store.same(r.get("userId"), user.get("uid"))
                    && (row.get("orderId") != null && Store.same(r.get("orderId"), row.get("orderId"))
                    || row.get("userQuestionnaireId") != null && Store.same(r.get("userQuestionnaireId"), row.get("userQuestionnaireId"))));
            return store.insert("reviews", row);
        });
    }

    static Map<String, Object> createOrder(Store store, StubServer.Call call) throws StubServer.ApiError {
        Map<String, Object> user = call.requireUser();
        Map<String, Object> retail = store.byId("retails", call.get("retailId"));
        if (retail == null || !MallApi.online(retail)) {
            throw new StubServer.ApiError(4004, "商户不存在");
        }
        int payMethod = call.getInt("payMethod", 0);
        if (payMethod != 1 && payMethod != 2 && payMethod != 9) {
            throw new StubServer.ApiError(4301, "请选择支付方式");
        }
        double original = call.get("originalPrice") == null ? 0 : Double.parseDouble(call.get("originalPrice"));
        if (original <= 0) {
            throw new StubServer.ApiError(4302, "请输入正确的金额");
        }
        Object brandId = retail.get("brandId");
        Map<String, Object> member = memberOf(store, user, brandId);
        Map<String, Object> order = new LinkedHashMap<>();
        double price = original;
        Map<String, Object> coupon = null;
        if (Boolean.parseBoolean(call.get("useUserMemberDiscount"))) {
            double discount = member == null || member.get("memberLevelDiscount") == null ? 0 : ((Number) member.get("memberLevelDiscount")).doubleValue();
            if (discount <= 0 || discount >= 1) {
                throw new StubServer.ApiError(4303, "没有可用的会员折扣");
            }
            price = original * discount;
            order.put("useUserMemberDiscount", true);
            order.put("usedMemberLevelDiscount", discount);
            order.put("usedMemberLevelDiscountStr", member.get("memberLevelDiscountStr"));
        } else if (call.get("userCouponId") != null) {
            CouponApi.fill(store);
            coupon = store.byId("userCoupons", call.get("userCouponId"));
            if (coupon == null || !Store.same(coupon.get("userId"), user.get("uid"))) {
                throw new StubServer.ApiError(4004, "优惠券不存在");
            }
            if (!usable(coupon) || !Store.same(coupon.get("brandId"), brandId)) {
                throw new StubServer.ApiError(4304, "该优惠券不能在本店使用");
            }
            if (Store.num(coupon.get("payAmountLimit")) > original) {
                throw new StubServer.ApiError(4305, "支付金额大于" + coupon.get("payAmountLimit") + "元才能使用该优惠券哦!");
            }
            if (Store.num(coupon.get("couponType")) == 2) {
                price = original * ((Number) coupon.get("discount")).doubleValue();
            } else {
                price = original - ((Number) coupon.get("deductionMoney")).doubleValue();
            }
            order.put("userCouponId", coupon.get("uid"));
            order.put("usedCouponId", coupon.get("couponId"));
            order.put("usedCouponName", coupon.get("name"));
            order.put("useUserMemberDiscount", false);
        }
        price = Math.max(0, Math.round(price * 100) / 100.0);
        boolean cash = payMethod == 9;
        if (!cash && price <= 0) {
            throw new StubServer.ApiError(4306, "实际支付金额大于0才能支付哦!");
        }
        long now = System.currentTimeMillis();
        Map<String, Object> mall = store.byId("malls", retail.get("mallId"));
        Map<String, Object> brand = store.byId("brands", brandId);
        order.put("userId", user.get("uid"));
        order.put("retailId", retail.get("uid"));
        order.put("retailName", retail.get("name"));
        order.put("mallName", mall == null ? null : mall.get("name"));
        order.put("brandId", brandId);
        order.put("brandLogoImageUrl", brand == null ? null : brand.get("logoImageUrl"));
        order.put("subject", call.get("subject"));
        order.put("body", call.get("body") != null ? call.get("body") : retail.get("name") + "消费" + original + "元");
        order.put("originalPrice", original);
        order.put("finalPrice", price);
        order.put("payMethod", payMethod);
        // Cash earns nothing; online the coins are 1 per 20 yuan and the points 1 per yuan, or the card's rates.
        order.put("bellenixPointsReward", cash ? 0 : member != null && member.get("bellenixPointRate") != null
                ? (int) (price * ((Number) member.get("bellenixPointRate")).doubleValue()) : (int) (price / 20));
        order.put("pointsReward", cash ? 0 : member != null && member.get("pointRate") != null
                ? (int) (price * ((Number) member.get("pointRate")).doubleValue()) : (int) price);
        order.put("couponsReward", cash ? Collections.emptyList() : couponRewards(store, brandId));
        order.put("status", cash ? 3 : 1);
        order.put("createdTime", now);
        order.put("updatedTime", now);
        store.insert("orders", order);
        order.put("orderNo", String.format("%tY%<tm%<td%08d", now, Store.num(order.get("uid"))));
        if (cash && coupon != null) {
            useCoupon(coupon, order);
        }
        return view(store, order);
    }

    /**
     * The pay server's notify (Alipay's or WeChat's, as they would call the server when the money has come): the
     * order is paid; its coupon is used, the coins, points and reward coupons are given. A test calls it.
     */
    @SuppressWarnings("unchecked")
    public static void payNotify(StubServer server, String orderNo) {
        // Takes only the order number, as a direct call, whereas Alipay and WeChat send the
        // merchant a signed notification that carries the trade details; here nothing is verified
        // before the order is marked paid.
        Store store = server.store;
        synchronized (store) {
            List<Map<String, Object>> found = store.find("orders", o -> orderNo.equals(o.get("orderNo")));
            if (found.isEmpty() || Store.num(found.get(0).get("status")) != 1) {
                return;
            }
            Map<String, Object> order = found.get(0);
            Map<String, Object> user = store.byId("users", order.get("userId"));
            long now = System.currentTimeMillis();
            order.put("status", 2);
            order.put("updatedTime", now);
            Map<String, Object> coupon = store.byId("userCoupons", order.get("userCouponId"));
            if (coupon != null) {
                useCoupon(coupon, order);
            }
            int coins = (int) Store.num(order.get("bellenixPointsReward"));
            Map<String, Object> wallet = (Map<String, Object>) user.get("bellenixMember");
            if (wallet != null) {
                wallet.put("bellenixPoints", Store.num(wallet.get("bellenixPoints")) + coins);
            }
            int points = (int) Store.num(order.get("pointsReward"));
            CouponApi.history(store, user, order.get("brandId"), 3, coins, (long) points, now);
            Map<String, Object> levelUp = addMemberPoints(store, user, order.get("brandId"), points);
            if (levelUp != null) {
                order.put("levelUp", levelUp);
            }
            for (Map<String, Object> reward : (List<Map<String, Object>>) order.get("couponsReward")) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("getType", 9);
                row.put("orderId", order.get("uid"));
                CouponApi.give(store, user, store.byId("coupons", ((Map<String, Object>) reward.get("coupon")).get("uid")), row);
            }
        }
    }

    /**
     * Adds points to the user's card of the brand (a card at the lowest level is made on the first points, when the
     * brand has a membership); returns the level-up, or null when the level stays.
     */
    @SuppressWarnings("unchecked")
    public static Map<String, Object> addMemberPoints(Store store, Map<String, Object> user, Object brandId, int points) {
        List<Map<String, Object>> programs = store.find("members", m -> Store.same(m.get("brandId"), brandId));
        Map<String, Object> card = memberOf(store, user, brandId);
        if (programs.isEmpty() || points <= 0) {
            return null;
        }
        Map<String, Object> program = programs.get(0);
        if (card == null) {
            card = new LinkedHashMap<>();
            card.put("userId", user.get("uid"));
            card.put("brandId", brandId);
            card.put("memberId", program.get("uid"));
            card.put("name", program.get("name"));
            card.put("points", 0);
            card.put("memberLevel", 0);
            card.put("bellenixPointRate", program.get("bellenixPointRate"));
            card.put("pointRate", program.get("pointRate"));
            card.put("createdTime", System.currentTimeMillis());
            store.insert("userMembers", card);
            card.put("memberNo", String.format("M%03d%07d", Store.num(brandId), Store.num(card.get("uid"))));
        }
        long total = Store.num(card.get("points")) + points;
        card.put("points", total);
        long from = Store.num(card.get("memberLevel"));
        Map<String, Object> reached = null;
        for (Map<String, Object> level : (List<Map<String, Object>>) program.get("levels")) {
            if (Store.num(level.get("points")) <= total && (reached == null || Store.num(level.get("level")) > Store.num(reached.get("level")))) {
                reached = level;
            }
        }
        if (reached == null || Store.num(reached.get("level")) <= from) {
            return null;
        }
        card.put("memberLevel", reached.get("level"));
        card.put("memberLevelName", reached.get("name"));
        card.put("memberLevelDiscount", reached.get("discount"));
        card.put("memberLevelDiscountStr", reached.get("discountStr"));
        MemberApi.levelRewards(store, user, card, program, from, Store.num(reached.get("level")));
        Map<String, Object> levelUp = new LinkedHashMap<>();
        levelUp.put("userId", user.get("uid"));
        levelUp.put("brandId", brandId);
        levelUp.put("fromLevel", from);
        levelUp.put("toLevel", reached.get("level"));
        levelUp.put("createdTime", System.currentTimeMillis());
        return store.insert("userMemberLevelUps", levelUp);
    }

    /** WeChat's pay server: pay/unifiedorder takes the signed XML of an order and answers its prepay id. */
    static String wechatPay(Store store, String path, StubServer.Call call) {
        Map<String, String> req = new TreeMap<>();
        Matcher m = Pattern.compile("<(\\w+)>([^<]*)</\\1>").matcher(new String(call.body, StandardCharsets.UTF_8));
        while (m.find()) {
            req.put(m.group(1), m.group(2));
        }
        if (!path.equals("/pay/unifiedorder")) {
            return xml("return_code", "FAIL", "return_msg", "no such api");
        }
        StringBuilder signed = new StringBuilder();
        for (Map.Entry<String, String> e : req.entrySet()) {
            if (!e.getKey().equals("sign") && !e.getValue().isEmpty()) {
                signed.append(e.getKey()).append('=').append(e.getValue()).append('&');
            }
        }
        if (!md5(signed + "key=" + WECHAT_KEY).equalsIgnoreCase(req.get("sign"))) {
            return xml("return_code", "FAIL", "return_msg", "签名错误");
        }
        synchronized (store) {
            List<Map<String, Object>> found = store.find("orders", o -> Store.same(o.get("orderNo"), req.get("out_trade_no")));
            // These checks read the app server's own order (whether it is still waiting and
            // whether total_fee in fen matches finalPrice rounded to fen), which WeChat's real
            // unifiedorder cannot do, since it does not see the merchant's orders; here ORDERPAID
            // and PARAM_ERROR come from this store.
            String error = found.isEmpty() ? "ORDERNOTEXIST" : Store.num(found.get(0).get("status")) != 1 ? "ORDERPAID"
                    : Math.round(((Number) found.get(0).get("finalPrice")).doubleValue() * 100) != Long.parseLong(req.get("total_fee"))
                    ? "PARAM_ERROR" : null;
            if (error != null) {
                return xml("return_code", "SUCCESS", "result_code", "FAIL", "err_code", error);
            }
            String prepayId = "wx" + md5(req.get("out_trade_no") + req.get("nonce_str")).substring(0, 24);
            found.get(0).put("prepayId", prepayId);
            // The success answer has no nonce_str or sign, both of which WeChat's real
            // unifiedorder response carries, so a client that verifies the response signature
            // would reject this one.
            return xml("return_code", "SUCCESS", "return_msg", "OK", "appid", req.get("appid"), "mch_id", req.get("mch_id"),
                    "result_code", "SUCCESS", "prepay_id", prepayId, "trade_type", req.get("trade_type"));
        }
    }

    private static String xml(String... pairs) {
        StringBuilder out = new StringBuilder("<xml>");
        for (int i = 0; i < pairs.length; i += 2) {
            out.append('<').append(pairs[i]).append('>').append(pairs[i + 1]).append("</").append(pairs[i]).append('>');
        }
        return out.append("</xml>").toString();
    }

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : java.security.MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static boolean usable(Map<String, Object> userCoupon) {
        long status = Store.num(userCoupon.get("status"));
        return status == 1 || status == 11;
    }

    private static void useCoupon(Map<String, Object> userCoupon, Map<String, Object> order) {
        userCoupon.put("status", 4);
        userCoupon.put("orderId", order.get("uid"));
        userCoupon.put("updatedTime", System.currentTimeMillis());
    }

    /** The user's member card of the brand, or null. */
    static Map<String, Object> memberOf(Store store, Map<String, Object> user, Object brandId) {
        List<Map<String, Object>> cards = store.find("userMembers", r -> Store.same(r.get("userId"), user.get("uid"))
                && Store.same(r.get("brandId"), brandId));
        return cards.isEmpty() ? null : cards.get(0);
    }

    /** The brand's coupons given for paying online, as OrderCouponReward rows. */
    static List<Map<String, Object>> couponRewards(Store store, Object brandId) {
        List<Map<String, Object>> rewards = new ArrayList<>();
        for (Map<String, Object> r : store.find("orderCouponRewards", r -> Store.same(r.get("brandId"), brandId))) {
            Map<String, Object> reward = new LinkedHashMap<>();
            reward.put("uid", r.get("uid"));
            reward.put("coupon", CouponApi.couponView(store, store.byId("coupons", r.get("couponId"))));
            rewards.add(reward);
        }
        return rewards;
    }

    private static Map<String, Object> ownOrder(Store store, Map<String, Object> user, Object orderId) throws StubServer.ApiError {
        Map<String, Object> order = store.byId("orders", orderId);
        if (order == null || !Store.same(order.get("userId"), user.get("uid"))) {
            throw new StubServer.ApiError(4004, "订单不存在");
        }
        return order;
    }

    /** An order as the app's Order reads it: with the user coupon it used. */
    static Map<String, Object> view(Store store, Map<String, Object> order) {
        Map<String, Object> view = new LinkedHashMap<>(order);
        view.remove("levelUp");
        view.remove("prepayId");
        view.putIfAbsent("usedMemberLevelDiscountStr", "无");
        CouponApi.fill(store);
        view.put("usedUserCoupon", store.byId("userCoupons", order.get("userCouponId")));
        return view;
    }
}
