// Stand-in for the program's server (see Backend): the community's paths. data/community.json holds
// a few circles, each with its topics (newest first) and their replies (oldest first, a reply's own
// replies under "references"); the circle home, the feed, a circle's page, a topic and its replies
// are made from it for each request. Replies, topics and joined circles that the program sends are
// kept in the same data for the run; the signed-in user's own topics and those she has replied to
// (the me tab's 话题) are found there by their publisher, and go when she deletes them there. The
// app settings that the start reads (/app_settings) are there too: they put the community tab in
// its feed layout. The circle searches
// find the circles whose name or introduction holds the word and the topics whose title or content
// does (a search within a circle, forum_id, its own); a word that nothing holds finds nothing.
// A circle with experts (data/users.json) has them on its page, each with her avatar. A circle's hot
// words (its tags) come with its page; a circle that has 签到 (has_checkin) keeps the signed-in user's
// sign per day. Its 精华 lists the topics marked elite.
// A praise of a topic or of a reply (and its undo) is kept with it per signed-in user and counted
// where the topic and its replies are answered; the topics she collects (/favorites) are kept per
// signed-in user and make her collected topics (/my-collect). The topics she opens (/topic-detail with
// her token) are her reading history (/topic-records), kept per signed-in user, each topic once at
// its latest reading, until she deletes them (/delete-read-history).
package com.velmefen.yunqi.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

class CommunityRoutes implements Backend.Routes {

    private static final int PAGE_SIZE = 20;

    private Backend backend;

    @Override
    public void register(Backend backend) {
        this.backend = backend;
        backend.route("GET", "/app_settings", request -> Reply.json(community().getJSONArray("app_settings")));
        backend.route("GET", "/home", this::home);
        backend.route("POST", "/add-circle-new", request -> join(request, true));
        backend.route("DELETE", "/add-circle-new", request -> join(request, false));
        backend.route("GET", "/tab-categories", this::categories);
        backend.route("GET", "/feed", this::feed);
        backend.route("GET", "/block-wrapper", this::blockWrapper);
        backend.route("GET", "/block-detail", this::blockDetail);
        backend.route("GET", "/topic-list", this::topicList);
        backend.route("POST", "/checkin", this::checkin);
        backend.route("GET", "/topic-detail", this::topicDetail);
        backend.route("GET", "/topic-comment-detail", this::commentDetail);
        backend.route("POST", "/publish-reply", this::publishReply);
        backend.route("POST", "/topic-praise", request -> praise(request, false));
        backend.route("POST", "/review-praise", request -> praise(request, true));
        backend.route("POST", "/favorites/{ids}", request -> favorite(request, request.param("ids"), true));
        backend.route("DELETE", "/favorites/{ids}", request -> favorite(request, request.param("ids"), false));
        backend.route("GET", "/my-collect", this::myCollect);
        backend.route("DELETE", "/my-collect-delete", this::deleteMyCollect);
        backend.route("GET", "/topic-records", this::topicRecords);
        backend.route("DELETE", "/delete-read-history", this::deleteRecords);
        backend.route("POST", "/forums/{forumId}/topics", this::publishTopic);
        backend.route("GET", "/topics-publish", request -> hers(request, false));
        backend.route("GET", "/topics-my-reply", request -> hers(request, true));
        // her topics' 删除 (deleteMyTopics) sends delIds and type=3 to /follow-topics by GET
        backend.route("GET", "/follow-topics", this::deleteHers);
        backend.route("DELETE", "/user-delete-review", this::deleteHerReplies);
        backend.route("GET", "/search-circle-instant", this::searchInstant);
        backend.route("POST", "/search", this::search);
        backend.route("POST", "/community/forum-find", this::findCircles);
    }

    private JSONObject community() {
        return backend.data("community");
    }

    private JSONArray circles() {
        return community().getJSONArray("circles");
    }

    private JSONObject circle(int id) {
        for (int i = 0; i < circles().size(); i++) {
            if (circles().getJSONObject(i).getIntValue("id") == id) {
                return circles().getJSONObject(i);
            }
        }
        return null;
    }

    /** The topic with its circle: {circle, topic}, or null. */
    private JSONObject[] topic(int id) {
        for (int i = 0; i < circles().size(); i++) {
            JSONArray topics = circles().getJSONObject(i).getJSONArray("topics");
            for (int k = 0; k < topics.size(); k++) {
                if (topics.getJSONObject(k).getIntValue("id") == id) {
                    return new JSONObject[]{circles().getJSONObject(i), topics.getJSONObject(k)};
                }
            }
        }
        return null;
    }

    // ---- circles

    private Reply home(Request request) {
        JSONArray joined = new JSONArray();
        JSONArray recommended = new JSONArray();
        for (int i = 0; i < circles().size(); i++) {
            JSONObject circle = circles().getJSONObject(i);
            JSONObject block = block(circle, request);
            (block.getBooleanValue("is_joined") ? joined : recommended).add(block);
        }
        JSONObject home = new JSONObject();
        home.put("community_forums", joined);
        home.put("recommend_forums", recommended);
        return Reply.json(home);
    }

    /**
     * The ids of the circles the signed-in user is in, kept for her; she starts in those the data marks
     * is_joined, as does a user not signed in.
     */
    private JSONArray joined(Request request) {
        JSONArray first = new JSONArray();
        for (int i = 0; i < circles().size(); i++) {
            if (circles().getJSONObject(i).getBooleanValue("is_joined")) {
                first.add(circles().getJSONObject(i).getIntValue("id"));
            }
        }
        JSONObject user = AccountRoutes.user(backend, request);
        if (user == null) {
            return first;
        }
        if (!community().containsKey("joined")) {
            community().put("joined", new JSONObject());
        }
        JSONObject all = community().getJSONObject("joined");
        if (!all.containsKey(user.getString("id"))) {
            all.put(user.getString("id"), first);
        }
        return all.getJSONArray(user.getString("id"));
    }

    /** Adds the circles of the ids (1,2) to hers, or takes them out. */
    private Reply join(Request request, boolean joined) {
        if (AccountRoutes.user(backend, request) == null) {
            return Reply.error(401, 401, "请先登录");
        }
        JSONArray mine = joined(request);
        String ids = request.param("ids");
        for (String id : ids == null ? new String[0] : ids.split(",")) {
            JSONObject circle = circle(toInt(id));
            if (circle == null) {
                return Reply.error(404, 404, "没有这个圈子");
            }
            mine.remove(Integer.valueOf(toInt(id)));
            if (joined) {
                mine.add(toInt(id));
            }
        }
        return Reply.json(new JSONObject());
    }

    private Reply categories(Request request) {
        JSONArray categories = new JSONArray();
        JSONArray all = community().getJSONArray("categories");
        for (int i = 0; i < all.size(); i++) {
            JSONObject category = all.getJSONObject(i);
            JSONArray forums = new JSONArray();
            for (int k = 0; k < circles().size(); k++) {
                if (circles().getJSONObject(k).getIntValue("category_id") == category.getIntValue("id")) {
                    forums.add(block(circles().getJSONObject(k), request));
                }
            }
            JSONObject entry = new JSONObject();
            entry.put("category", category);
            entry.put("forums", forums);
            categories.add(entry);
        }
        JSONObject data = new JSONObject();
        data.put("categories", categories);
        return Reply.v2(data);
    }

    private Reply blockWrapper(Request request) {
        JSONObject circle = circle(request.intParam("forum_id", 0));
        if (circle == null) {
            return Reply.error(404, 404, "没有这个圈子");
        }
        JSONObject wrapper = new JSONObject();
        JSONObject block = block(circle, request);
        block.put("is_checkin", signed(request, circle, false));
        wrapper.put("data", block);
        wrapper.put("tags", circle.containsKey("tags") ? circle.getJSONArray("tags") : new JSONArray());
        return Reply.json(wrapper);
    }

    /** The signed-in user's 签到 in a circle that has it, kept for the day. */
    private Reply checkin(Request request) {
        JSONObject circle = circle(request.intParam("forum_id", 0));
        if (circle == null || !circle.getBooleanValue("has_checkin")) {
            return Reply.error(404, 404, "这个圈子没有签到");
        }
        return signed(request, circle, true) ? Reply.json(new JSONObject()) : Reply.error(401, 401, "请先登录");
    }

    /** Whether the signed-in user has signed in the circle today; with sign, her sign of today is kept first. */
    private boolean signed(Request request, JSONObject circle, boolean sign) {
        JSONObject user = AccountRoutes.user(backend, request);
        if (user == null) {
            return false;
        }
        if (!community().containsKey("checkins")) {
            community().put("checkins", new JSONArray());
        }
        JSONArray checkins = community().getJSONArray("checkins");
        String key = user.getString("id") + ":" + circle.getString("id") + ":" + now().substring(0, 10);
        if (sign && !checkins.contains(key)) {
            checkins.add(key);
        }
        return checkins.contains(key);
    }

    private Reply blockDetail(Request request) {
        JSONObject circle = circle(request.intParam("forum_id", 0));
        if (circle == null) {
            return Reply.error(404, 404, "没有这个圈子");
        }
        JSONObject detail = block(circle, request);
        detail.put("total_post", totalPosts(circle));
        return Reply.json(detail);
    }

    /** A circle as the program's BlockModel reads it, for the request's user. */
    private JSONObject block(JSONObject circle, Request request) {
        JSONArray topics = circle.getJSONArray("topics");
        JSONObject block = new JSONObject();
        for (String key : new String[]{"id", "category_id", "name", "icon2", "introduction", "total_user", "has_checkin", "is_show_image", "reply_image", "limit_reply_images"}) {
            block.put(key, circle.get(key));
        }
        block.put("is_joined", joined(request).contains(circle.getIntValue("id")));
        block.put("total_topic", topics.size());
        block.put("total_post", totalPosts(circle));
        if (!topics.isEmpty()) {
            block.put("newest_topic_id", topics.getJSONObject(0).getIntValue("id"));
            block.put("newest_topic_title", topics.getJSONObject(0).getString("title"));
        }
        JSONArray experts = backend.<JSONObject>data("users").getJSONObject("experts").getJSONArray(circle.getString("id"));
        if (experts != null) {
            // its page shows the rank entry (expert_show_type 1) with the experts as RankModel reads them
            block.put("has_expert", true);
            block.put("expert_show_type", 1);
            JSONArray withAvatars = new JSONArray();
            for (Object each : experts) {
                JSONObject expert = ((JSONObject) each).clone();
                JSONObject profile = backend.<JSONObject>data("users").getJSONObject("profiles").getJSONObject(expert.getString("user_id"));
                if (profile != null && profile.getString("avatar") != null) {
                    JSONObject avatar = new JSONObject();
                    avatar.put("small", profile.getString("avatar"));
                    avatar.put("medium", profile.getString("avatar"));
                    expert.put("user_avatar", avatar);
                }
                withAvatars.add(expert);
            }
            block.put("expert", withAvatars);
        }
        return block;
    }

    private static int totalPosts(JSONObject circle) {
        int posts = 0;
        JSONArray topics = circle.getJSONArray("topics");
        for (int i = 0; i < topics.size(); i++) {
            posts += 1 + totalReviews(topics.getJSONObject(i));
        }
        return posts;
    }

    // ---- the feed and a circle's topics

    /**
     * The topics of all circles, latest first by their last reply or publishing; a page goes on from
     * the request's time (updated_date of the item it holds last, or first when direction=prev).
     */
    private Reply feed(Request request) {
        List<JSONObject> items = new ArrayList<JSONObject>();
        for (int i = 0; i < circles().size(); i++) {
            JSONObject circle = circles().getJSONObject(i);
            JSONArray topics = circle.getJSONArray("topics");
            for (int k = 0; k < topics.size(); k++) {
                items.add(feedItem(circle, topics.getJSONObject(k)));
            }
        }
        items.sort(Comparator.comparing((JSONObject item) -> item.getString("updated_date")).reversed());
        String time = request.param("time");
        boolean newer = "prev".equals(request.param("direction"));
        JSONArray docs = new JSONArray();
        for (JSONObject item : items) {
            String date = item.getString("updated_date");
            boolean wanted = time == null || "0".equals(time) || time.isEmpty()
                    || (newer ? date.compareTo(time) > 0 : date.compareTo(time) < 0);
            if (wanted && docs.size() < PAGE_SIZE) {
                docs.add(item);
            }
        }
        JSONArray entrances = new JSONArray();
        for (int i = 0; i < circles().size(); i++) {
            JSONObject circle = circles().getJSONObject(i);
            if (joined(request).contains(circle.getIntValue("id"))) {
                JSONObject entrance = new JSONObject();
                entrance.put("id", circle.getString("id"));
                entrance.put("name", circle.getString("name"));
                entrance.put("icon", circle.getString("icon2"));
                entrance.put("redirect_url", link("circles/group", "groupID", circle.getIntValue("id")));
                entrances.add(entrance);
            }
        }
        JSONObject data = new JSONObject();
        data.put("entrances", entrances);
        data.put("docs", docs);
        return Reply.v2(data);
    }

    /**
     * A circle's topics: newest first, or by their last reply (order=reviewed_date_desc), only the elite
     * ones with filter=elite; a page goes on after the request's last (the id of the last topic it
     * holds, or its reviewed_date).
     */
    private Reply topicList(Request request) {
        JSONObject circle = circle(request.intParam("forum_id", 0));
        if (circle == null) {
            return Reply.v2(404, "没有这个圈子", null);
        }
        boolean byReply = "reviewed_date_desc".equals(request.param("order"));
        List<JSONObject> items = new ArrayList<JSONObject>();
        JSONArray topics = circle.getJSONArray("topics");
        for (int i = 0; i < topics.size(); i++) {
            if (!"elite".equals(request.param("filter")) || topics.getJSONObject(i).getBooleanValue("is_elite")) {
                items.add(feedItem(circle, topics.getJSONObject(i)));
            }
        }
        if (byReply) {
            items.sort(Comparator.comparing((JSONObject item) -> item.getString("updated_date")).reversed());
        }
        String last = request.param("last");
        boolean after = last == null || last.isEmpty();
        JSONArray page = new JSONArray();
        for (JSONObject item : items) {
            boolean wanted = after || byReply && item.getString("updated_date").compareTo(last) < 0;
            if (wanted && page.size() < request.intParam("size", PAGE_SIZE)) {
                page.add(item);
            }
            after = after || !byReply && item.getString("id").equals(last);
        }
        JSONObject data = new JSONObject();
        data.put("top_topics", new JSONArray());
        data.put("topics", page);
        return Reply.v2(data);
    }

    /** A topic as an item of the feed or of a circle's list (CommunityFeedModel). */
    private JSONObject feedItem(JSONObject circle, JSONObject topic) {
        JSONObject item = new JSONObject();
        item.put("id", topic.getIntValue("id"));
        item.put("type", 1);
        item.put("title", topic.getString("title"));
        item.put("is_elite", topic.getBooleanValue("is_elite"));
        item.put("circle_name", circle.getString("name"));
        item.put("publisher", topic.getJSONObject("publisher"));
        item.put("user_screen_name", topic.getJSONObject("publisher").getString("screen_name"));
        item.put("images", images(topic));
        item.put("total_review", totalReviews(topic));
        item.put("published_date", topic.getString("published_date"));
        String reviewed = reviewedDate(topic);
        item.put("reviewed_date", reviewed);
        item.put("updated_date", reviewed != null ? reviewed : topic.getString("published_date"));
        return item;
    }

    // ---- a topic and its replies

    /**
     * The topic with a page of its replies: by floor, or latest first (order_by=reviewed_date);
     * only the author's (filter_by=owner) or those with pictures (filter_by=image); from a floor
     * (floor_no), from the reply of the id goto (the one she read last, or a link names) or after the
     * request's last (the id of the last reply it holds).
     */
    private Reply topicDetail(Request request) {
        JSONObject[] found = topic(request.intParam("topic_id", 0));
        if (found == null) {
            return Reply.v2(404, "该话题已被删除", null);
        }
        JSONObject topic = found[1];
        read(request, topic.getIntValue("id"));
        JSONArray reviews = topic.getJSONArray("reviews");
        String owner = topic.getJSONObject("publisher").getString("id");
        List<JSONObject> items = new ArrayList<JSONObject>();
        for (int i = 0; i < reviews.size(); i++) {
            JSONObject review = reviews.getJSONObject(i);
            String filter = request.param("filter_by");
            if ("owner".equals(filter) && !owner.equals(review.getJSONObject("publisher").getString("id"))
                    || "image".equals(filter) && images(review).isEmpty()) {
                continue;
            }
            items.add(praised(review(found[0], topic, review, i + 1), review, request));
        }
        boolean latestFirst = "reviewed_date".equals(request.param("order_by"));
        if (latestFirst) {
            Collections.reverse(items);
        }
        int floor = request.intParam("floor_no", 0);
        int from = request.intParam("goto", 0);
        int last = request.intParam("last", 0);
        JSONArray page = new JSONArray();
        boolean more = false;
        for (JSONObject item : items) {
            int id = item.getIntValue("id");
            boolean wanted = floor > 0 ? (latestFirst ? item.getIntValue("floor_no") <= floor : item.getIntValue("floor_no") >= floor)
                    : from > 0 ? (latestFirst ? id <= from : id >= from)
                    : last <= 0 || (latestFirst ? id < last : id > last);
            if (wanted) {
                if (page.size() < request.intParam("size", PAGE_SIZE)) {
                    page.add(item);
                } else {
                    more = true;
                }
            }
        }
        JSONObject data = new JSONObject();
        JSONObject model = praised(topicModel(found[0], topic), topic, request);
        model.put("is_favorite", favorites(request).contains(topic.getIntValue("id")));
        data.put("topic", model);
        data.put("reviews", page);
        data.put("total_floor", reviews.size());
        data.put("total_review", totalReviews(topic));
        data.put("is_more", more);
        return Reply.v2(data);
    }

    /** A reply (with its topic's title) and a page of its own replies, after the request's last (the id of the last it holds). */
    private Reply commentDetail(Request request) {
        JSONObject[] found = topic(request.intParam("topic_id", 0));
        if (found == null) {
            return Reply.v2(404, "该话题已被删除", null);
        }
        JSONArray reviews = found[1].getJSONArray("reviews");
        int id = request.intParam("referenced_id", 0);
        for (int i = 0; i < reviews.size(); i++) {
            if (reviews.getJSONObject(i).getIntValue("id") == id) {
                JSONObject review = praised(review(found[0], found[1], reviews.getJSONObject(i), i + 1), reviews.getJSONObject(i), request);
                review.put("title", found[1].getString("title")); // the bar to its topic (原帖) shows it
                JSONArray references = new JSONArray();
                int last = request.intParam("last", 0);
                for (Object reference : review.getJSONArray("references")) {
                    if (((JSONObject) reference).getIntValue("id") > last && references.size() < request.intParam("size", PAGE_SIZE)) {
                        references.add(reference);
                    }
                }
                JSONObject data = new JSONObject();
                data.put("review", review);
                data.put("references", references);
                return Reply.v2(data);
            }
        }
        return Reply.v2(422, "该评论已被删除", null);
    }

    /**
     * Adds the signed-in user's reply to the topic (a last floor), or to a reply's own replies
     * (referenced_id); answers the replies that the program does not hold yet (those after its last,
     * with diff_data), else the new one.
     */
    private Reply publishReply(Request request) {
        JSONObject user = AccountRoutes.user(backend, request);
        if (user == null) {
            return Reply.error(401, 401, "请先登录");
        }
        JSONObject body = request.json();
        JSONObject[] found = topic(body.getIntValue("topic_id"));
        if (found == null) {
            return Reply.v2(404, "该话题已被删除", null);
        }
        JSONObject topic = found[1];
        JSONArray reviews = topic.getJSONArray("reviews");
        JSONObject reply = new JSONObject();
        reply.put("id", nextReviewId());
        reply.put("content", body.getString("content"));
        if (body.getJSONArray("images") != null) {
            JSONArray images = new JSONArray();
            for (Object name : body.getJSONArray("images")) {
                images.add("{base}/upload/" + name);
            }
            reply.put("images", images);
        }
        reply.put("publisher", publisher(user));
        reply.put("updated_date", now());
        int referenced = body.getIntValue("referenced_id");
        JSONArray answer = new JSONArray();
        if (referenced > 0) {
            JSONObject parent = null;
            for (int i = 0; i < reviews.size(); i++) {
                if (reviews.getJSONObject(i).getIntValue("id") == referenced) {
                    parent = reviews.getJSONObject(i);
                }
            }
            if (parent == null) {
                return Reply.v2(422, "该评论已被删除", null);
            }
            if (parent.getJSONArray("references") == null) {
                parent.put("references", new JSONArray());
            }
            parent.getJSONArray("references").add(reply);
            answer.add(reply);
        } else {
            reviews.add(reply);
            int last = body.getIntValue("last");
            for (int i = 0; i < reviews.size(); i++) {
                JSONObject review = reviews.getJSONObject(i);
                if (review == reply || body.getBooleanValue("diff_data") && review.getIntValue("id") > last) {
                    answer.add(praised(review(found[0], topic, review, i + 1), review, request));
                }
            }
        }
        JSONObject data = new JSONObject();
        data.put("reviews", answer);
        data.put("total_floor", reviews.size());
        data.put("total_review", totalReviews(topic));
        data.put("score", 0);
        return Reply.v2(data);
    }

    // ---- praise and her favourites

    /**
     * The signed-in user's praise of a topic, or of a reply (review_id), or its undo (is_praise 0),
     * kept with the topic or reply; answered with its count.
     */
    private Reply praise(Request request, boolean ofReply) {
        JSONObject user = AccountRoutes.user(backend, request);
        if (user == null) {
            return Reply.v2(401, "请先登录", null);
        }
        JSONObject body = request.json();
        JSONObject[] found = topic(body.getIntValue("topic_id"));
        if (found == null) {
            return Reply.v2(404, "该话题已被删除", null);
        }
        JSONObject praised = ofReply ? null : found[1];
        for (Object review : ofReply ? found[1].getJSONArray("reviews") : new JSONArray()) {
            if (((JSONObject) review).getIntValue("id") == body.getIntValue("review_id")) {
                praised = (JSONObject) review;
            }
        }
        if (praised == null) {
            return Reply.v2(422, "该评论已被删除", null);
        }
        if (!praised.containsKey("praised_by")) {
            praised.put("praised_by", new JSONArray());
        }
        JSONArray by = praised.getJSONArray("praised_by");
        by.remove(user.getString("id"));
        if (body.getIntValue("is_praise") == 1) {
            by.add(user.getString("id"));
        }
        JSONObject data = new JSONObject();
        data.put("praise_num", by.size());
        return Reply.v2(data);
    }

    /** The model of a topic or reply with its praise count, and whether the signed-in user praised it. */
    private JSONObject praised(JSONObject model, JSONObject item, Request request) {
        JSONArray by = item.getJSONArray("praised_by");
        JSONObject user = AccountRoutes.user(backend, request);
        model.remove("praised_by");
        model.put("praise_num", by == null ? 0 : by.size());
        model.put("has_praise", by != null && user != null && by.contains(user.getString("id")));
        return model;
    }

    /** The ids of the topics that the signed-in user has collected, the latest last; none without her. */
    private JSONArray favorites(Request request) {
        JSONObject user = AccountRoutes.user(backend, request);
        if (user == null) {
            return new JSONArray();
        }
        if (!community().containsKey("favorites")) {
            community().put("favorites", new JSONObject());
        }
        JSONObject all = community().getJSONObject("favorites");
        if (!all.containsKey(user.getString("id"))) {
            all.put(user.getString("id"), new JSONArray());
        }
        return all.getJSONArray(user.getString("id"));
    }

    /** Adds the topics of the ids (1,2) to her favourites, or takes them out. */
    private Reply favorite(Request request, String ids, boolean add) {
        if (AccountRoutes.user(backend, request) == null) {
            return Reply.error(401, 401, "请先登录");
        }
        JSONArray favorites = favorites(request);
        for (String id : ids == null ? new String[0] : ids.split(",")) {
            if (topic(toInt(id)) == null) {
                return Reply.error(404, 404, "该话题已被删除");
            }
            favorites.remove(Integer.valueOf(toInt(id)));
            if (add) {
                favorites.add(toInt(id));
            }
        }
        return Reply.json(new JSONObject());
    }

    /**
     * Her collected topics (MyTopicModel, type 2), by their publishing newest first: a page of size
     * after the request's last (the published_date of the last one it holds).
     */
    private Reply myCollect(Request request) {
        if (AccountRoutes.user(backend, request) == null) {
            return Reply.v2(401, "请先登录", null);
        }
        List<JSONObject> collected = new ArrayList<JSONObject>();
        for (Object id : favorites(request)) {
            JSONObject[] found = topic((Integer) id);
            if (found == null) {
                continue;
            }
            JSONObject item = new JSONObject();
            item.put("type", 2);
            item.put("topic_id", found[1].getIntValue("id"));
            item.put("forum_id", found[0].getIntValue("id"));
            item.put("forum_name", found[0].getString("name"));
            item.put("title", found[1].getString("title"));
            item.put("published_date", found[1].getString("published_date"));
            item.put("total_review", totalReviews(found[1]));
            item.put("images", images(found[1]));
            item.put("uri", link("circles/group/topic", "topicID", found[1].getIntValue("id")));
            collected.add(item);
        }
        collected.sort(Comparator.comparing((JSONObject item) -> item.getString("published_date")).reversed());
        String last = request.param("last");
        JSONArray page = new JSONArray();
        for (JSONObject item : collected) {
            if ((last == null || last.isEmpty() || item.getString("published_date").compareTo(last) < 0)
                    && page.size() < request.intParam("size", PAGE_SIZE)) {
                page.add(item);
            }
        }
        return Reply.v2(page);
    }

    /** Takes out of her favourites the items of fuids ("type:topic id," each; type 2 a topic). */
    private Reply deleteMyCollect(Request request) {
        if (AccountRoutes.user(backend, request) == null) {
            return Reply.v2(401, "请先登录", null);
        }
        String fuids = request.param("fuids");
        for (String each : fuids == null ? new String[0] : fuids.split(",")) {
            String[] typeAndId = each.split(":");
            if (typeAndId.length == 2 && "2".equals(typeAndId[0].trim())) {
                favorites(request).remove(Integer.valueOf(toInt(typeAndId[1])));
            }
        }
        return Reply.v2(new JSONArray());
    }

    // ---- her reading history

    /** The signed-in user's readings ({_id, topic_id, view_date}), the latest first; null without her. */
    private JSONArray records(Request request) {
        JSONObject user = AccountRoutes.user(backend, request);
        if (user == null) {
            return null;
        }
        if (!community().containsKey("records")) {
            community().put("records", new JSONObject());
        }
        JSONObject all = community().getJSONObject("records");
        if (!all.containsKey(user.getString("id"))) {
            all.put(user.getString("id"), new JSONArray());
        }
        return all.getJSONArray(user.getString("id"));
    }

    /** Keeps the signed-in user's reading of the topic, first of her readings (an earlier one of it goes). */
    private void read(Request request, int topicId) {
        JSONArray records = records(request);
        if (records == null) {
            return;
        }
        records.removeIf(record -> ((JSONObject) record).getIntValue("topic_id") == topicId);
        int id = community().getIntValue("last_record_id") + 1;
        community().put("last_record_id", id);
        JSONObject record = new JSONObject();
        record.put("_id", String.valueOf(id));
        record.put("topic_id", topicId);
        record.put("view_date", now());
        records.add(0, record);
    }

    /**
     * Her reading history (TopicRecordTotalModel): a page of size readings, the latest first, after
     * the request's _id (the last one it holds) when direction=next; grouped by the day read, each
     * group with its day and the number of her readings of that day.
     */
    private Reply topicRecords(Request request) {
        JSONArray records = records(request);
        if (records == null) {
            return Reply.v2(401, "请先登录", null);
        }
        String after = "next".equals(request.param("direction")) ? request.param("_id") : null;
        boolean wanted = after == null || after.isEmpty();
        JSONArray groups = new JSONArray();
        JSONObject group = null;
        int size = 0;
        for (Object each : records) {
            JSONObject record = (JSONObject) each;
            JSONObject[] found = topic(record.getIntValue("topic_id"));
            if (wanted && found != null && size < request.intParam("size", PAGE_SIZE)) {
                String day = record.getString("view_date").substring(0, 10);
                if (group == null || !day.equals(group.getJSONObject("statistics").getString("date"))) {
                    int count = 0;
                    for (Object other : records) {
                        count += ((JSONObject) other).getString("view_date").startsWith(day)
                                && topic(((JSONObject) other).getIntValue("topic_id")) != null ? 1 : 0;
                    }
                    JSONObject statistics = new JSONObject();
                    statistics.put("date", day);
                    statistics.put("count", count);
                    group = new JSONObject();
                    group.put("statistics", statistics);
                    group.put("content", new JSONArray());
                    groups.add(group);
                }
                JSONObject item = new JSONObject();
                item.put("_id", record.getString("_id"));
                item.put("type", 1);
                item.put("topic_id", found[1].getIntValue("id"));
                item.put("forum_id", found[0].getIntValue("id"));
                item.put("forum_name", found[0].getString("name"));
                item.put("title", found[1].getString("title"));
                item.put("publisher", found[1].getJSONObject("publisher"));
                item.put("total_review", totalReviews(found[1]));
                item.put("images", images(found[1]));
                item.put("view_date", record.getString("view_date"));
                item.put("redirect_url", link("circles/group/topic", "topicID", found[1].getIntValue("id")));
                group.getJSONArray("content").add(item);
                size++;
            }
            wanted = wanted || record.getString("_id").equals(after);
        }
        JSONObject data = new JSONObject();
        data.put("record", groups);
        return Reply.v2(data);
    }

    /**
     * Takes readings out of her history: all of them (delete_all=1), or those of the ids (delete, a
     * JSON array) and of the days (delete_date, a JSON array of yyyy-MM-dd).
     */
    private Reply deleteRecords(Request request) {
        JSONArray records = records(request);
        if (records == null) {
            return Reply.v2(401, "请先登录", null);
        }
        JSONArray ids = request.param("delete") == null ? new JSONArray() : JSONArray.parseArray(request.param("delete"));
        JSONArray days = request.param("delete_date") == null ? new JSONArray() : JSONArray.parseArray(request.param("delete_date"));
        boolean all = "1".equals(request.param("delete_all"));
        records.removeIf(each -> all || ids.contains(((JSONObject) each).getString("_id"))
                || days.contains(((JSONObject) each).getString("view_date").substring(0, 10)));
        return Reply.v2(new JSONArray());
    }

    /**
     * Adds the signed-in user's topic to the circle, first of its topics; its pictures (the names of
     * the files uploaded, in images and as [img]NAME[/img] in its content) at their address on the
     * upload server, as the topic's images and as its content's picture tags.
     */
    private Reply publishTopic(Request request) {
        JSONObject user = AccountRoutes.user(backend, request);
        if (user == null) {
            return Reply.error(401, 401, "请先登录");
        }
        JSONObject circle = circle(toInt(request.param("forumId")));
        if (circle == null) {
            return Reply.error(404, 404, "没有这个圈子");
        }
        JSONObject body = request.json();
        int id = 0;
        for (int i = 0; i < circles().size(); i++) {
            for (Object topic : circles().getJSONObject(i).getJSONArray("topics")) {
                id = Math.max(id, ((JSONObject) topic).getIntValue("id"));
            }
        }
        JSONObject topic = new JSONObject();
        topic.put("id", id + 1);
        topic.put("title", body.getString("title"));
        String content = body.getString("content");
        topic.put("content", content == null ? null : content.replaceAll("\\[img\\]([^\\[/]+)\\[/img\\]", "<img src=\"{base}/upload/$1\"/>"));
        if (body.getJSONArray("images") != null) {
            JSONArray images = new JSONArray();
            for (Object name : body.getJSONArray("images")) {
                images.add("{base}/upload/" + name);
            }
            topic.put("images", images);
        }
        topic.put("publisher", publisher(user));
        topic.put("published_date", now());
        topic.put("reviews", new JSONArray());
        circle.getJSONArray("topics").add(0, topic);
        JSONObject result = new JSONObject();
        result.put("topic_id", id + 1);
        return Reply.json(result);
    }

    // ---- her own topics and replies

    /**
     * The signed-in user's topics (/topics-publish, a JSON array), or the topics that she has replied
     * to (/topics-my-reply, {topics} in the v2 envelope), newest first: a page of size after the
     * request's last (the published_date of the last one it holds); 401 without her token.
     */
    private Reply hers(Request request, boolean replied) {
        JSONObject user = AccountRoutes.user(backend, request);
        if (user == null) {
            return Reply.error(401, 401, "请先登录");
        }
        String me = user.getString("id");
        List<JSONObject> found = new ArrayList<JSONObject>();
        for (int i = 0; i < circles().size(); i++) {
            JSONObject circle = circles().getJSONObject(i);
            for (Object each : circle.getJSONArray("topics")) {
                JSONObject topic = (JSONObject) each;
                if (replied ? repliedBy(topic, me) : me.equals(topic.getJSONObject("publisher").getString("id"))) {
                    JSONObject item = new JSONObject();
                    item.put("topic_id", topic.getIntValue("id"));
                    item.put("forum_id", circle.getIntValue("id"));
                    item.put("forum_name", circle.getString("name"));
                    item.put("title", topic.getString("title"));
                    item.put("published_date", topic.getString("published_date"));
                    item.put("total_review", totalReviews(topic));
                    item.put("images", images(topic));
                    item.put("has_image", !images(topic).isEmpty());
                    item.put("uri", link("circles/group/topic", "topicID", topic.getIntValue("id")));
                    found.add(item);
                }
            }
        }
        found.sort(Comparator.comparing((JSONObject item) -> item.getString("published_date")).reversed());
        String last = request.param("last");
        JSONArray page = new JSONArray();
        for (JSONObject item : found) {
            if ((last == null || last.isEmpty() || item.getString("published_date").compareTo(last) < 0)
                    && page.size() < request.intParam("size", PAGE_SIZE)) {
                page.add(item);
            }
        }
        if (!replied) {
            return Reply.json(page);
        }
        JSONObject data = new JSONObject();
        data.put("topics", page);
        return Reply.v2(data);
    }

    /** Deletes her topics of the ids (delIds, comma-separated); another's topic stays. */
    private Reply deleteHers(Request request) {
        JSONObject user = AccountRoutes.user(backend, request);
        if (user == null) {
            return Reply.error(401, 401, "请先登录");
        }
        List<String> ids = Arrays.asList(String.valueOf(request.param("delIds")).split(","));
        for (int i = 0; i < circles().size(); i++) {
            circles().getJSONObject(i).getJSONArray("topics").removeIf(each -> ids.contains(((JSONObject) each).getString("id"))
                    && user.getString("id").equals(((JSONObject) each).getJSONObject("publisher").getString("id")));
        }
        return Reply.json(new JSONObject());
    }

    /**
     * Deletes her replies, and her replies to its replies, in the topics of delIds ("type:topic_id",
     * comma-separated); another's stay.
     */
    private Reply deleteHerReplies(Request request) {
        JSONObject user = AccountRoutes.user(backend, request);
        if (user == null) {
            return Reply.v2(401, "请先登录", null);
        }
        String me = user.getString("id");
        for (String each : String.valueOf(request.param("delIds")).split(",")) {
            JSONObject[] found = topic(toInt(each.substring(each.indexOf(':') + 1)));
            JSONArray reviews = found == null ? new JSONArray() : found[1].getJSONArray("reviews");
            reviews.removeIf(review -> me.equals(((JSONObject) review).getJSONObject("publisher").getString("id")));
            for (Object review : reviews) {
                JSONArray references = ((JSONObject) review).getJSONArray("references");
                if (references != null) {
                    references.removeIf(reference -> me.equals(((JSONObject) reference).getJSONObject("publisher").getString("id")));
                }
            }
        }
        return Reply.v2(new JSONArray());
    }

    /** Whether the user of the id has replied to the topic, or to one of its replies. */
    private static boolean repliedBy(JSONObject topic, String id) {
        for (Object review : topic.getJSONArray("reviews")) {
            if (id.equals(((JSONObject) review).getJSONObject("publisher").getString("id"))) {
                return true;
            }
            JSONArray references = ((JSONObject) review).getJSONArray("references");
            for (Object reference : references == null ? new JSONArray() : references) {
                if (id.equals(((JSONObject) reference).getJSONObject("publisher").getString("id"))) {
                    return true;
                }
            }
        }
        return false;
    }

    // ---- search

    /** The circles whose name or introduction holds the word; none for an empty word. */
    private List<JSONObject> circlesHolding(String word) {
        List<JSONObject> found = new ArrayList<JSONObject>();
        for (int i = 0; i < circles().size(); i++) {
            JSONObject circle = circles().getJSONObject(i);
            if (!word.isEmpty() && (circle.getString("name").contains(word) || circle.getString("introduction").contains(word))) {
                found.add(circle);
            }
        }
        return found;
    }

    /** The topics, each with its circle ({circle, topic}), whose title or content holds the word. */
    private List<JSONObject[]> topicsHolding(String word) {
        List<JSONObject[]> found = new ArrayList<JSONObject[]>();
        for (int i = 0; i < circles().size(); i++) {
            JSONArray topics = circles().getJSONObject(i).getJSONArray("topics");
            for (int k = 0; k < topics.size(); k++) {
                JSONObject topic = topics.getJSONObject(k);
                if (!word.isEmpty() && (topic.getString("title").contains(word) || topic.getString("content").contains(word))) {
                    found.add(new JSONObject[]{circles().getJSONObject(i), topic});
                }
            }
        }
        return found;
    }

    private static String word(String word) {
        return word == null ? "" : word.trim();
    }

    /** The words typed so far: the names of the circles and the titles of the topics that hold them. */
    private Reply searchInstant(Request request) {
        String word = word(request.param("keyword"));
        List<String> titles = new ArrayList<String>();
        for (JSONObject circle : circlesHolding(word)) {
            titles.add(circle.getString("name"));
        }
        for (JSONObject[] found : topicsHolding(word)) {
            titles.add(found[1].getString("title"));
        }
        JSONArray associate = new JSONArray();
        for (String title : titles) {
            JSONObject item = new JSONObject();
            item.put("title", title);
            item.put("rcount", circlesHolding(title).size() + topicsHolding(title).size());
            associate.add(item);
        }
        JSONObject answer = new JSONObject();
        answer.put("associate", associate);
        answer.put("search_type", 1);
        return Reply.json(answer);
    }

    /**
     * The community's search: a page of the topics that hold the body's keyword, and the circles that
     * do; within a circle (forum_id) only its own.
     */
    private Reply search(Request request) {
        JSONObject body = request.json();
        String word = word(body == null ? null : body.getString("keyword"));
        int within = request.intParam("forum_id", 0);
        List<JSONObject[]> found = topicsHolding(word);
        found.removeIf(each -> within > 0 && each[0].getIntValue("id") != within);
        int from = Math.min((Math.max(request.intParam("page", 1), 1) - 1) * PAGE_SIZE, found.size());
        JSONArray topics = new JSONArray();
        for (JSONObject[] each : found.subList(from, Math.min(from + PAGE_SIZE, found.size()))) {
            JSONObject topic = new JSONObject();
            for (String key : new String[]{"id", "title", "content", "published_date"}) {
                topic.put(key, each[1].getString(key));
            }
            topic.put("forum_id", each[0].getString("id"));
            topic.put("forum_name", each[0].getString("name"));
            topic.put("images", images(each[1]));
            topic.put("total_review", String.valueOf(totalReviews(each[1])));
            topic.put("user_screen_name", each[1].getJSONObject("publisher").getString("screen_name"));
            JSONObject item = new JSONObject();
            item.put("type", "topic");
            item.put("topic", topic);
            topics.add(item);
        }
        JSONArray forums = new JSONArray();
        for (JSONObject circle : circlesHolding(word)) {
            if (within <= 0 || circle.getIntValue("id") == within) {
                forums.add(block(circle, request));
            }
        }
        JSONObject answer = new JSONObject();
        answer.put("keyword", word);
        answer.put("topics", topics);
        answer.put("forums", forums);
        answer.put("has_more_forums", false);
        answer.put("recommend_topics", new JSONArray());
        return Reply.json(answer);
    }

    /** The home search's circles: those that hold the body's name, size of them from the offset from. */
    private Reply findCircles(Request request) {
        JSONObject body = request.json();
        List<JSONObject> found = circlesHolding(word(body == null ? null : body.getString("name")));
        int from = Math.min(Math.max(request.intParam("from", 0), 0), found.size());
        JSONArray forums = new JSONArray();
        for (JSONObject circle : found.subList(from, Math.min(from + request.intParam("size", PAGE_SIZE), found.size()))) {
            JSONObject forum = block(circle, request);
            forum.put("icon", circle.getString("icon2"));
            forums.add(forum);
        }
        return Reply.json(forums);
    }

    /** The topic as the program's TopicModel reads it. */
    private JSONObject topicModel(JSONObject circle, JSONObject topic) {
        JSONObject model = new JSONObject();
        model.put("id", topic.getString("id"));
        model.put("forum_id", circle.getString("id"));
        model.put("forum_name", circle.getString("name"));
        model.put("title", topic.getString("title"));
        model.put("content", topic.getString("content"));
        model.put("images", images(topic));
        model.put("publisher", topic.getJSONObject("publisher"));
        model.put("total_review", String.valueOf(totalReviews(topic)));
        model.put("total_floor", topic.getJSONArray("reviews").size());
        model.put("published_date", topic.getString("published_date"));
        model.put("reviewed_date", reviewedDate(topic));
        return model;
    }

    /** A reply as the program's TopicDetailCommentModel reads it, on its floor, with its topic's circle. */
    private static JSONObject review(JSONObject circle, JSONObject topic, JSONObject review, int floor) {
        JSONObject model = review.clone();
        model.put("topic_id", topic.getIntValue("id"));
        model.put("topic_forum_id", circle.getIntValue("id"));
        model.put("floor_no", floor);
        model.put("images", images(review));
        JSONArray references = review.getJSONArray("references");
        model.put("references", references == null ? new JSONArray() : references);
        model.put("referenced_num", references == null ? 0 : references.size());
        return model;
    }

    private static int totalReviews(JSONObject topic) {
        JSONArray reviews = topic.getJSONArray("reviews");
        int total = reviews.size();
        for (int i = 0; i < reviews.size(); i++) {
            JSONArray references = reviews.getJSONObject(i).getJSONArray("references");
            total += references == null ? 0 : references.size();
        }
        return total;
    }

    private static String reviewedDate(JSONObject topic) {
        JSONArray reviews = topic.getJSONArray("reviews");
        return reviews.isEmpty() ? null : reviews.getJSONObject(reviews.size() - 1).getString("updated_date");
    }

    private static JSONArray images(JSONObject item) {
        JSONArray images = item.getJSONArray("images");
        return images == null ? new JSONArray() : images;
    }

    private int nextReviewId() {
        int id = 0;
        for (int i = 0; i < circles().size(); i++) {
            for (Object topic : circles().getJSONObject(i).getJSONArray("topics")) {
                for (Object review : ((JSONObject) topic).getJSONArray("reviews")) {
                    id = Math.max(id, ((JSONObject) review).getIntValue("id"));
                    JSONArray references = ((JSONObject) review).getJSONArray("references");
                    for (Object reference : references == null ? new JSONArray() : references) {
                        id = Math.max(id, ((JSONObject) reference).getIntValue("id"));
                    }
                }
            }
        }
        return id + 1;
    }

    private static JSONObject publisher(JSONObject user) {
        JSONObject publisher = new JSONObject();
        publisher.put("id", user.getString("id"));
        publisher.put("screen_name", user.getString("screen_name"));
        return publisher;
    }

    /** An address of the program's router: oblatia:///PATH?params=Base64 of {key: id}. */
    private static String link(String path, String key, int id) {
        String params = "{\"" + key + "\":\"" + id + "\"}";
        return "oblatia:///" + path + "?params="
                + Base64.getUrlEncoder().withoutPadding().encodeToString(params.getBytes(StandardCharsets.UTF_8));
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static int toInt(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
