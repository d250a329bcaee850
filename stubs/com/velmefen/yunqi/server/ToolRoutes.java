// Stand-in for the program's server (see Backend): the paths of the pregnancy tools that load their
// lists from the server (com/oblatia/pregnancy/tools/base/PregnancyToolAPI), from data/tools.json:
// can-eat and can-do (a category lists its own entries, a search those whose title holds the word,
// a detail by id), knowledge (a mode's categories, a category's tips, a search), common problems (a
// mode's categories with their words, a word's tips, a tip's page), the antenatal checkups and the
// expectant package. What a user sends (a checkup's date, an item ticked, added or deleted) is kept
// for the run under the signed-in user (AccountRoutes), or one guest when none is.
package com.velmefen.yunqi.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

class ToolRoutes implements Backend.Routes {

    /** Entries in one page of a search or a category's tips. */
    private static final int PAGE_SIZE = 20;
    /** The can-do verdicts as its detail names them (act_notice 1, 2, 3). */
    private static final String[] ACT_NOTICES = {"", "能做", "慎做", "不能做"};

    private Backend backend;

    @Override
    public void register(Backend backend) {
        this.backend = backend;
        backend.route("GET", "/can_eat_category", request -> Reply.json(categories("can_eat")));
        backend.route("GET", "/can_eat_search", request -> Reply.json(search("can_eat", request)));
        backend.route("GET", "/can_eat_detail", request -> detail("can_eat", request));
        backend.route("GET", "/can_do_category", request -> Reply.json(categories("can_do")));
        backend.route("GET", "/can_do_search", request -> Reply.json(search("can_do", request)));
        backend.route("GET", "/can_do_detail", request -> detail("can_do", request));
        backend.route("GET", "/knowledge_home", this::knowledgeHome);
        backend.route("GET", "/knowledge_tip", this::knowledgeTips);
        backend.route("GET", "/knowledge_search", this::knowledgeSearch);
        backend.route("GET", "/common_problem", this::commonProblems);
        backend.route("GET", "/common_problem_tip", request -> Reply.json(matching(
                tool("common_problem").getJSONArray("tips"), "wid", request.intParam("wid", 0))));
        backend.route("GET", "/tools_tip", this::tipPage);
        backend.route("GET", "/antenatal_care", this::checkups);
        backend.route("GET", "/antenatal_care_detail", this::checkup);
        backend.route("POST", "/antenatal_care_user_data", this::saveCheckups);
        backend.route("GET", "/expectant_package_user", request -> Reply.json(matching(
                packageOf(request), "item_type", request.intParam("item_type", 0))));
        backend.route("POST", "/expectant_package_sync", this::syncPackage);
    }

    private JSONObject tool(String name) {
        return backend.<JSONObject>data("tools").getJSONObject(name);
    }

    // ---- can-eat, can-do

    private JSONObject categories(String tool) {
        JSONObject answer = new JSONObject();
        answer.put("category_list", tool(tool).getJSONArray("categories"));
        JSONArray recommended = new JSONArray();
        for (Object id : tool(tool).getJSONArray("recommend")) {
            recommended.add(entry(tool, ((Number) id).longValue()));
        }
        answer.put("recommend_list", recommended);
        return answer;
    }

    /**
     * The entries of the category asked for (all when none), whose title holds the word (title "0"
     * is none), with the verdict asked for: can-do's allow, can-eat's matters for the crowd
     * (1 pregnant, 2 after birth, 3 baby, 4 nursing), paged by start.
     */
    private List<Object> search(String tool, Request request) {
        int category = request.intParam("category_id", 0);
        String word = request.param("title");
        if (word == null || "0".equals(word)) {
            word = "";
        }
        String notice = null;
        int verdict = 0;
        if ("can_do".equals(tool)) {
            notice = "act_notice";
            verdict = request.intParam("allow", 0);
        } else if (request.intParam("crowd", 0) > 0) {
            notice = new String[]{"pregnant", "puerpera", "baby", "lactation"}[(request.intParam("crowd", 1) - 1) % 4] + "_notice";
            verdict = request.intParam("matters", 0);
        }
        List<Object> found = new ArrayList<Object>();
        for (Object each : tool(tool).getJSONArray("entries")) {
            JSONObject entry = (JSONObject) each;
            if ((category <= 0 || entry.getIntValue("category_id") == category) && entry.getString("title").contains(word)
                    && (verdict <= 0 || entry.getIntValue(notice) == verdict)) {
                found.add(entry);
            }
        }
        return page(found, request.intParam("start", 0));
    }

    private Reply detail(String tool, Request request) {
        JSONObject entry = entry(tool, request.intParam("id", 0));
        if (entry == null) {
            return Reply.error(404, 404, "没有这一条");
        }
        if ("can_do".equals(tool)) {
            entry = (JSONObject) entry.clone();
            entry.put("act_icon", entry.get("icon"));
            entry.put("act_title_long", entry.get("title_long"));
            entry.put("act_notice", ACT_NOTICES[entry.getIntValue("act_notice")]);
        }
        return Reply.json(entry);
    }

    private JSONObject entry(String tool, long id) {
        for (Object each : tool(tool).getJSONArray("entries")) {
            if (((JSONObject) each).getLongValue("id") == id) {
                return (JSONObject) each;
            }
        }
        return null;
    }

    // ---- knowledge, common problems

    /** The categories of the mode asked for, each with its first tips. */
    private Reply knowledgeHome(Request request) {
        JSONArray categories = new JSONArray();
        for (Object each : ofMode(tool("knowledge").getJSONArray("categories"), request)) {
            JSONObject category = (JSONObject) ((JSONObject) each).clone();
            List<Object> tips = matching(tool("knowledge").getJSONArray("entries"), "category_id", category.getIntValue("id"));
            category.put("toptips", tips.subList(0, Math.min(3, tips.size())));
            categories.add(category);
        }
        return Reply.json(categories);
    }

    private Reply knowledgeTips(Request request) {
        List<Object> tips = matching(tool("knowledge").getJSONArray("entries"), "category_id", request.intParam("category_id", 0));
        int size = request.intParam("size", PAGE_SIZE);
        int from = (Math.max(request.intParam("page", 1), 1) - 1) * size;
        return Reply.json(tips.subList(Math.min(from, tips.size()), Math.min(from + size, tips.size())));
    }

    /** Tips whose title holds the word, of the category asked for (all when none), from offset on. */
    private Reply knowledgeSearch(Request request) {
        String word = request.param("title") == null ? "" : request.param("title");
        int category = request.intParam("category_id", -1);
        List<Object> found = new ArrayList<Object>();
        for (Object each : tool("knowledge").getJSONArray("entries")) {
            JSONObject tip = (JSONObject) each;
            if (!word.isEmpty() && tip.getString("title").contains(word) && (category <= 0 || tip.getIntValue("category_id") == category)) {
                found.add(tip);
            }
        }
        return Reply.json(page(found, request.intParam("offset", 0)));
    }

    /** The categories of the mode asked for, each with its words. */
    private Reply commonProblems(Request request) {
        JSONArray problems = new JSONArray();
        for (Object each : ofMode(tool("common_problem").getJSONArray("categories"), request)) {
            JSONObject cate = (JSONObject) ((JSONObject) each).clone();
            JSONObject problem = new JSONObject();
            problem.put("words", cate.remove("words"));
            problem.put("cate", cate);
            problems.add(problem);
        }
        return Reply.json(problems);
    }

    /** The page a tip's address opens: its title and introduction. */
    private Reply tipPage(Request request) {
        int id = request.intParam("id", 0);
        for (JSONArray tips : new JSONArray[]{tool("knowledge").getJSONArray("entries"), tool("common_problem").getJSONArray("tips")}) {
            for (Object each : matching(tips, "id", id)) {
                JSONObject tip = (JSONObject) each;
                String page = "<html><head><meta charset=\"utf-8\"><title>" + tip.getString("title") + "</title></head><body><h3>"
                        + tip.getString("title") + "</h3><p>" + tip.getString("introduction") + "</p></body></html>";
                return Reply.bytes(page.getBytes(StandardCharsets.UTF_8), "text/html; charset=utf-8");
            }
        }
        return Reply.error(404, 404, "没有这篇");
    }

    private static List<Object> ofMode(JSONArray entries, Request request) {
        return matching(entries, "mode", request.intParam("mode", 0));
    }

    private static List<Object> matching(List<Object> entries, String key, int value) {
        List<Object> found = new ArrayList<Object>();
        for (Object each : entries) {
            if (((JSONObject) each).getIntValue(key) == value) {
                found.add(each);
            }
        }
        return found;
    }

    private static List<Object> page(List<Object> entries, int start) {
        start = Math.min(Math.max(start, 0), entries.size());
        return new ArrayList<Object>(entries.subList(start, Math.min(start + PAGE_SIZE, entries.size())));
    }

    // ---- what each user keeps

    /** What the user of the request has sent, kept for the run. */
    private JSONObject user(Request request) {
        JSONObject signedIn = AccountRoutes.user(backend, request);
        String key = signedIn == null ? "guest" : signedIn.getString("id");
        JSONObject users = backend.<JSONObject>data("tools").getJSONObject("users");
        if (users == null) {
            users = new JSONObject();
            backend.<JSONObject>data("tools").put("users", users);
        }
        JSONObject user = users.getJSONObject(key);
        if (user == null) {
            user = new JSONObject();
            user.put("checkups", new JSONObject());
            // a new user's package is the usual one, each item her own (package_user_id)
            JSONArray items = new JSONArray();
            for (Object each : backend.<JSONObject>data("tools").getJSONArray("expectant_package")) {
                JSONObject item = (JSONObject) ((JSONObject) each).clone();
                item.put("package_user_id", 1000 + item.getIntValue("package_id"));
                item.put("is_prep", 0);
                items.add(item);
            }
            user.put("package", items);
            users.put(key, user);
        }
        return user;
    }

    // ---- antenatal care

    private Reply checkups(Request request) {
        JSONObject kept = user(request).getJSONObject("checkups");
        JSONArray checkups = new JSONArray();
        for (Object each : backend.<JSONObject>data("tools").getJSONArray("antenatal_care")) {
            JSONObject checkup = (JSONObject) ((JSONObject) each).clone();
            JSONObject mine = kept.getJSONObject(checkup.getString("gcid"));
            checkup.put("gravidity_check_time", mine == null ? 0 : mine.getLongValue("gravidity_check_time"));
            checkups.add(checkup);
        }
        return Reply.v2(checkups);
    }

    private Reply checkup(Request request) {
        int gcid = request.intParam("gcid", 0);
        JSONObject desc = null;
        for (Object each : backend.<JSONObject>data("tools").getJSONArray("antenatal_care")) {
            if (((JSONObject) each).getIntValue("gcid") == gcid) {
                desc = (JSONObject) each;
            }
        }
        if (desc == null) {
            return Reply.v2(404, "没有这次产检", null);
        }
        JSONObject mine = user(request).getJSONObject("checkups").getJSONObject(String.valueOf(gcid));
        JSONObject userInfo = new JSONObject();
        userInfo.put("gravidity_check_time", mine == null ? 0 : mine.getLongValue("gravidity_check_time"));
        userInfo.put("is_mark", mine != null && mine.getBooleanValue("is_mark"));
        JSONObject detail = new JSONObject();
        detail.put("desc", desc);
        detail.put("user_info", userInfo);
        detail.put("check_photos", mine == null || mine.get("check_photos") == null ? new JSONArray() : mine.get("check_photos"));
        detail.put("b_scan_info", new JSONArray());
        return Reply.v2(detail);
    }

    /** Body: {"gcid": {gcid, is_mark, gravidity_check_time (seconds, -1 for none), check_photos, doctor_suggest}}. */
    private Reply saveCheckups(Request request) {
        JSONObject kept = user(request).getJSONObject("checkups");
        JSONObject sent = request.json();
        for (String gcid : sent.keySet()) {
            JSONObject checkup = sent.getJSONObject(gcid);
            if (checkup.getLongValue("gravidity_check_time") < 0) {
                checkup.put("gravidity_check_time", 0);
            }
            kept.put(gcid, checkup);
        }
        return Reply.v2(new JSONObject());
    }

    // ---- the expectant package

    private JSONArray packageOf(Request request) {
        return user(request).getJSONArray("package");
    }

    /** Body: {add: [items ticked, changed or added], delete: [items]}, each told by package_user_id or package_id. */
    private Reply syncPackage(Request request) {
        JSONArray items = packageOf(request);
        JSONObject sent = request.json();
        JSONArray added = sent.getJSONArray("add");
        for (int i = 0; added != null && i < added.size(); i++) {
            JSONObject change = added.getJSONObject(i);
            JSONObject item = item(items, change);
            if (item == null) {
                item = new JSONObject();
                int last = 1000;
                for (Object each : items) {
                    last = Math.max(last, ((JSONObject) each).getIntValue("package_user_id"));
                }
                item.put("package_id", change.getIntValue("package_id"));
                item.put("package_user_id", last + 1);
                items.add(item);
            }
            for (String key : new String[]{"name", "item_type", "num", "price", "is_prep", "brand_name", "buyfrom_name"}) {
                if (change.get(key) != null) {
                    item.put(key, key.equals("name") || key.endsWith("_name") ? change.getString(key)
                            : key.equals("price") ? (Object) change.getFloatValue(key) : (Object) change.getIntValue(key));
                }
            }
            item.put("update_at", change.getLongValue("add_time"));
        }
        JSONArray deleted = sent.getJSONArray("delete");
        for (int i = 0; deleted != null && i < deleted.size(); i++) {
            items.remove(item(items, deleted.getJSONObject(i)));
        }
        return Reply.json(new JSONObject());
    }

    private static JSONObject item(JSONArray items, JSONObject sent) {
        int userId = sent.getIntValue("package_user_id");
        int packageId = sent.getIntValue("package_id");
        for (Object each : items) {
            JSONObject item = (JSONObject) each;
            if ((userId != 0 && item.getIntValue("package_user_id") == userId)
                    || (userId == 0 && packageId != 0 && item.getIntValue("package_id") == packageId)) {
                return item;
            }
        }
        return null;
    }
}
