// Stand-in for the program's server (see Backend): the global search paths (shared/server-paths.md,
// 6). The hot words and the result tabs are data/search.json; what is searched is the news articles
// (data/news.json, read only), whose titles hold the word, shown as knowledge results that open the
// article, the word marked as the search marks it.
package com.velmefen.yunqi.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

class SearchRoutes implements Backend.Routes {

    /** Results in one page. */
    private static final int PAGE = 10;

    @Override
    public void register(Backend backend) {
        backend.route("GET", "/v2/search_suggest", request -> {
            JSONObject data = new JSONObject();
            data.put("hotwords", search(backend).get("hotwords"));
            return Reply.v2(data);
        });
        backend.route("POST", "/search_associate", request -> {
            // the tools' search boxes send a form {type, search_title, row?}, global search a JSON {keyword}
            if (request.param("search_title") != null) {
                return ToolRoutes.associate(backend, request);
            }
            String word = keyword(request);
            Set<String> titles = new LinkedHashSet<String>();
            for (Object hot : search(backend).getJSONArray("hotwords")) {
                if (!word.isEmpty() && hot.toString().contains(word)) {
                    titles.add(hot.toString());
                }
            }
            for (JSONObject article : found(backend, word)) {
                titles.add(article.getString("title"));
            }
            JSONArray associate = new JSONArray();
            for (String title : titles) {
                JSONObject item = new JSONObject();
                item.put("title", title);
                item.put("rcount", found(backend, title).size());
                associate.add(item);
            }
            JSONObject answer = new JSONObject();
            answer.put("associate", associate);
            answer.put("search_type", 1);
            return Reply.json(answer);
        });
        backend.route("POST", "/v2/search", request -> {
            List<JSONObject> found = found(backend, keyword(request));
            int from = (Math.max(request.intParam("page", 1), 1) - 1) * PAGE;
            JSONArray items = new JSONArray();
            for (JSONObject article : found.subList(Math.min(from, found.size()), Math.min(from + PAGE, found.size()))) {
                JSONObject item = new JSONObject();
                item.put("id", article.get("id"));
                item.put("type", 2);
                item.put("title", article.getString("title").replace(keyword(request), "<em>" + keyword(request) + "</em>"));
                item.put("content", article.get("content"));
                item.put("images", article.get("images"));
                item.put("redirect_url", NewsRoutes.redirect(backend, article));
                items.add(item);
            }
            JSONArray docs = new JSONArray();
            if (!items.isEmpty()) {
                JSONObject doc = new JSONObject();
                doc.put("type", "know");
                doc.put("search_type", 1);
                doc.put("items", items);
                doc.put("more", from + PAGE < found.size());
                docs.add(doc);
            }
            JSONObject data = new JSONObject();
            data.put("tabs", found.isEmpty() ? new JSONArray() : search(backend).getJSONArray("tabs"));
            data.put("docs", docs);
            return Reply.v2(data);
        });
    }

    private static JSONObject search(Backend backend) {
        return backend.data("search");
    }

    /** The word searched (the JSON body's keyword), "" when none. */
    private static String keyword(Request request) {
        JSONObject body = request.json();
        String word = body == null ? null : body.getString("keyword");
        return word == null ? "" : word.trim();
    }

    /** The news articles whose title holds the word; none for an empty word. */
    private static List<JSONObject> found(Backend backend, String word) {
        List<JSONObject> found = new ArrayList<JSONObject>();
        JSONObject news = backend.data("news");
        for (Object each : news.getJSONArray("articles")) {
            JSONObject article = (JSONObject) each;
            if (!word.isEmpty() && article.getString("title").contains(word)) {
                found.add(article);
            }
        }
        return found;
    }
}
