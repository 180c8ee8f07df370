/*
 * Server stand-in (see StubServer): wishes. The current task of a group type ("groups": 1 the daily dozen, whose feeds
 * are listed in "groupFeeds"; 2 the community, whose feeds are all community wishes, newest first), votes ("feedVotes",
 * one per user and wish, never on one's own; they change the wish's counts) and creating a wish from two uploaded
 * pictures (kept in AccountApi's "images" table and served back from there). Wishes live in AccountApi's "feeds".
 */
package server;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

class WishApi {

    static final int SYSTEM = 1;
    static final int COMMUNITY = 2;

    static void register(StubServer server) throws IOException {
        Store store = server.store;
        store.merge("seed-wishes.json");
        for (Map<String, Object> feed : store.table("feeds")) {
            if (feed.get("dayStr") == null || "".equals(feed.get("dayStr"))) {
                feed.put("dayStr", dayStr(Store.num(feed.get("createdTime"))));
            }
        }

        server.register("wish/feeds", call -> {
            int groupType = call.getInt("groupType", COMMUNITY);
            Map<String, Object> group = currentGroup(store, groupType);
            List<Map<String, Object>> rows = new ArrayList<>();
            if (group != null && groupType == SYSTEM) {
                for (Map<String, Object> groupFeed : store.find("groupFeeds", r -> Store.same(r.get("groupId"), group.get("uid")))) {
                    rows.add(groupFeed(store, groupFeed.get("uid"), store.byId("feeds", groupFeed.get("feedId")), call));
                }
            } else if (group != null) {
                List<Map<String, Object>> feeds = store.find("feeds", f -> Store.num(f.get("groupType")) == COMMUNITY);
                feeds.sort(Comparator.comparingLong((Map<String, Object> f) -> Store.num(f.get("createdTime"))).reversed());
                for (Map<String, Object> feed : feeds) {
                    rows.add(groupFeed(store, null, feed, call));
                }
            }
            for (int i = 0; i < rows.size(); i++) {
                ((Map<String, Object>) rows.get(i).get("feed")).put("indexStr", (i + 1) + "/" + rows.size());
            }
            Map<String, Object> data = new LinkedHashMap<>();
            if (group != null) {
                Map<String, Object> g = new LinkedHashMap<>();
                g.put("uid", group.get("uid"));
                g.put("title", group.get("title"));
                g.put("validToTime", group.get("validToTime"));
                data.put("group", g);
            }
            data.put("feeds", rows);
            return data;
        });

        server.register("wish/vote", call -> {
            Map<String, Object> user = call.requireUser();
            Map<String, Object> feed = null;
            for (Map<String, Object> f : store.find("feeds", f -> Store.same(f.get("uuid"), call.get("feedUuid")))) {
                feed = f;
            }
            int vote = call.getInt("vote", 0);
            if (feed == null) {
                throw new StubServer.ApiError(4201, "微愿不存在");
            }
            if (vote != 1 && vote != 2) {
                throw new StubServer.ApiError(4202, "请选择左边或右边的图片");
            }
            if (Store.same(feed.get("createdUserId"), user.get("uid"))) {
                throw new StubServer.ApiError(4203, "不能给自己的微愿投票");
            }
            Object feedId = feed.get("uid");
            if (!store.find("feedVotes", v -> Store.same(v.get("feedId"), feedId) && Store.same(v.get("userId"), user.get("uid"))).isEmpty()) {
                throw new StubServer.ApiError(4204, "您已经投过票了");
            }
            long groupId = call.getLong("groupId", 0);
            if (groupId > 0) {
                Map<String, Object> group = store.byId("groups", groupId);
                if (group == null || Store.num(group.get("validToTime")) < System.currentTimeMillis()) {
                    throw new StubServer.ApiError(4205, "任务已结束, 请刷新");
                }
            }
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("feedId", feedId);
            row.put("userId", user.get("uid"));
            row.put("vote", vote);
            row.put("createdTime", System.currentTimeMillis());
            store.insert("feedVotes", row);
            feed.put("votesNumber", Store.num(feed.get("votesNumber")) + 1);
            if (vote == 1) {
                feed.put("leftVotesNumber", Store.num(feed.get("leftVotesNumber")) + 1);
            }
            return feedView(store, feed, call);
        });

        server.register("wish/feed/create", call -> {
            Map<String, Object> user = call.requireUser();
            String title = call.get("title");
            byte[] left = call.files.get("upload0");
            byte[] right = call.files.get("upload1");
            if (left == null || left.length == 0 || right == null || right.length == 0) {
                throw new StubServer.ApiError(4206, "请添加左右两张图片");
            }
            if (title == null || title.trim().isEmpty()) {
                throw new StubServer.ApiError(4207, "请输入您的问题");
            }
            long now = System.currentTimeMillis();
            Map<String, Object> feed = new LinkedHashMap<>();
            feed.put("uuid", UUID.randomUUID().toString());
            feed.put("title", title.trim());
            feed.put("description", title.trim());
            feed.put("createdUserId", user.get("uid"));
            feed.put("groupType", COMMUNITY);
            feed.put("featured", false);
            feed.put("leftImageUrl", image(store, user, left));
            feed.put("rightImageUrl", image(store, user, right));
            feed.put("votesNumber", 0);
            feed.put("leftVotesNumber", 0);
            feed.put("commentsNumber", 0);
            feed.put("createdTime", now);
            feed.put("dayStr", dayStr(now));
            store.insert("feeds", feed);
            user.put("feedsNumber", Store.num(user.get("feedsNumber")) + 1);
            return feedView(store, feed, call);
        });
    }

    /** The open task of a group type: the latest one whose time has begun and not ended. */
    private static Map<String, Object> currentGroup(Store store, int groupType) {
        long now = System.currentTimeMillis();
        Map<String, Object> current = null;
        for (Map<String, Object> group : store.find("groups", g -> Store.num(g.get("groupType")) == groupType
                && Store.num(g.get("validFromTime")) <= now && Store.num(g.get("validToTime")) > now)) {
            if (current == null || Store.num(group.get("validFromTime")) > Store.num(current.get("validFromTime"))) {
                current = group;
            }
        }
        return current;
    }

    private static Map<String, Object> groupFeed(Store store, Object uid, Map<String, Object> feed, StubServer.Call call) {
        Map<String, Object> groupFeed = new LinkedHashMap<>();
        if (uid != null) {
            groupFeed.put("uid", uid);
        }
        groupFeed.put("feed", feedView(store, feed, call));
        return groupFeed;
    }

    /** A wish as the caller sees it: its author, whether it is the caller's own, and the caller's vote. */
    private static Map<String, Object> feedView(Store store, Map<String, Object> feed, StubServer.Call call) {
        Map<String, Object> view = new LinkedHashMap<>(feed);
        view.put("user", Store.publicUser(store.byId("users", feed.get("createdUserId"))));
        view.put("self", call.user != null && Store.same(call.user.get("uid"), feed.get("createdUserId")));
        if (call.user != null) {
            for (Map<String, Object> vote : store.find("feedVotes", v -> Store.same(v.get("feedId"), feed.get("uid"))
                    && Store.same(v.get("userId"), call.user.get("uid")))) {
                view.put("userVoted", vote.get("vote"));
            }
        }
        return view;
    }

    private static String image(Store store, Map<String, Object> user, byte[] bytes) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("userId", user.get("uid"));
        row.put("bytes", bytes);
        store.insert("images", row);
        row.put("path", "/images/" + row.get("uid") + ".jpg");
        return "http://m.shop.example" + row.get("path");
    }

    private static String dayStr(long time) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(time));
    }
}
