// Stand-in for the program's server (see Backend): the news paths (shared/server-paths.md, 4), from
// data/news.json: the home page's news feed, newest first and paged by the time and direction the
// request sends; an article's page, detail and reviews; a review or a reply posted by the signed-in
// user (AccountRoutes), which is kept for the run.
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
        data.put("news_review", new JSONArray(reviews.subList(Math.min(from, reviews.size()), Math.min(from + size, reviews.size()))));
        data.put("tag", article.get("tag"));
        data.put("news_recommend", recommend(backend, article));
        data.put("publisher", publisher(article));
        data.put("is_favorite", false);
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
        data.put("is_favorite", false);
        return Reply.v2(data);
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
