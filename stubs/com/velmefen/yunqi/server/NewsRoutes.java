// Stand-in for the program's server (see Backend): the news paths (shared/server-paths.md, 4), from
// data/news.json: the home page's news feed, newest first and paged by the time and direction the
// request sends; an article's page, detail and reviews, with what its share sheet needs; a review or a
// reply posted by the signed-in user (AccountRoutes), her star on an article and her praise of a review,
// which are kept for the run.
package com.velmefen.yunqi.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

class NewsRoutes implements Backend.Routes {

    /** Articles in one page of the feed. */
    private static final int FEED_PAGE = 10;

    @Override
    public void register(Backend backend) {
        backend.route("GET", "/v2/home_recommend", request -> feed(backend, request));
        backend.route("GET", "/news_review", request -> reviews(backend, request));
        backend.route("POST", "/news_review", request -> postReview(backend, request));
        backend.route("GET", "/news_detail", request -> detail(backend, request));
        backend.route("GET", "/news_h5", request -> page(backend, request));
        backend.route("POST", "/news_collect", request -> collect(backend, request));
        backend.route("POST", "/news_review_praise", request -> praise(backend, request));
    }

    /**
     * The feed, newest first. Going on (direction next or push) gives the articles older than the
     * time sent, and nothing without one; otherwise (prev or pull) the articles newer than the time
     * sent, or the newest page on a first request.
     */
    private static Reply feed(Backend backend, Request request) {
        String time = request.param("time");
        if (time == null || time.isEmpty()) {
            time = request.param("news_time");
        }
        boolean onwards = "next".equals(request.param("direction")) || "push".equals(request.param("direction"));
        List<JSONObject> sorted = new ArrayList<JSONObject>();
        for (Object article : articles(backend)) {
            sorted.add((JSONObject) article);
        }
        sorted.sort((a, b) -> b.getString("updated_date").compareTo(a.getString("updated_date")));
        JSONArray list = new JSONArray();
        for (JSONObject article : sorted) {
            String date = article.getString("updated_date");
            boolean wanted = time == null || time.isEmpty() ? !onwards
                    : onwards ? date.compareTo(time) < 0 : date.compareTo(time) > 0;
            if (wanted && list.size() < FEED_PAGE) {
                list.add(feedItem(backend, article));
            }
        }
        JSONObject data = new JSONObject();
        data.put("list", list);
        return Reply.v2(data);
    }

    /** An article as a news item of the feed. */
    private static JSONObject feedItem(Backend backend, JSONObject article) {
        JSONObject item = new JSONObject();
        for (String key : new String[]{"id", "news_type", "title", "content", "images", "updated_date", "view_times"}) {
            item.put(key, article.get(key));
        }
        item.put("recomm_type", 6);
        item.put("total_review", article.getJSONArray("reviews").size());
        item.put("publisher", publisher(article));
        item.put("redirect_url", redirect(backend, article));
        return item;
    }

    /** A page of an article's reviews, with its tags and the other articles as recommendations. */
    private static Reply reviews(Backend backend, Request request) {
        JSONObject article = article(backend, request.intParam("news_id", 0));
        if (article == null) {
            return Reply.v2(404, "资讯不存在", null);
        }
        JSONArray reviews = article.getJSONArray("reviews");
        int size = request.intParam("size", 20);
        int from = (Math.max(request.intParam("page", 1), 1) - 1) * size;
        JSONObject data = new JSONObject();
        data.put("review_count", reviews.size());
        JSONObject user = AccountRoutes.user(backend, request);
        JSONArray page = new JSONArray();
        for (Object review : reviews.subList(Math.min(from, reviews.size()), Math.min(from + size, reviews.size()))) {
            page.add(praised((JSONObject) review, user));
        }
        data.put("news_review", page);
        data.put("tag", article.get("tag"));
        data.put("news_recommend", recommend(backend, article));
        data.put("publisher", publisher(article));
        data.put("share_body", shareBody(backend, article));
        data.put("is_favorite", favorites(backend, user).contains(article.getIntValue("id")));
        return Reply.v2(data);
    }

    /** A review of an article (review_id 0) or a reply to one of its reviews, kept for the run. */
    private static Reply postReview(Backend backend, Request request) {
        JSONObject user = AccountRoutes.user(backend, request);
        if (user == null) {
            return Reply.error(401, 401, "请先登录");
        }
        JSONObject body = request.json();
        JSONObject article = article(backend, body.getIntValue("news_id"));
        String content = body.getString("content");
        if (article == null || content == null || content.trim().isEmpty()) {
            return Reply.v2(404, article == null ? "资讯不存在" : "评论内容不能为空", null);
        }
        JSONArray reviews = article.getJSONArray("reviews");
        JSONObject review = new JSONObject();
        review.put("id", nextReviewId(backend));
        review.put("content", content);
        review.put("created_at", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        review.put("praise_count", 0);
        JSONObject publisher = new JSONObject();
        publisher.put("id", user.get("id"));
        publisher.put("screen_name", user.get("screen_name"));
        review.put("publisher", publisher);
        int parentId = body.getIntValue("review_id");
        if (parentId == 0) {
            reviews.add(0, review);
        } else {
            JSONObject parent = null;
            for (Object each : reviews) {
                if (((JSONObject) each).getIntValue("id") == parentId) {
                    parent = (JSONObject) each;
                }
            }
            if (parent == null) {
                return Reply.v2(404, "评论不存在", null);
            }
            JSONArray replies = parent.getJSONArray("sub_review");
            if (replies == null) {
                replies = new JSONArray();
                parent.put("sub_review", replies);
            }
            replies.add(review);
            parent.put("review_count", replies.size());
        }
        JSONObject data = new JSONObject();
        data.put("review", review);
        return Reply.v2(data);
    }

    /** An article's detail (the video and picture articles' screen). */
    private static Reply detail(Backend backend, Request request) {
        JSONObject article = article(backend, request.intParam("news_id", 0));
        if (article == null) {
            return Reply.v2(404, "资讯不存在", null);
        }
        JSONObject detail = new JSONObject();
        for (String key : new String[]{"id", "title", "author", "source"}) {
            detail.put(key, article.get(key));
        }
        detail.put("created_at", article.get("updated_date"));
        detail.put("review_count", article.getJSONArray("reviews").size());
        JSONArray images = new JSONArray();
        for (Object image : article.getJSONArray("images")) {
            JSONObject picture = new JSONObject();
            picture.put("src", image);
            images.add(picture);
        }
        detail.put("images", images);
        JSONObject data = new JSONObject();
        data.put("news_detail", detail);
        data.put("news_type", article.get("news_type"));
        data.put("publisher", publisher(article));
        data.put("news_recommend", recommend(backend, article));
        data.put("share_body", shareBody(backend, article));
        data.put("is_favorite", favorites(backend, AccountRoutes.user(backend, request)).contains(article.getIntValue("id")));
        return Reply.v2(data);
    }

    /** The signed-in user's star on an article (action 1) or its undo (action 2). */
    private static Reply collect(Backend backend, Request request) {
        JSONObject user = AccountRoutes.user(backend, request);
        if (user == null) {
            return Reply.error(401, 401, "请先登录");
        }
        JSONObject body = request.json();
        Integer id = body.getIntValue("news_id"); // boxed: remove(id) takes out the id, not an index
        if (article(backend, id) == null) {
            return Reply.v2(404, "资讯不存在", null);
        }
        JSONArray favorites = favorites(backend, user);
        favorites.remove(id);
        if (body.getIntValue("action") == 1) {
            favorites.add(id);
        }
        return Reply.v2(new JSONObject());
    }

    /** The ids of the articles the user has starred; none without her. */
    private static JSONArray favorites(Backend backend, JSONObject user) {
        if (user == null) {
            return new JSONArray();
        }
        JSONObject news = backend.data("news");
        if (!news.containsKey("favorites")) {
            news.put("favorites", new JSONObject());
        }
        JSONObject all = news.getJSONObject("favorites");
        if (!all.containsKey(user.getString("id"))) {
            all.put(user.getString("id"), new JSONArray());
        }
        return all.getJSONArray(user.getString("id"));
    }

    /**
     * The signed-in user's praise of a review, or of a reply to it (sub_review_id), or its undo
     * (is_agree 0): kept with it and counted in its praise_count.
     */
    private static Reply praise(Backend backend, Request request) {
        JSONObject user = AccountRoutes.user(backend, request);
        if (user == null) {
            return Reply.error(401, 401, "请先登录");
        }
        JSONObject body = request.json();
        JSONObject article = article(backend, body.getIntValue("news_id"));
        JSONObject review = article == null ? null : find(article.getJSONArray("reviews"), body.getIntValue("review_id"));
        if (review != null && body.getIntValue("sub_review_id") != 0) {
            review = find(review.getJSONArray("sub_review"), body.getIntValue("sub_review_id"));
        }
        if (review == null) {
            return Reply.v2(404, "评论不存在", null);
        }
        if (!review.containsKey("praised_by")) {
            review.put("praised_by", new JSONArray());
        }
        JSONArray by = review.getJSONArray("praised_by");
        int before = by.size();
        by.remove(user.getString("id"));
        if (body.getIntValue("is_agree") == 1) {
            by.add(user.getString("id"));
        }
        review.put("praise_count", Math.max(0, review.getIntValue("praise_count") + by.size() - before));
        JSONObject data = new JSONObject();
        data.put("praise_count", review.getIntValue("praise_count"));
        return Reply.v2(data);
    }

    /** The review (and its replies) as answered to the user: whether she praised it. */
    private static JSONObject praised(JSONObject review, JSONObject user) {
        JSONObject answer = review.clone();
        JSONArray by = review.getJSONArray("praised_by");
        answer.remove("praised_by");
        answer.put("is_praise", by != null && user != null && by.contains(user.getString("id")));
        if (review.getJSONArray("sub_review") != null) {
            JSONArray replies = new JSONArray();
            for (Object reply : review.getJSONArray("sub_review")) {
                replies.add(praised((JSONObject) reply, user));
            }
            answer.put("sub_review", replies);
        }
        return answer;
    }

    private static JSONObject find(JSONArray reviews, int id) {
        for (Object review : reviews == null ? new JSONArray() : reviews) {
            if (((JSONObject) review).getIntValue("id") == id) {
                return (JSONObject) review;
            }
        }
        return null;
    }

    /** What the article's share sheet shares: its title, words, first picture and page. */
    private static JSONObject shareBody(Backend backend, JSONObject article) {
        JSONObject share = new JSONObject();
        share.put("title", article.get("title"));
        share.put("content", article.get("content"));
        JSONArray images = article.getJSONArray("images");
        share.put("src", images.isEmpty() ? null : images.get(0));
        share.put("share_url", backend.base() + "/news_h5?news_id=" + article.get("id"));
        share.put("is_share", true);
        return share;
    }

    /** The article's page, which the text article's screen shows in its web view. */
    private static Reply page(Backend backend, Request request) {
        JSONObject article = article(backend, request.intParam("news_id", 0));
        if (article == null) {
            return Reply.status(404, "");
        }
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + article.getString("title")
                + "</title></head><body><h1>" + article.getString("title") + "</h1><p>" + article.getString("author")
                + "</p><p>" + article.getString("content") + "</p></body></html>";
        return Reply.bytes(html.getBytes(StandardCharsets.UTF_8), "text/html; charset=utf-8");
    }

    private static JSONArray articles(Backend backend) {
        JSONObject news = backend.data("news");
        return news.getJSONArray("articles");
    }

    private static JSONObject article(Backend backend, int id) {
        for (Object article : articles(backend)) {
            if (((JSONObject) article).getIntValue("id") == id) {
                return (JSONObject) article;
            }
        }
        return null;
    }

    /** The other articles, as the recommendations under an article. */
    private static JSONArray recommend(Backend backend, JSONObject shown) {
        JSONArray recommend = new JSONArray();
        for (Object each : articles(backend)) {
            JSONObject article = (JSONObject) each;
            if (article != shown) {
                JSONObject item = new JSONObject();
                item.put("id", article.get("id"));
                item.put("title", article.get("title"));
                item.put("author", article.get("author"));
                item.put("view_times", article.get("view_times"));
                item.put("total_review", article.getJSONArray("reviews").size());
                item.put("redirect_url", redirect(backend, article));
                recommend.add(item);
            }
        }
        return recommend;
    }

    private static JSONObject publisher(JSONObject article) {
        JSONObject publisher = new JSONObject();
        publisher.put("screen_name", article.get("author"));
        return publisher;
    }

    /** The route that opens the article: its screen with the article's page. */
    static String redirect(Backend backend, JSONObject article) {
        JSONObject params = new JSONObject();
        params.put("newsId", article.get("id"));
        params.put("url", backend.base() + "/news_h5?news_id=" + article.get("id"));
        return "oblatia:///news/text?params=" + URLEncoder.encode(JSON.toJSONString(params), StandardCharsets.UTF_8);
    }

    private static int nextReviewId(Backend backend) {
        int last = 0;
        for (Object each : articles(backend)) {
            for (Object review : ((JSONObject) each).getJSONArray("reviews")) {
                last = Math.max(last, ((JSONObject) review).getIntValue("id"));
                JSONArray replies = ((JSONObject) review).getJSONArray("sub_review");
                for (Object reply : replies == null ? new JSONArray() : replies) {
                    last = Math.max(last, ((JSONObject) reply).getIntValue("id"));
                }
            }
        }
        return last + 1;
    }
}
