// Stand-in for the program's server (see Backend): users and friends. The users are the signed-in
// users of data/account.json and the authors of data/community.json (read only), whose topics and
// circles are theirs there; data/users.json adds what a user's page shows beyond them (signature,
// city, hospital, ...), the experts of a circle (by circle id) and who follows whom. A follow or an
// unfollow of the signed-in user is kept there for the run. A user's page (/user_info, /user_dynamic,
// /user_forums), the follow and fan lists, the follow paths of the friend module and of messages
// (/friend_follow, /userfriends), the user search (the users whose name holds the word, and its follow
// /search/signed) and a circle's rank of its experts (/rank-all, by their topics and replies in the
// circle, with that rule's page) are made from them, and the circles' rules page (all circles' rules of
// data/community.json, or a circle's own). Her blacklist (/blacklist: the friend module's
// form or query {token, fuid}, the chat's JSON {token, fuid}) is kept for the run too: a user she puts
// on it follows her no more nor she that user, and her relation to that user reads 3 (hers) or 5 (the
// user's); the list is paged as the follow lists. Her avatar: /user_status lets a signed-in user change it,
// and /avatar_token names its upload by her id, where it is fetched (BabyRoutes, /upload/{name}).
package com.velmefen.yunqi.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class UserRoutes implements Backend.Routes {

    private static final int PAGE_SIZE = 20;
    /** A circle's rank: points for a topic and for a reply. */
    private static final int TOPIC_SCORE = 5;
    private static final int REPLY_SCORE = 1;

    private Backend backend;

    @Override
    public void register(Backend backend) {
        this.backend = backend;
        backend.route("GET", "/user_info", this::userInfo);
        // the chat settings ask the other user (fuid): her name, avatar and relation (3: on her blacklist)
        backend.route("GET", "/userhomepage", this::userInfo);
        backend.route("GET", "/user_dynamic", this::dynamics);
        backend.route("GET", "/user_forums", this::forums);
        backend.route("GET", "/friend_follow", request -> friends(request, true));
        backend.route("GET", "/friend_fans", request -> friends(request, false));
        // the friend module sends a form {token, fuid}; messages send ?sign=[&do=cancel] with the bare fuid
        backend.route("POST", "/friend_follow", request -> follow(request, !"cancel".equals(request.param("do"))));
        backend.route("DELETE", "/friend_follow", request -> follow(request, false));
        backend.route("GET", "/userfriends", request -> "isfollow".equals(request.param("do"))
                ? isFollow(request) : Reply.status(404, "{}"));
        // the body is "from:to" (or {"fuid": "from:to"}), or the bare fuid with ?do=cancel to unfollow
        backend.route("POST", "/userfriends", request -> follow(request, true));
        backend.route("PUT", "/userfriends", request -> follow(request, !"cancel".equals(request.param("do"))));
        backend.route("GET", "/search/users", this::search);
        // the user search's 关注: the body is "fuid:size"
        backend.route("POST", "/search/signed", request -> follow(request, toInt(request.text().split(":")[0]), true));
        backend.route("GET", "/rank-all", this::rank);
        backend.route("GET", "/rank_rule", this::rankRule);
        backend.route("GET", "/help/circle-stipulate.html", this::stipulate);
        backend.route("GET", "/blacklist", this::blacklist);
        backend.route("POST", "/blacklist", request -> blacklist(request, true));
        backend.route("DELETE", "/blacklist", request -> blacklist(request, false));
        backend.route("GET", "/user_status", this::avatarStatus);
        backend.route("GET", "/avatar_token", this::avatarToken);
    }

    private JSONObject data() {
        return backend.data("users");
    }

    /** Every user by id: the signed-in users, then the authors of topics and replies, with their page's details. */
    private Map<Integer, JSONObject> users() {
        Map<Integer, JSONObject> users = new LinkedHashMap<Integer, JSONObject>();
        for (Object entry : backend.<JSONObject>data("account").getJSONArray("users")) {
            JSONObject user = ((JSONObject) entry).getJSONObject("user");
            users.put(user.getIntValue("id"), user.clone());
        }
        for (Object circle : circles()) {
            for (Object topic : ((JSONObject) circle).getJSONArray("topics")) {
                addAuthor(users, (JSONObject) topic);
                for (Object review : ((JSONObject) topic).getJSONArray("reviews")) {
                    addAuthor(users, (JSONObject) review);
                    for (Object reference : list((JSONObject) review, "references")) {
                        addAuthor(users, (JSONObject) reference);
                    }
                }
            }
        }
        JSONObject profiles = data().getJSONObject("profiles");
        for (Map.Entry<Integer, JSONObject> user : users.entrySet()) {
            JSONObject profile = profiles.getJSONObject(String.valueOf(user.getKey()));
            if (profile != null) {
                user.getValue().putAll(profile);
            }
        }
        return users;
    }

    private static void addAuthor(Map<Integer, JSONObject> users, JSONObject item) {
        JSONObject publisher = item.getJSONObject("publisher");
        int id = publisher.getIntValue("id");
        if (!users.containsKey(id)) {
            JSONObject user = new JSONObject();
            user.put("id", id);
            user.put("screen_name", publisher.getString("screen_name"));
            users.put(id, user);
        }
    }

    private JSONArray circles() {
        return backend.<JSONObject>data("community").getJSONArray("circles");
    }

    private JSONObject circle(int id) {
        for (Object circle : circles()) {
            if (((JSONObject) circle).getIntValue("id") == id) {
                return (JSONObject) circle;
            }
        }
        return null;
    }

    /** The user's topics, newest first, each as {circle, topic}. */
    private List<JSONObject[]> topics(int uid) {
        List<JSONObject[]> topics = new ArrayList<JSONObject[]>();
        for (Object circle : circles()) {
            for (Object topic : ((JSONObject) circle).getJSONArray("topics")) {
                if (((JSONObject) topic).getJSONObject("publisher").getIntValue("id") == uid) {
                    topics.add(new JSONObject[]{(JSONObject) circle, (JSONObject) topic});
                }
            }
        }
        topics.sort(Comparator.comparing((JSONObject[] found) -> found[1].getString("published_date")).reversed()
                .thenComparing(Comparator.comparing((JSONObject[] found) -> found[1].getIntValue("id")).reversed()));
        return topics;
    }

    // ---- follows

    /** The ids that the user follows, kept for the run. */
    private JSONArray follows(int uid) {
        JSONObject follows = data().getJSONObject("follows");
        JSONArray ids = follows.getJSONArray(String.valueOf(uid));
        if (ids == null) {
            ids = new JSONArray();
            follows.put(String.valueOf(uid), ids);
        }
        return ids;
    }

    private List<Integer> fans(int uid) {
        List<Integer> fans = new ArrayList<Integer>();
        for (Map.Entry<String, Object> follows : data().getJSONObject("follows").entrySet()) {
            if (((JSONArray) follows.getValue()).contains(uid)) {
                fans.add(Integer.parseInt(follows.getKey()));
            }
        }
        return fans;
    }

    /** The viewer's relation to the user: 0 none, 1 follows her, 2 she follows the viewer, 4 both, 3 on the viewer's blacklist, 5 the viewer on hers. */
    private int relation(JSONObject viewer, int uid) {
        if (viewer == null) {
            return 0;
        }
        if (blacklist(viewer.getIntValue("id")).contains(uid)) {
            return 3;
        }
        if (blacklist(uid).contains(viewer.getIntValue("id"))) {
            return 5;
        }
        boolean follows = follows(viewer.getIntValue("id")).contains(uid);
        boolean followed = follows(uid).contains(viewer.getIntValue("id"));
        return follows && followed ? 4 : follows ? 1 : followed ? 2 : 0;
    }

    /** The signed-in user follows (or unfollows) the user the request names. */
    private Reply follow(Request request, boolean on) {
        return follow(request, fuid(request), on);
    }

    private Reply follow(Request request, int uid, boolean on) {
        JSONObject viewer = AccountRoutes.user(backend, request);
        if (viewer == null) {
            return Reply.error(401, 401, "请先登录");
        }
        if (!users().containsKey(uid) || uid == viewer.getIntValue("id")) {
            return Reply.error(404, 404, "没有这个用户");
        }
        JSONArray follows = follows(viewer.getIntValue("id"));
        follows.remove((Object) uid);
        if (on) {
            follows.add(uid);
        }
        JSONObject answer = new JSONObject();
        answer.put("isfollow", relation(viewer, uid));
        return Reply.json(answer);
    }

    /** The user a follow names: the parameter fuid, else the body (the bare id, "from:to" or {"fuid": "from:to"}). */
    private static int fuid(Request request) {
        String text = request.param("fuid") != null ? request.param("fuid") : request.text().trim();
        if (text.startsWith("{")) {
            text = JSON.parseObject(text).getString("fuid");
        }
        return toInt(text.substring(text.indexOf(':') + 1));
    }

    private Reply isFollow(Request request) {
        JSONObject answer = new JSONObject();
        answer.put("isfollow", relation(AccountRoutes.user(backend, request), request.intParam("fuid", 0)));
        return Reply.json(answer);
    }

    /** Whom the user follows (follows), or who follows her, a page of them as the friend list reads them. */
    private Reply friends(Request request, boolean follows) {
        int uid = request.intParam("uid", 0);
        Map<Integer, JSONObject> users = users();
        if (!users.containsKey(uid)) {
            return Reply.error(404, 404, "没有这个用户");
        }
        List<Integer> ids = new ArrayList<Integer>();
        if (follows) {
            for (Object id : follows(uid)) {
                ids.add(((Number) id).intValue());
            }
        } else {
            ids = fans(uid);
        }
        JSONObject viewer = AccountRoutes.user(backend, request);
        int from = (Math.max(request.intParam("page", 1), 1) - 1) * PAGE_SIZE;
        JSONArray page = new JSONArray();
        for (int id : ids.subList(Math.min(from, ids.size()), Math.min(from + PAGE_SIZE, ids.size()))) {
            JSONObject user = users.get(id);
            JSONObject friend = new JSONObject();
            friend.put("fuid", id);
            friend.put("name", user.getString("screen_name"));
            friend.put("img_url_small", user.getString("avatar"));
            friend.put("topicnum", topics(id).size());
            friend.put("fans", fans(id).size());
            friend.put("followStatus", relation(viewer, id));
            page.add(friend);
        }
        return Reply.json(page);
    }

    // ---- blacklist

    /** The ids on the user's blacklist, kept for the run. */
    private JSONArray blacklist(int uid) {
        synchronized (data()) {
            if (!data().containsKey("blacklists")) {
                data().put("blacklists", new JSONObject());
            }
        }
        JSONObject blacklists = data().getJSONObject("blacklists");
        synchronized (blacklists) {
            if (!blacklists.containsKey(String.valueOf(uid))) {
                blacklists.put(String.valueOf(uid), new JSONArray());
            }
            return blacklists.getJSONArray(String.valueOf(uid));
        }
    }

    /** The signed-in user puts the user the request names on her blacklist (on), or takes her off. */
    private Reply blacklist(Request request, boolean on) {
        JSONObject viewer = AccountRoutes.user(backend, request);
        if (viewer == null) {
            return Reply.error(401, 401, "请先登录");
        }
        int uid = fuid(request);
        int id = viewer.getIntValue("id");
        if (!users().containsKey(uid) || uid == id) {
            return Reply.error(404, 404, "没有这个用户");
        }
        JSONArray blacklist = blacklist(id);
        blacklist.remove((Object) uid);
        if (on) {
            blacklist.add(uid);
            follows(id).remove((Object) uid);
            follows(uid).remove((Object) id);
        }
        JSONObject answer = new JSONObject();
        answer.put("isfollow", relation(viewer, uid));
        return Reply.json(answer);
    }

    /** A page of the signed-in user's blacklist, as the friend list reads it. */
    private Reply blacklist(Request request) {
        JSONObject viewer = AccountRoutes.user(backend, request);
        if (viewer == null) {
            return Reply.error(401, 401, "请先登录");
        }
        Map<Integer, JSONObject> users = users();
        List<Integer> ids = new ArrayList<Integer>();
        for (Object id : blacklist(viewer.getIntValue("id"))) {
            ids.add(((Number) id).intValue());
        }
        int from = (Math.max(request.intParam("page", 1), 1) - 1) * PAGE_SIZE;
        JSONArray page = new JSONArray();
        for (int id : ids.subList(Math.min(from, ids.size()), Math.min(from + PAGE_SIZE, ids.size()))) {
            JSONObject friend = new JSONObject();
            friend.put("fuid", id);
            friend.put("name", users.get(id).getString("screen_name"));
            friend.put("img_url_small", users.get(id).getString("avatar"));
            friend.put("topicnum", topics(id).size());
            friend.put("fans", fans(id).size());
            friend.put("followStatus", relation(viewer, id));
            page.add(friend);
        }
        return Reply.json(page);
    }

    // ---- a user's page

    private Reply userInfo(Request request) {
        int uid = request.intParam("uid", request.intParam("fuid", 0));
        JSONObject user = users().get(uid);
        if (user == null) {
            return Reply.error(404, 404, "没有这个用户");
        }
        JSONObject info = new JSONObject();
        info.put("id", uid);
        info.put("screen_name", user.getString("screen_name"));
        info.put("avatar", user.getString("avatar"));
        info.put("signature", user.getString("signature"));
        info.put("level", user.getInteger("level"));
        info.put("follows", follows(uid).size());
        info.put("fans", fans(uid).size());
        info.put("relation", relation(AccountRoutes.user(backend, request), uid));
        return Reply.json(info);
    }

    // ---- her avatar (个人资料's 头像)

    /** Whether the signed-in user may change her avatar now: status_code 0 (none of the data is forbidden). */
    private Reply avatarStatus(Request request) {
        if (AccountRoutes.user(backend, request) == null) {
            return Reply.error(401, 401, "请先登录");
        }
        JSONObject status = new JSONObject();
        status.put("status_code", 0);
        status.put("sensitive_forbid_avatar", false);
        status.put("info", "");
        return Reply.v2(status);
    }

    /** The name her new avatar is uploaded under: her id, where her avatar is fetched (BabyRoutes' /upload/{name}). */
    private Reply avatarToken(Request request) {
        JSONObject user = AccountRoutes.user(backend, request);
        if (user == null) {
            return Reply.error(401, 401, "请先登录");
        }
        JSONObject token = new JSONObject();
        token.put("filename", user.getString("id"));
        token.put("upload_token", java.util.UUID.randomUUID().toString());
        return Reply.json(token);
    }

    /** A page of the user's topics, newest first, after the request's published_date and topic_id. */
    private Reply dynamics(Request request) {
        int uid = request.intParam("uid", 0);
        JSONObject user = users().get(uid);
        if (user == null) {
            return Reply.error(404, 404, "没有这个用户");
        }
        String date = request.param("published_date");
        int last = request.intParam("topic_id", 0);
        JSONArray page = new JSONArray();
        for (JSONObject[] found : topics(uid)) {
            JSONObject topic = found[1];
            int order = date == null || date.isEmpty() ? -1 : topic.getString("published_date").compareTo(date);
            if ((order < 0 || order == 0 && topic.getIntValue("id") < last) && page.size() < request.intParam("size", PAGE_SIZE)) {
                JSONObject item = new JSONObject();
                item.put("topic_id", topic.getIntValue("id"));
                item.put("title", topic.getString("title"));
                JSONArray images = list(topic, "images");
                item.put("images", images.isEmpty() ? null : images.getString(0));
                item.put("published_date", topic.getString("published_date"));
                item.put("total_review", totalReviews(topic));
                item.put("user_id", uid);
                item.put("user_screen_name", user.getString("screen_name"));
                item.put("avatar", user.getString("avatar"));
                page.add(item);
            }
        }
        return Reply.json(page);
    }

    /** The user's details and the circles of her topics, with her title there (an expert's, else the circle's name). */
    private Reply forums(Request request) {
        int uid = request.intParam("uid", 0);
        JSONObject user = users().get(uid);
        if (user == null) {
            return Reply.error(404, 404, "没有这个用户");
        }
        JSONArray titles = new JSONArray();
        List<Integer> circles = new ArrayList<Integer>();
        for (JSONObject[] found : topics(uid)) {
            int id = found[0].getIntValue("id");
            if (!circles.contains(id)) {
                circles.add(id);
                JSONObject expert = expert(id, uid);
                JSONObject title = new JSONObject();
                title.put("b", expert != null ? expert.getString("expert_name") : found[0].getString("name"));
                title.put("c", found[0].getString("icon2"));
                title.put("d", id);
                titles.add(title);
            }
        }
        // the fields as the program's PersonalInfoModel names them
        JSONObject info = new JSONObject();
        info.put("a", uid);
        info.put("e", user.getString("location"));
        info.put("f", user.getBooleanValue("is_married"));
        info.put("g", user.getString("star_sign"));
        info.put("h", user.getString("hospital"));
        info.put("j", titles);
        info.put("n", user.getString("from"));
        JSONArray answer = new JSONArray();
        answer.add(info);
        return Reply.json(answer);
    }

    // ---- user search

    private Reply search(Request request) {
        String word = request.param("q") == null ? "" : request.param("q").trim();
        JSONObject viewer = AccountRoutes.user(backend, request);
        List<JSONObject> found = new ArrayList<JSONObject>();
        for (JSONObject user : users().values()) {
            String name = user.getString("screen_name");
            if (!word.isEmpty() && name != null && name.contains(word)) {
                found.add(user);
            }
        }
        int size = request.intParam("size", PAGE_SIZE);
        int from = (Math.max(request.intParam("page", 1), 1) - 1) * size;
        JSONArray page = new JSONArray();
        for (JSONObject user : found.subList(Math.min(from, found.size()), Math.min(from + size, found.size()))) {
            int id = user.getIntValue("id");
            JSONObject item = new JSONObject();
            item.put("id", id);
            item.put("screen_name", user.getString("screen_name"));
            item.put("avatars", user.getString("avatar"));
            item.put("fans", fans(id).size());
            item.put("dynamicnum", topics(id).size());
            item.put("isfollow", relation(viewer, id));
            page.add(item);
        }
        return Reply.json(page);
    }

    // ---- a circle's rank

    /** The circle's experts (data/users.json) ranked by their topics and replies there, and the signed-in user's place among all who wrote there. */
    private Reply rank(Request request) {
        int forumId = request.intParam("forum_id", 0);
        JSONObject circle = circle(forumId);
        if (circle == null) {
            return Reply.error(404, 404, "没有这个圈子");
        }
        Map<Integer, JSONObject> users = users();
        Map<Integer, int[]> counts = new LinkedHashMap<Integer, int[]>();
        for (Object each : circle.getJSONArray("topics")) {
            JSONObject topic = (JSONObject) each;
            count(counts, topic)[0]++;
            for (Object review : topic.getJSONArray("reviews")) {
                count(counts, (JSONObject) review)[1]++;
                for (Object reference : list((JSONObject) review, "references")) {
                    count(counts, (JSONObject) reference)[1]++;
                }
            }
        }
        List<Integer> ranked = new ArrayList<Integer>(counts.keySet());
        ranked.sort(Comparator.comparing((Integer id) -> -score(counts.get(id))).thenComparing(id -> id));
        List<Integer> experts = new ArrayList<Integer>();
        for (Object expert : list(data().getJSONObject("experts"), String.valueOf(forumId))) {
            experts.add(((JSONObject) expert).getIntValue("user_id"));
        }
        experts.sort(Comparator.comparing((Integer id) -> -score(counts.get(id))).thenComparing(id -> id));
        JSONObject viewer = AccountRoutes.user(backend, request);
        int from = Math.max(request.intParam("last", 0), 0);
        JSONArray page = new JSONArray();
        for (int i = from; i < experts.size() && page.size() < request.intParam("size", PAGE_SIZE); i++) {
            JSONObject entry = rankEntry(circle, users.get(experts.get(i)), experts.get(i), counts.get(experts.get(i)));
            entry.put("ranking", i + 1);
            entry.put("is_follow", viewer != null && follows(viewer.getIntValue("id")).contains(experts.get(i)));
            page.add(entry);
        }
        JSONObject mine = new JSONObject();
        if (viewer != null) {
            int id = viewer.getIntValue("id");
            mine = rankEntry(circle, users.get(id), id, counts.get(id));
            mine.put("ranking", ranked.indexOf(id) + 1);
        }
        JSONObject answer = new JSONObject();
        answer.put("mine", mine);
        answer.put("experts", page);
        answer.put("type", 1);
        answer.put("rule_url", "{base}/rank_rule?forum_id=" + forumId);
        return Reply.json(answer);
    }

    /** The page of the rank's rule (rule_url): how the circle's points are counted. */
    private Reply rankRule(Request request) {
        JSONObject circle = circle(request.intParam("forum_id", 0));
        if (circle == null) {
            return Reply.error(404, 404, "没有这个圈子");
        }
        String page = "<html><head><meta charset=\"utf-8\"><title>排行规则</title></head><body><h3>" + circle.getString("name")
                + "达人榜</h3><p>在圈里每发一篇话题得 " + TOPIC_SCORE + " 分，每回复一条得 " + REPLY_SCORE + " 分，按积分排名。</p></body></html>";
        return Reply.bytes(page.getBytes(StandardCharsets.UTF_8), "text/html; charset=utf-8");
    }

    /** The circles' rules page (API.CIRCLE_STIPULATE): the rules of all circles, or with forum_id that circle's own. */
    private Reply stipulate(Request request) {
        JSONObject circle = request.param("forum_id") == null ? null : circle(request.intParam("forum_id", 0));
        if (request.param("forum_id") != null && circle == null) {
            return Reply.error(404, 404, "没有这个圈子");
        }
        String title = circle == null ? "圈子总规定" : circle.getString("name") + "圈规";
        StringBuilder page = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>").append(title)
                .append("</title></head><body><h3>").append(title).append("</h3><ol>");
        for (Object rule : circle == null ? backend.<JSONObject>data("community").getJSONArray("stipulate") : circle.getJSONArray("rules")) {
            page.append("<li>").append(rule).append("</li>");
        }
        page.append("</ol></body></html>");
        return Reply.bytes(page.toString().getBytes(StandardCharsets.UTF_8), "text/html; charset=utf-8");
    }

    private static int[] count(Map<Integer, int[]> counts, JSONObject item) {
        return counts.computeIfAbsent(item.getJSONObject("publisher").getIntValue("id"), id -> new int[2]);
    }

    private static int score(int[] count) {
        return count == null ? 0 : count[0] * TOPIC_SCORE + count[1] * REPLY_SCORE;
    }

    /** A user of the rank as the program's RankModel reads it. */
    private JSONObject rankEntry(JSONObject circle, JSONObject user, int id, int[] count) {
        JSONObject entry = new JSONObject();
        entry.put("user_id", id);
        entry.put("screen_name", user == null ? "" : user.getString("screen_name"));
        entry.put("score", score(count));
        entry.put("total_topic", count == null ? 0 : count[0]);
        entry.put("total_review", count == null ? 0 : count[1]);
        entry.put("forum_total_user", circle.getIntValue("total_user"));
        JSONObject expert = expert(circle.getIntValue("id"), id);
        if (expert != null) {
            entry.put("expert_name", expert.getString("expert_name"));
        }
        // the icon of her title, as her page shows it beside the title: the circle's
        entry.put("rank_icon", expert != null ? circle.getString("icon2") : "");
        if (user != null && user.getString("avatar") != null) {
            JSONObject avatar = new JSONObject();
            avatar.put("small", user.getString("avatar"));
            avatar.put("medium", user.getString("avatar"));
            entry.put("user_avatar", avatar);
        }
        return entry;
    }

    /** The user's entry among the circle's experts, or null. */
    private JSONObject expert(int forumId, int uid) {
        for (Object expert : list(data().getJSONObject("experts"), String.valueOf(forumId))) {
            if (((JSONObject) expert).getIntValue("user_id") == uid) {
                return (JSONObject) expert;
            }
        }
        return null;
    }

    private static int totalReviews(JSONObject topic) {
        int total = 0;
        for (Object review : topic.getJSONArray("reviews")) {
            total += 1 + list((JSONObject) review, "references").size();
        }
        return total;
    }

    private static JSONArray list(JSONObject item, String key) {
        JSONArray list = item.getJSONArray(key);
        return list == null ? new JSONArray() : list;
    }

    private static int toInt(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
