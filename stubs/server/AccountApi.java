/*
 * Server stand-in (see StubServer): the account area. Log in, the SMS code (the stand-in plays the SMS gateway: it
 * makes the code and keeps the last one per cellphone in the "verificationCodes" table, see lastCode), register,
 * password reset, the profile and its update, head and background images (kept in the "images" table and served back
 * under http://m.shop.example/images/...), a user's wishes ("feeds", with "feedVotes"), follows ("follows"), the coin
 * history ("userPointHistory") and feedback ("suggestions").
 */
package server;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

public class AccountApi {

    private static final Random RANDOM = new Random();

    static void register(StubServer server) throws IOException {
        Store store = server.store;
        store.merge("seed-account.json");
        for (Map<String, Object> user : store.table("users")) {
            user.putIfAbsent("uuid", "user-" + user.get("uid"));
        }

        server.register("login", call -> {
            Map<String, Object> user = userByCellphone(store, call.get("cellphone"));
            if (user == null) {
                throw new StubServer.ApiError(4100, "该手机号尚未注册");
            }
            if (!Store.same(user.get("password"), call.get("password"))) {
                throw new StubServer.ApiError(4101, "手机号或密码错误");
            }
            logIn(call, user);
            return null;
        });

        server.register("verificationCode", call -> {
            String cellphone = call.get("cellphone");
            int codeType = call.getInt("codeType", 1);
            if (cellphone == null || !cellphone.matches("\\d{11}")) {
                throw new StubServer.ApiError(4102, "请输入正确的手机号");
            }
            boolean registered = userByCellphone(store, cellphone) != null;
            if (codeType == 1 && registered) {
                throw new StubServer.ApiError(4103, "该手机号已注册, 请直接登录");
            }
            if (codeType == 2 && !registered) {
                throw new StubServer.ApiError(4100, "该手机号尚未注册");
            }
            store.table("verificationCodes").removeIf(r -> Store.same(r.get("cellphone"), cellphone));
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("cellphone", cellphone);
            row.put("codeType", codeType);
            row.put("code", String.format("%06d", RANDOM.nextInt(1000000)));
            row.put("createdTime", System.currentTimeMillis());
            store.table("verificationCodes").add(row);
            return null;
        });

        server.register("verifyCellphone", call -> {
            checkCode(store, call.get("cellphone"), call.get("code"), call.getInt("codeType", 1), false);
            return null;
        });

        StubServer.Endpoint register = call -> {
            String cellphone = call.get("cellphone");
            String name = call.get("name");
            String password = call.get("password");
            if (userByCellphone(store, cellphone) != null) {
                throw new StubServer.ApiError(4103, "该手机号已注册, 请直接登录");
            }
            if (name == null || password == null || password.length() < 5 || password.length() > 12) {
                throw new StubServer.ApiError(4104, "请填写名字和5-12位的密码");
            }
            checkCode(store, cellphone, call.get("code"), 1, true);
            Map<String, Object> user = new LinkedHashMap<>();
            user.put("uuid", UUID.randomUUID().toString());
            user.put("cellphone", cellphone);
            user.put("password", password);
            user.put("name", name);
            if (call.get("sex") != null) {
                user.put("sex", call.getInt("sex", 0));
            }
            if (call.get("birthday") != null) {
                user.put("birthday", parseDay(call.get("birthday")));
            }
            user.put("userType", 1);
            user.put("isRegistered", true);
            user.put("cellphoneVerified", true);
            user.put("feedsNumber", 0);
            user.put("followersNumber", 0);
            user.put("followingNumber", 0);
            user.put("registeredTime", System.currentTimeMillis());
            Map<String, Object> limit = new LinkedHashMap<>();
            limit.put("questionnaireLeftNumber", 10);
            user.put("limit", limit);
            Map<String, Object> member = new LinkedHashMap<>();
            member.put("bellenixPoints", 0);
            member.put("followRetailNumber", 0);
            user.put("bellenixMember", member);
            store.insert("users", user);
            logIn(call, user);
            return null;
        };
        server.register("register/2", register);
        server.register("register", register);

        server.register("resetUserPassword", call -> {
            String cellphone = call.get("cellphone");
            String password = call.get("newPassword") != null ? call.get("newPassword") : call.get("password");
            String code = call.get("verificationCode") != null ? call.get("verificationCode") : call.get("code");
            Map<String, Object> user = userByCellphone(store, cellphone);
            if (user == null) {
                throw new StubServer.ApiError(4100, "该手机号尚未注册");
            }
            if (password == null || password.length() < 5 || password.length() > 12) {
                throw new StubServer.ApiError(4104, "请填写5-12位的密码");
            }
            checkCode(store, cellphone, code, 2, true);
            user.put("password", password);
            return null;
        });

        server.register("userInfo", call -> {
            Map<String, Object> user = call.requireUser();
            todayPoints(store, user);
            call.envelope.put("appInfo", store.settings.get("appInfo"));
            return null;
        });

        server.register("user/update", call -> {
            Map<String, Object> user = call.requireUser();
            String name = call.get("name");
            String introduction = call.get("introduction");
            if (name != null && (name.trim().length() < 3 || name.trim().length() > 12)) {
                throw new StubServer.ApiError(4105, "请正确输入名字(3-12个字符)");
            }
            if (introduction != null && introduction.length() > 100) {
                throw new StubServer.ApiError(4106, "请正确输入说明(1-100字)");
            }
            if (name != null) {
                user.put("name", name.trim());
            }
            if (introduction != null) {
                user.put("introduction", introduction);
            }
            if (call.get("sex") != null) {
                user.put("sex", call.getInt("sex", 0));
            }
            if (call.get("birthday") != null) {
                user.put("birthday", parseDay(call.get("birthday")));
            }
            return Store.publicUser(user);
        });

        server.register("user/uploadHeadImage", call -> saveImage(store, call, "headImageUrl"));
        server.register("user/uploadProfileImage", call -> saveImage(store, call, "profileImageUrl"));

        server.register("user/feeds", call -> {
            Map<String, Object> owner = call.get("userUuid") != null ? byUuid(store, call.get("userUuid")) : call.requireUser();
            if (owner == null) {
                throw new StubServer.ApiError(4107, "用户不存在");
            }
            if (call.get("userUuid") != null && call.get("withUserInfo") != null) {
                Map<String, Object> other = new LinkedHashMap<>();
                other.put("user", asSeenBy(store, owner, call.user));
                call.envelope.put("otherUser", other);
            }
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> feed : newestFirst(store.find("feeds", f -> Store.same(f.get("createdUserId"), owner.get("uid"))))) {
                Map<String, Object> row = new LinkedHashMap<>(feed);
                row.put("user", Store.publicUser(owner));
                row.put("self", call.user != null && Store.same(call.user.get("uid"), owner.get("uid")));
                if (call.user != null) {
                    for (Map<String, Object> vote : store.find("feedVotes", v -> Store.same(v.get("feedId"), feed.get("uid"))
                            && Store.same(v.get("userId"), call.user.get("uid")))) {
                        row.put("userVoted", vote.get("vote"));
                    }
                }
                rows.add(row);
            }
            return StubServer.page(rows, call);
        });

        server.register("user/follow", call -> {
            Map<String, Object> me = call.requireUser();
            Map<String, Object> target = byUuid(store, call.get("followingUuid"));
            if (target == null) {
                throw new StubServer.ApiError(4107, "用户不存在");
            }
            if (Store.same(me.get("uid"), target.get("uid"))) {
                throw new StubServer.ApiError(4108, "不能关注自己");
            }
            if (follow(store, me, target) != null) {
                throw new StubServer.ApiError(4109, "已经关注了");
            }
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("userId", me.get("uid"));
            row.put("followingId", target.get("uid"));
            row.put("createdTime", System.currentTimeMillis());
            store.insert("follows", row);
            Map<String, Object> reply = following(store, row, call.user);
            count(me, "followingNumber", 1);
            count(target, "followersNumber", 1);
            return reply;
        });

        server.register("user/unfollow", call -> {
            Map<String, Object> me = call.requireUser();
            Map<String, Object> target = byUuid(store, call.get("followingUuid"));
            Map<String, Object> row = target == null ? null : follow(store, me, target);
            if (row == null) {
                throw new StubServer.ApiError(4110, "尚未关注该用户");
            }
            Map<String, Object> reply = following(store, row, call.user);
            store.table("follows").remove(row);
            count(me, "followingNumber", -1);
            count(target, "followersNumber", -1);
            return reply;
        });

        server.register("user/following", call -> {
            Map<String, Object> of = call.get("userUuid") != null ? byUuid(store, call.get("userUuid")) : call.requireUser();
            return follows(store, call, "userId", of);
        });

        server.register("user/followers", call -> {
            Map<String, Object> of = call.get("followingUuid") != null ? byUuid(store, call.get("followingUuid")) : call.requireUser();
            return follows(store, call, "followingId", of);
        });

        server.register("user/imallpoint/history", call -> {
            Map<String, Object> user = call.requireUser();
            todayPoints(store, user);
            List<Map<String, Object>> rows = store.find("userPointHistory",
                    r -> Store.same(r.get("userId"), user.get("uid")) && r.get("addedBellenixPoints") != null);
            rows.sort(Comparator.comparingLong((Map<String, Object> r) -> Store.num(r.get("updatedTime"))).reversed());
            return StubServer.page(rows, call);
        });

        server.register("user/suggestion", call -> {
            Map<String, Object> user = call.requireUser();
            String suggestion = call.get("suggestion");
            if (suggestion == null || suggestion.trim().isEmpty()) {
                throw new StubServer.ApiError(4111, "请输入反馈意见");
            }
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("userId", user.get("uid"));
            row.put("suggestion", suggestion);
            row.put("createdTime", System.currentTimeMillis());
            store.insert("suggestions", row);
            return null;
        });
    }

    /** The last code the SMS gateway sent to a cellphone, or null. */
    public static String lastCode(Store store, String cellphone) {
        for (Map<String, Object> row : store.find("verificationCodes", r -> Store.same(r.get("cellphone"), cellphone))) {
            return (String) row.get("code");
        }
        return null;
    }

    /** An uploaded image's bytes by its path on m.shop.example, or null. */
    static byte[] image(Store store, String path) {
        synchronized (store) {
            for (Map<String, Object> row : store.find("images", r -> Store.same(r.get("path"), path))) {
                return (byte[]) row.get("bytes");
            }
            return null;
        }
    }

    private static void logIn(StubServer.Call call, Map<String, Object> user) {
        call.user = user;
        call.envelope.put("token", call.store.newToken(user));
    }

    private static Map<String, Object> userByCellphone(Store store, String cellphone) {
        for (Map<String, Object> user : store.find("users", u -> Store.same(u.get("cellphone"), cellphone))) {
            return user;
        }
        return null;
    }

    private static Map<String, Object> byUuid(Store store, String uuid) {
        for (Map<String, Object> user : store.find("users", u -> Store.same(u.get("uuid"), uuid))) {
            return user;
        }
        return null;
    }

    private static void checkCode(Store store, String cellphone, String code, int codeType, boolean use) throws StubServer.ApiError {
        for (Map<String, Object> row : store.find("verificationCodes", r -> Store.same(r.get("cellphone"), cellphone))) {
            if (Store.same(row.get("code"), code) && Store.num(row.get("codeType")) == codeType
                    && Store.num(row.get("createdTime")) > System.currentTimeMillis() - 30 * 60000L) {
                if (use) {
                    store.table("verificationCodes").remove(row);
                }
                return;
            }
        }
        throw new StubServer.ApiError(4112, "验证码错误");
    }

    private static long parseDay(String day) throws StubServer.ApiError {
        try {
            return new SimpleDateFormat("yyyy-MM-dd").parse(day).getTime();
        } catch (ParseException e) {
            throw new StubServer.ApiError(4113, "日期格式错误");
        }
    }

    private static Object saveImage(Store store, StubServer.Call call, String field) throws StubServer.ApiError {
        Map<String, Object> user = call.requireUser();
        byte[] bytes = call.files.get("upload0");
        if (bytes == null || bytes.length == 0) {
            throw new StubServer.ApiError(4114, "请选择图片");
        }
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("userId", user.get("uid"));
        row.put("bytes", bytes);
        store.insert("images", row);
        row.put("path", "/images/" + row.get("uid") + ".jpg");
        user.put(field, "http://m.shop.example" + row.get("path"));
        return Store.publicUser(user);
    }

    private static Map<String, Object> follow(Store store, Map<String, Object> user, Map<String, Object> following) {
        for (Map<String, Object> row : store.find("follows", r -> Store.same(r.get("userId"), user.get("uid"))
                && Store.same(r.get("followingId"), following.get("uid")))) {
            return row;
        }
        return null;
    }

    /** A user as the viewer sees it: with isFollowing. */
    private static Map<String, Object> asSeenBy(Store store, Map<String, Object> user, Map<String, Object> viewer) {
        Map<String, Object> seen = Store.publicUser(user);
        seen.put("isFollowing", viewer != null && follow(store, viewer, user) != null);
        return seen;
    }

    /** A follows row as the app's Following, both sides as the viewer sees them. */
    private static Map<String, Object> following(Store store, Map<String, Object> row, Map<String, Object> viewer) {
        Map<String, Object> following = new LinkedHashMap<>(row);
        following.put("user", asSeenBy(store, store.byId("users", row.get("userId")), viewer));
        following.put("following", asSeenBy(store, store.byId("users", row.get("followingId")), viewer));
        return following;
    }

    private static Map<String, Object> follows(Store store, StubServer.Call call, String side, Map<String, Object> of) throws StubServer.ApiError {
        if (of == null) {
            throw new StubServer.ApiError(4107, "用户不存在");
        }
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> row : newestFirst(store.find("follows", r -> Store.same(r.get(side), of.get("uid"))))) {
            rows.add(following(store, row, call.user));
        }
        return StubServer.page(rows, call);
    }

    private static List<Map<String, Object>> newestFirst(List<Map<String, Object>> rows) {
        rows.sort(Comparator.comparingLong((Map<String, Object> r) -> Store.num(r.get("createdTime"))).reversed());
        return rows;
    }

    private static void count(Map<String, Object> user, String field, int by) {
        user.put(field, Math.max(0, Store.num(user.get(field)) + by));
    }

    /** Today's coin income and expense on the user's coin account, from the coin history. */
    @SuppressWarnings("unchecked")
    private static void todayPoints(Store store, Map<String, Object> user) {
        Map<String, Object> member = (Map<String, Object>) user.get("bellenixMember");
        if (member == null) {
            return;
        }
        Calendar day = Calendar.getInstance();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        long income = 0;
        long expense = 0;
        for (Map<String, Object> row : store.find("userPointHistory", r -> Store.same(r.get("userId"), user.get("uid"))
                && r.get("addedBellenixPoints") != null && Store.num(r.get("updatedTime")) >= day.getTimeInMillis())) {
            long points = Store.num(row.get("addedBellenixPoints"));
            if (points > 0) {
                income += points;
            } else {
                expense += points;
            }
        }
        member.put("todayIncome", income);
        member.put("todayExpense", expense);
    }
}
