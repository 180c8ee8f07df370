/*
 * Server stand-in (see StubServer): questionnaires. The questionnaires ("questionnaires", each of a shop, with its
 * questions and options, rewards and stock) and the users' answered questionnaires ("userQuestionnaires"), from
 * seed-questionnaires.json. Submitting checks the answers and the user's questionnaires left
 * (limit.questionnaireLeftNumber), stores them, counts the questionnaire done and gives its coins (written to
 * "userPointHistory"), the brand's member points (OrderApi.addMemberPoints, with its level-up) and its reward
 * coupons. The review of the shop afterwards is OrderApi's user/review.
 */
package server;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

class QuestionnaireApi {

    static void register(StubServer server) throws IOException {
        Store store = server.store;
        store.merge("seed-questionnaires.json");

        server.register("onlineCityQuestionnaires/status", call -> {
            Object cityId = call.get("cityId");
            boolean done = call.getInt("status", 1) == 2;
            if (done) {
                call.requireUser();
            }
            return list(store, call, q -> Store.same(cityOf(store, q), cityId) && did(store, call.user, q) == done);
        });
        server.register("mall/questionnaires", call -> {
            Object mallId = call.get("mallId");
            return list(store, call, q -> mallId == null || Store.same(q.get("mallId"), mallId));
        });
        server.register("onlineRetailQuestionnaires", call -> {
            Map<String, Object> retail = MallApi.onlineRetail(store, call);
            return list(store, call, q -> MallApi.forRetailOrBrand(q, retail.get("uid"), retail.get("brandId")));
        });
        server.register("questionnaires/search", call -> {
            String text = call.get("queryString");
            Object mallId = call.get("mallId");
            Object cityId = call.get("cityId");
            return list(store, call, q -> (text == null || String.valueOf(q.get("name")).contains(text))
                    && (mallId == null || Store.same(q.get("mallId"), mallId))
                    && (cityId == null || Store.same(cityOf(store, q), cityId)));
        });
        server.register("questionnaire/2", call -> {
            Map<String, Object> user = call.requireUser();
            Map<String, Object> q = questionnaire(store, call.get("questionnaireId"));
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("questionnaire", view(store, user, q, true));
            data.put("userQuestionnaire", answered(store, user, q));
            return data;
        });
        server.register("user/submitUserQuestionnaire/2", call -> submit(store, call));
    }

    static Map<String, Object> list(Store store, StubServer.Call call, Predicate<Map<String, Object>> filter) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> q : store.find("questionnaires", q -> MallApi.online(q) && MallApi.current(q) && filter.test(q))) {
            rows.add(view(store, call.user, q, false));
        }
        return StubServer.page(rows, call);
    }

    static Object cityOf(Store store, Map<String, Object> q) {
        Map<String, Object> mall = store.byId("malls", q.get("mallId"));
        return mall == null ? null : mall.get("cityId");
    }

    static Map<String, Object> questionnaire(Store store, Object uid) throws StubServer.ApiError {
        Map<String, Object> q = store.byId("questionnaires", uid);
        if (q == null || !MallApi.online(q) || !MallApi.current(q)) {
            throw new StubServer.ApiError(4004, "问卷不存在或已结束");
        }
        return q;
    }

    static Map<String, Object> answered(Store store, Map<String, Object> user, Map<String, Object> q) {
        if (user == null) {
            return null;
        }
        List<Map<String, Object>> rows = store.find("userQuestionnaires", u -> Store.same(u.get("userId"), user.get("uid"))
                && Store.same(u.get("questionnaireId"), q.get("uid")));
        return rows.isEmpty() ? null : rows.get(0);
    }

    static boolean did(Store store, Map<String, Object> user, Map<String, Object> q) {
        return answered(store, user, q) != null;
    }

    /** A questionnaire as the app's Questionnaire reads it; with its questions (and the shares of the answers) if asked. */
    @SuppressWarnings("unchecked")
    static Map<String, Object> view(Store store, Map<String, Object> user, Map<String, Object> q, boolean withQuestions) {
        Map<String, Object> view = new LinkedHashMap<>(q);
        Map<String, Object> retail = store.byId("retails", q.get("retailId"));
        Map<String, Object> brand = store.byId("brands", q.get("brandId"));
        Map<String, Object> mall = store.byId("malls", q.get("mallId"));
        view.put("retailName", retail == null ? null : retail.get("name"));
        view.put("brandLogoImageUrl", brand == null ? null : brand.get("logoImageUrl"));
        view.put("mallName", mall == null ? null : mall.get("name"));
        List<Map<String, Object>> rewards = new ArrayList<>();
        for (Object couponId : (List<Object>) q.getOrDefault("rewardCouponIds", new ArrayList<>())) {
            Map<String, Object> reward = new LinkedHashMap<>();
            reward.put("coupon", CouponApi.couponView(store, store.byId("coupons", couponId)));
            rewards.add(reward);
        }
        view.remove("rewardCouponIds");
        view.put("rewards", rewards);
        view.put("userDid", did(store, user, q));
        if (!withQuestions) {
            view.remove("questions");
            return view;
        }
        List<Map<String, Object>> answers = new ArrayList<>();
        for (Map<String, Object> u : store.find("userQuestionnaires", u -> Store.same(u.get("questionnaireId"), q.get("uid")))) {
            answers.addAll((List<Map<String, Object>>) u.get("answers"));
        }
        List<Map<String, Object>> questions = new ArrayList<>();
        for (Map<String, Object> question : (List<Map<String, Object>>) q.get("questions")) {
            Map<String, Object> qv = new LinkedHashMap<>(question);
            List<Map<String, Object>> options = new ArrayList<>();
            long answered = answers.stream().filter(a -> Store.same(a.get("questionId"), question.get("uid"))).count();
            for (Map<String, Object> option : (List<Map<String, Object>>) question.getOrDefault("options", new ArrayList<>())) {
                Map<String, Object> ov = new LinkedHashMap<>(option);
                if (Boolean.TRUE.equals(option.get("showResult"))) {
                    long chosen = answers.stream().filter(a -> Store.same(a.get("questionOptionId"), option.get("uid"))).count();
                    ov.put("result", answered == 0 ? 0f : (float) chosen / answered);
                }
                options.add(ov);
            }
            qv.put("options", options);
            questions.add(qv);
        }
        view.put("questions", questions);
        return view;
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> submit(Store store, StubServer.Call call) throws StubServer.ApiError {
        Map<String, Object> user = call.requireUser();
        Map<String, Object> q = questionnaire(store, call.get("questionnaireId"));
        Map<String, Object> sent;
        try {
            // The app URL-encodes the JSON itself, before the form encoding.
            sent = new ObjectMapper().readValue(URLDecoder.decode(call.params.get("userQuestionnaireJson"), "UTF-8"), Map.class);
        } catch (IOException | RuntimeException e) {
            throw new StubServer.ApiError(4002, "问卷内容有误");
        }
        if (did(store, user, q)) {
            throw new StubServer.ApiError(4301, "您已经完成过这份问卷");
        }
        if (Store.num(q.get("doneNumber")) >= Store.num(q.get("totalNumber"))) {
            throw new StubServer.ApiError(4302, "问卷已抢完");
        }
        Map<String, Object> limit = (Map<String, Object>) user.computeIfAbsent("limit", k -> new LinkedHashMap<>());
        if (Store.num(limit.get("questionnaireLeftNumber")) <= 0) {
            throw new StubServer.ApiError(4303, "今天的问卷已经做完了, 明天再来吧");
        }
        List<Map<String, Object>> answers = (List<Map<String, Object>>) sent.getOrDefault("answers", new ArrayList<>());
        for (Map<String, Object> question : (List<Map<String, Object>>) q.get("questions")) {
            boolean ok = false;
            for (Map<String, Object> a : answers) {
                if (Store.same(a.get("questionId"), question.get("uid"))) {
                    ok = Store.num(question.get("optionType")) == 4
                            ? a.get("content") != null && !a.get("content").toString().trim().isEmpty() && a.get("content").toString().length() <= 100
                            : ((List<Map<String, Object>>) question.get("options")).stream().anyMatch(o -> Store.same(o.get("uid"), a.get("questionOptionId")));
                }
            }
            if (!ok) {
                throw new StubServer.ApiError(4304, "请回答第" + question.get("showOrder") + "题");
            }
        }

        Map<String, Object> row = new LinkedHashMap<>();
        row.put("userId", user.get("uid"));
        row.put("questionnaireId", q.get("uid"));
        row.put("retailId", q.get("retailId"));
        row.put("brandId", q.get("brandId"));
        row.put("mallId", q.get("mallId"));
        row.put("retailName", sent.get("retailName"));
        row.put("getReward", true);
        row.put("answers", answers);
        row.put("createdTime", System.currentTimeMillis());
        store.insert("userQuestionnaires", row);
        q.put("doneNumber", Store.num(q.get("doneNumber")) + 1);
        limit.put("questionnaireLeftNumber", Store.num(limit.get("questionnaireLeftNumber")) - 1);

        int coins = (int) Store.num(q.get("bellenixPointsReward"));
        int points = (int) Store.num(q.get("memberPointsReward"));
        Map<String, Object> wallet = (Map<String, Object>) user.computeIfAbsent("bellenixMember", k -> new LinkedHashMap<>());
        wallet.put("bellenixPoints", Store.num(wallet.get("bellenixPoints")) + coins);
        CouponApi.history(store, user, q.get("brandId"), 2, coins, (long) points, row.get("createdTime"));
        Map<String, Object> levelUp = OrderApi.addMemberPoints(store, user, q.get("brandId"), points);

        List<Map<String, Object>> coupons = new ArrayList<>();
        for (Object couponId : (List<Object>) q.getOrDefault("rewardCouponIds", new ArrayList<>())) {
            Map<String, Object> coupon = store.byId("coupons", couponId);
            Map<String, Object> copy = new LinkedHashMap<>();
            copy.put("getType", 2);
            CouponApi.give(store, user, coupon, copy);
            coupons.add(CouponApi.couponView(store, coupon));
        }
        if (levelUp != null) {
            Map<String, Object> current = store.currentUser(user);
            current.put("levelUp", levelUp);
            call.envelope.put("currentUser", current);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("coupons", coupons);
        data.put("userQuestionnaire", row);
        data.put("questionnaire", view(store, user, q, true));
        return data;
    }
}
