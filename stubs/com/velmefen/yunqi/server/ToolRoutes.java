// Stand-in for the program's server (see Backend): the paths of the pregnancy tools that load their
// lists from the server (com/oblatia/pregnancy/tools/base/PregnancyToolAPI), from data/tools.json:
// the tools page (a group of tools a mode), can-eat and can-do (a category lists its own entries, a
// search those whose title holds the word, a detail by id), knowledge (a mode's categories, a
// category's tips, a search, a mode's tip at random, the tips of the day asked), common problems (a
// mode's categories with their words, a word's tips, a tip's page), the antenatal checkups, the
// expectant package (hers, the catalogue, an item opened), the baby's vaccines, the B-scan sheet, a
// mode's vote and the mother's classroom (a mode's lessons, a lesson by id); the suggestions of
// their search boxes. What a user sends (a checkup's date, a vaccine marked, a B-scan value, a
// vote, a lesson liked or kept, a tip collected, an item ticked, added, of her own or deleted, her fetal movement
// sessions and ovulation papers, given back to her at /fetal_movement and /ovulate_paper) is kept for the run
// under the signed-in user (AccountRoutes), or one guest when none is.
package com.velmefen.yunqi.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

class ToolRoutes implements Backend.Routes {

    /** Entries in one page of a search or a category's tips. */
    private static final int PAGE_SIZE = 20;
    /** The can-do verdicts as its detail names them (act_notice 1, 2, 3). */
    private static final String[] ACT_NOTICES = {"", "能做", "慎做", "不能做"};

    private Backend backend;

    @Override
    public void register(Backend backend) {
        this.backend = backend;
        backend.route("GET", "/tools", this::toolsPage);
        backend.route("GET", "/can_eat_category", request -> Reply.json(categories("can_eat")));
        backend.route("GET", "/can_eat_search", request -> Reply.json(search("can_eat", request)));
        backend.route("GET", "/can_eat_detail", request -> detail("can_eat", request));
        backend.route("GET", "/can_do_category", request -> Reply.json(categories("can_do")));
        backend.route("GET", "/can_do_search", request -> Reply.json(search("can_do", request)));
        backend.route("GET", "/can_do_detail", request -> detail("can_do", request));
        backend.route("GET", "/knowledge_home", this::knowledgeHome);
        backend.route("GET", "/random_tips", this::randomTip);
        backend.route("GET", "/today_knowledge", this::todayKnowledge);
        backend.route("GET", "/knowledge_tip", this::knowledgeTips);
        backend.route("GET", "/knowledge_search", this::knowledgeSearch);
        backend.route("GET", "/common_problem", this::commonProblems);
        backend.route("GET", "/common_problem_tip", request -> Reply.json(matching(
                tool("common_problem").getJSONArray("tips"), "wid", request.intParam("wid", 0))));
        backend.route("GET", "/tools_tip", this::tipPage);
        backend.route("GET", "/antenatal_care", this::checkups);
        backend.route("GET", "/antenatal_care_detail", this::checkup);
        backend.route("POST", "/antenatal_care_user_data", this::saveCheckups);
        backend.route("GET", "/expectant_package", this::packageCatalogue);
        backend.route("GET", "/expectant_package_user", request -> Reply.json(matching(
                packageOf(request), "item_type", request.intParam("item_type", 0))));
        backend.route("POST", "/expectant_package_sync", this::syncPackage);
        backend.route("POST", "/expectant_package_custom", this::addOwnItem);
        backend.route("GET", "/expectant_package_detail", this::packageItem);
        backend.route("GET", "/vaccine", this::vaccines);
        backend.route("POST", "/vaccine_user_data", this::saveVaccines);
        backend.route("GET", "/bscan", this::bscan);
        backend.route("POST", "/bscan_user_data", this::saveBscan);
        backend.route("GET", "/vote", this::vote);
        backend.route("POST", "/vote", this::castVote);
        backend.route("GET", "/fetal_movement", this::fetalMovements);
        backend.route("POST", "/fetal_movement", this::fetalMovements);
        backend.route("GET", "/ovulate_paper", this::ovulatePapers);
        backend.route("POST", "/ovulate_paper", this::ovulatePapers);
        backend.route("GET", "/mother_classroom", this::lessons);
        backend.route("GET", "/mother_classroom_detail", this::lesson);
        backend.route("POST", "/mother_classroom_like", request -> keepLesson(request, "likes",
                request.intParam("lesson_id", 0), request.intParam("type", 1) != 0));
        backend.route("POST", "/mother_classroom_favorite", request -> keepLesson(request, "favorites",
                request.<JSONObject>json().getIntValue("lesson_id"), true));
        backend.route("POST", "/mother_classroom_favorite_cancel", request -> keepLesson(request, "favorites",
                request.<JSONObject>json().getIntValue("lesson_id"), false));
        backend.route("GET", "/tips_collect", request -> {
            JSONObject answer = new JSONObject();
            answer.put("result", records(request, "tips").contains(request.intParam("tips_id", 0)));
            return Reply.json(answer);
        });
        backend.route("POST", "/tips_favorite", request -> keepTip(request, true));
        backend.route("POST", "/tips_favorite_delete", request -> keepTip(request, false));
    }

    /** Body: {tip_ids: the tip's id}; adds the tip to (or takes it from) her collected tips, which /tips_collect asks. */
    private Reply keepTip(Request request, boolean add) {
        JSONArray tips = records(request, "tips");
        int id = request.<JSONObject>json().getIntValue("tip_ids");
        synchronized (tips) {
            tips.remove((Object) id);
            if (add) {
                tips.add(id);
            }
        }
        return Reply.json(new JSONObject());
    }

    private JSONObject tool(String name) {
        return backend.<JSONObject>data("tools").getJSONObject(name);
    }

    // ---- the tools page

    /** The tools in one group a mode, the group of the mode asked for first. */
    private Reply toolsPage(Request request) {
        int mode = request.intParam("mode", 1);
        JSONArray groups = new JSONArray();
        for (int each : new int[]{mode, 1, 2, 3}) {
            if (each >= 1 && each <= 3 && (groups.isEmpty() || each != mode)) {
                JSONObject group = new JSONObject();
                group.put("mode", each);
                group.put("list", matching(backend.<JSONObject>data("tools").getJSONArray("tools_page"), "mode", each));
                groups.add(group);
            }
        }
        JSONObject answer = new JSONObject();
        answer.put("data", groups);
        return Reply.json(answer);
    }

    // ---- her fetal movements and ovulation papers

    /** What she has sent under this name (a list of records with ids of their own), kept for the run. */
    private JSONArray records(Request request, String name) {
        JSONObject user = user(request);
        synchronized (user) {
            if (!user.containsKey(name)) {
                user.put(name, new JSONArray());
            }
            return user.getJSONArray(name);
        }
    }

    private static int nextId(JSONArray records) {
        int last = 0;
        for (Object each : records) {
            last = Math.max(last, ((JSONObject) each).getIntValue("id"));
        }
        return last + 1;
    }

    /**
     * Her fetal movement sessions (TaiDongRemoteDO): a GET gives them in one group ({list: [{id,
     * start_time (s), click_times, fetal_times}]}); a POST of {add: [sessions]} keeps each (one a
     * start time) with an id of its own, of {delete: [ids]} drops them.
     */
    private Reply fetalMovements(Request request) {
        JSONArray kept = records(request, "fetal_movements");
        synchronized (kept) {
            if ("POST".equals(request.method)) {
                JSONObject sent = request.json();
                JSONArray added = sent.getJSONArray("add");
                for (int i = 0; added != null && i < added.size(); i++) {
                    JSONObject session = added.getJSONObject(i).clone();
                    kept.removeIf(each -> ((JSONObject) each).getLongValue("start_time") == session.getLongValue("start_time"));
                    session.put("id", nextId(kept));
                    kept.add(session);
                }
                JSONArray deleted = sent.getJSONArray("delete");
                for (int i = 0; deleted != null && i < deleted.size(); i++) {
                    int id = deleted.getIntValue(i);
                    kept.removeIf(each -> ((JSONObject) each).getIntValue("id") == id);
                }
                return Reply.json(new JSONObject());
            }
            JSONObject group = new JSONObject();
            group.put("list", kept);
            JSONArray answer = new JSONArray();
            answer.add(group);
            return Reply.json(answer);
        }
    }

    /**
     * Her ovulation papers (OvulatePagerRemoteDO): a GET gives them ({id, img, label, time in
     * seconds}); a POST of {add: [{time: "yyyy-MM-dd HH:mm:ss", img, label}], update: [{id, ...}],
     * delete: [{id}]} keeps what she shot, changed or deleted.
     */
    private Reply ovulatePapers(Request request) {
        JSONArray kept = records(request, "ovulate_papers");
        synchronized (kept) {
            if ("GET".equals(request.method)) {
                return Reply.json(kept);
            }
            JSONObject sent = request.json();
            for (String change : new String[]{"delete", "update", "add"}) {
                JSONArray papers = sent.getJSONArray(change);
                for (int i = 0; papers != null && i < papers.size(); i++) {
                    JSONObject paper = papers.getJSONObject(i);
                    String id = "add".equals(change) ? String.valueOf(nextId(kept)) : paper.getString("id");
                    kept.removeIf(each -> ((JSONObject) each).getString("id").equals(id));
                    if (!"delete".equals(change)) {
                        JSONObject mine = new JSONObject();
                        mine.put("id", id);
                        mine.put("img", paper.getString("img"));
                        mine.put("label", paper.getString("label"));
                        try {
                            mine.put("time", String.valueOf(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                                    .parse(paper.getString("time")).getTime() / 1000));
                        } catch (ParseException e) {
                            return Reply.error(422, 422, "时间不对");
                        }
                        kept.add(mine);
                    }
                }
            }
            return Reply.json(new JSONObject());
        }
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
            entry = entry.clone();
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

    /**
     * The suggestions of a tool's search box (POST /search_associate, told from global search's by
     * SearchRoutes): the titles that hold search_title, of knowledge's tips (type 1, read as title),
     * can-eat's foods (2, taboo_title) or can-do's acts (3, act_title), at most row of them.
     */
    static Reply associate(Backend backend, Request request) {
        int type = request.intParam("type", 1);
        String tool = type == 2 ? "can_eat" : type == 3 ? "can_do" : "knowledge";
        String key = type == 2 ? "taboo_title" : type == 3 ? "act_title" : "title";
        String word = request.param("search_title").trim();
        int row = request.intParam("row", PAGE_SIZE);
        JSONArray words = new JSONArray();
        for (Object each : backend.<JSONObject>data("tools").getJSONObject(tool).getJSONArray("entries")) {
            String title = ((JSONObject) each).getString("title");
            if (!word.isEmpty() && title.contains(word) && words.size() < row) {
                JSONObject suggestion = new JSONObject();
                suggestion.put(key, title);
                words.add(suggestion);
            }
        }
        JSONObject answer = new JSONObject();
        answer.put("data", words);
        return Reply.json(answer);
    }

    // ---- knowledge, common problems

    /** One tip of the mode asked for, picked at random, in the v2 form with data as text: {url, tips_id}. */
    private Reply randomTip(Request request) {
        List<Object> tips = new ArrayList<Object>();
        for (Object category : ofMode(tool("knowledge").getJSONArray("categories"), request)) {
            tips.addAll(matching(tool("knowledge").getJSONArray("entries"), "category_id", ((JSONObject) category).getIntValue("id")));
        }
        if (tips.isEmpty()) {
            return Reply.v2(404, "没有贴士", "");
        }
        JSONObject tip = (JSONObject) tips.get(new Random().nextInt(tips.size()));
        JSONObject data = new JSONObject();
        data.put("url", tip.getString("url"));
        data.put("tips_id", tip.getString("id"));
        return Reply.v2(0, "", data.toJSONString());
    }

    /**
     * The knowledge of the day asked for, in the v2 form: the tips of the mode's categories; for a
     * pregnant user (gestation_info, the day of her pregnancy) those of that day's week or of no week.
     */
    private Reply todayKnowledge(Request request) {
        int day = request.intParam("gestation_info", 0);
        JSONArray tips = new JSONArray();
        for (Object category : ofMode(tool("knowledge").getJSONArray("categories"), request)) {
            for (Object each : matching(tool("knowledge").getJSONArray("entries"), "category_id", ((JSONObject) category).getIntValue("id"))) {
                JSONObject tip = (JSONObject) each;
                if (!tip.containsKey("week") || day < 1 || tip.getIntValue("week") == (day - 1) / 7 + 1) {
                    tips.add(tip);
                }
            }
        }
        JSONObject data = new JSONObject();
        data.put("tips_list", tips);
        data.put("keyword_cue", "");
        return Reply.v2(data);
    }

    /** The categories of the mode asked for, each with its first tips. */
    private Reply knowledgeHome(Request request) {
        JSONArray categories = new JSONArray();
        for (Object each : ofMode(tool("knowledge").getJSONArray("categories"), request)) {
            JSONObject category = ((JSONObject) each).clone();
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
            JSONObject cate = ((JSONObject) each).clone();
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
            user.put("vaccines", new JSONObject());
            user.put("bscan", new JSONObject());
            user.put("votes", new JSONObject());
            user.put("likes", new JSONArray());
            user.put("favorites", new JSONArray());
            // a new user's package is the usual one (the catalogue but its extras), each item her own
            // (package_user_id)
            JSONArray items = new JSONArray();
            for (Object each : backend.<JSONObject>data("tools").getJSONArray("expectant_package")) {
                if (((JSONObject) each).getBooleanValue("extra")) {
                    continue;
                }
                JSONObject item = ((JSONObject) each).clone();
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
            JSONObject checkup = ((JSONObject) each).clone();
            checkup.put("b_scan_info", bscanInfo(checkup));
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
        detail.put("b_scan_info", bscanInfo(desc));
        return Reply.v2(detail);
    }

    /** The checkup's B-scan items (its name and range of each), each with what the sheet tells of it (description, unit, readings, pictures). */
    private JSONArray bscanInfo(JSONObject checkup) {
        JSONArray items = new JSONArray();
        for (Object each : checkup.get("b_scan_info") == null ? new JSONArray() : checkup.getJSONArray("b_scan_info")) {
            JSONObject item = new JSONObject();
            for (Object sheet : backend.<JSONObject>data("tools").getJSONArray("bscan")) {
                if (((JSONObject) sheet).getString("item_key").equals(((JSONObject) each).getString("item_key"))) {
                    item.putAll((JSONObject) sheet);
                }
            }
            item.putAll((JSONObject) each);
            items.add(item);
        }
        return items;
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

    // ---- the baby's vaccines

    /** The vaccines, each with what the user has sent of it: is_mark, and her dates in seconds (0 for none). */
    private Reply vaccines(Request request) {
        JSONObject kept = user(request).getJSONObject("vaccines");
        JSONArray vaccines = new JSONArray();
        for (Object each : backend.<JSONObject>data("tools").getJSONArray("vaccine")) {
            JSONObject vaccine = ((JSONObject) each).clone();
            JSONObject mine = kept.getJSONObject(vaccine.getString("vid"));
            vaccine.put("is_mark", mine != null && mine.getBooleanValue("is_mark"));
            vaccine.put("vaccinate_time", mine == null ? 0 : mine.getLongValue("user_set_vaccinate_time") / 1000);
            long notice = mine == null ? 0 : mine.getLongValue("notice_time");
            vaccine.put("notice_time", notice == -1 ? -1 : notice / 1000);
            vaccines.add(vaccine);
        }
        return Reply.json(vaccines);
    }

    /** Body: {"vid": {vid, is_mark, vaccinate_time, user_set_vaccinate_time, notice_time (milliseconds, -1 for none)}}. */
    private Reply saveVaccines(Request request) {
        JSONObject kept = user(request).getJSONObject("vaccines");
        JSONObject sent = request.json();
        for (String vid : sent.keySet()) {
            kept.put(vid, sent.getJSONObject(vid));
        }
        return Reply.json(new JSONObject());
    }

    // ---- the B-scan sheet

    /** The sheet's items measured on the day asked for (gestation_info; an item with a day span only within it), each with the value the user has sent for that day. */
    private Reply bscan(Request request) {
        JSONObject mine = user(request).getJSONObject("bscan").getJSONObject(request.param("gestation_info"));
        int day = request.intParam("gestation_info", 0);
        JSONArray items = new JSONArray();
        for (Object each : backend.<JSONObject>data("tools").getJSONArray("bscan")) {
            JSONObject item = ((JSONObject) each).clone();
            if (item.containsKey("gestation_day_end") && (day < item.getIntValue("gestation_day_str") || day > item.getIntValue("gestation_day_end"))) {
                continue;
            }
            item.put("user_value", mine == null ? null : mine.getString(item.getString("item_key")));
            items.add(item);
        }
        return Reply.json(items);
    }

    /** Body: [{day, key, value}], the values the user read off her sheet. */
    private Reply saveBscan(Request request) {
        JSONObject kept = user(request).getJSONObject("bscan");
        for (Object each : request.<JSONArray>json()) {
            JSONObject value = (JSONObject) each;
            JSONObject day = kept.getJSONObject(value.getString("day"));
            if (day == null) {
                day = new JSONObject();
                kept.put(value.getString("day"), day);
            }
            day.put(value.getString("key"), value.getString("value"));
        }
        return Reply.json(new JSONObject());
    }

    // ---- taking sides (the day's vote)

    /** The vote of the mode asked for: its question, its options with their counts, and the option the user chose (evo_id, 0 for none). */
    private Reply vote(Request request) {
        List<Object> votes = ofMode(backend.<JSONObject>data("tools").getJSONArray("vote"), request);
        if (votes.isEmpty()) {
            return Reply.error(404, 404, "今天没有投票");
        }
        JSONObject vote = (JSONObject) votes.get(0);
        JSONObject info = new JSONObject();
        info.put("ev_id", vote.get("ev_id"));
        info.put("detail", vote.get("detail"));
        info.put("evo_id", user(request).getJSONObject("votes").getIntValue(vote.getString("ev_id")));
        JSONObject answer = new JSONObject();
        answer.put("ev_info", info);
        answer.put("ev_options", vote.get("ev_options"));
        return Reply.json(answer);
    }

    /** Body: {ev_id, evo_id}; the option's count goes up and is the user's choice. */
    private Reply castVote(Request request) {
        JSONObject sent = request.json();
        for (Object each : backend.<JSONObject>data("tools").getJSONArray("vote")) {
            JSONObject vote = (JSONObject) each;
            if (vote.getIntValue("ev_id") == sent.getIntValue("ev_id")) {
                for (Object option : matching(vote.getJSONArray("ev_options"), "evo_id", sent.getIntValue("evo_id"))) {
                    ((JSONObject) option).put("vote_count", ((JSONObject) option).getIntValue("vote_count") + 1);
                    user(request).getJSONObject("votes").put(vote.getString("ev_id"), sent.getIntValue("evo_id"));
                }
            }
        }
        return Reply.json(new JSONObject());
    }

    // ---- the mother's classroom

    /** The lessons of the mode asked for, page_no by page_size. */
    private Reply lessons(Request request) {
        List<Object> lessons = ofMode(backend.<JSONObject>data("tools").getJSONArray("mother_classroom"), request);
        int size = request.intParam("page_size", PAGE_SIZE);
        int from = (Math.max(request.intParam("page_no", 1), 1) - 1) * size;
        JSONArray page = new JSONArray();
        for (Object each : lessons.subList(Math.min(from, lessons.size()), Math.min(from + size, lessons.size()))) {
            JSONObject lesson = (JSONObject) each;
            JSONObject row = new JSONObject();
            for (String key : new String[]{"id", "title", "pic", "type", "video_time", "audio_time"}) {
                row.put(key, lesson.get(key));
            }
            page.add(row);
        }
        return Reply.v2(page);
    }

    /** A lesson by id, with whether the user likes and keeps it and the counts of both, and the lessons of its series. */
    private Reply lesson(Request request) {
        int id = request.intParam("id", 0);
        JSONObject info = null;
        JSONArray series = new JSONArray();
        for (Object each : backend.<JSONObject>data("tools").getJSONArray("mother_classroom")) {
            if (((JSONObject) each).getIntValue("id") == id) {
                info = ((JSONObject) each).clone();
            }
        }
        if (info == null) {
            return Reply.v2(404, "没有这节课", null);
        }
        for (Object each : backend.<JSONObject>data("tools").getJSONArray("mother_classroom")) {
            JSONObject lesson = (JSONObject) each;
            if (lesson.getString("series").equals(info.getString("series"))) {
                series.add(lesson);
            }
        }
        JSONObject user = user(request);
        boolean likes = user.getJSONArray("likes").contains(id);
        boolean keeps = user.getJSONArray("favorites").contains(id);
        info.put("like_res", likes);
        info.put("like_total", info.getIntValue("like_total") + (likes ? 1 : 0));
        info.put("favorite_res", keeps);
        info.put("favorite_total", info.getIntValue("favorite_total") + (keeps ? 1 : 0));
        JSONObject detail = new JSONObject();
        detail.put("info", info);
        detail.put("series_list", series);
        return Reply.v2(detail);
    }

    /** Adds the lesson to (or takes it from) the user's likes or favourites. */
    private Reply keepLesson(Request request, String list, int id, boolean add) {
        JSONArray ids = user(request).getJSONArray(list);
        ids.remove((Object) id);
        if (add) {
            ids.add(id);
        }
        return Reply.v2(new JSONObject());
    }

    // ---- the expectant package

    private JSONArray packageOf(Request request) {
        return user(request).getJSONArray("package");
    }

    /** The items one may add, each marked alreadyAdd when the user's package has it. */
    private Reply packageCatalogue(Request request) {
        JSONArray catalogue = new JSONArray();
        for (Object each : backend.<JSONObject>data("tools").getJSONArray("expectant_package")) {
            JSONObject item = ((JSONObject) each).clone();
            item.remove("extra");
            item.put("alreadyAdd", !matching(packageOf(request), "package_id", item.getIntValue("package_id")).isEmpty());
            catalogue.add(item);
        }
        return Reply.json(catalogue);
    }

    /**
     * An item opened: its name and what it is for (the catalogue's brief), and, opened from her own
     * package (from my_package), her item as she has it; told by package_user_id, else package_id.
     */
    private Reply packageItem(Request request) {
        JSONObject asked = new JSONObject();
        asked.put("package_user_id", request.intParam("package_user_id", 0));
        asked.put("package_id", request.intParam("package_id", 0));
        JSONObject mine = item(packageOf(request), asked);
        int packageId = mine == null ? request.intParam("package_id", 0) : mine.getIntValue("package_id");
        List<Object> items = matching(backend.<JSONObject>data("tools").getJSONArray("expectant_package"), "package_id", packageId);
        JSONObject item = items.isEmpty() ? null : (JSONObject) items.get(0);
        if (item == null && mine == null) {
            return Reply.error(404, 404, "没有这件物品");
        }
        JSONObject info = new JSONObject();
        info.put("content", item == null ? "" : item.getString("brief"));
        JSONObject detail = new JSONObject();
        detail.put("name", (mine == null ? item : mine).getString("name"));
        detail.put("package_info", info);
        if ("my_package".equals(request.param("from"))) {
            detail.put("buy_info", mine);
        }
        detail.put("hot_topic_list", new JSONArray());
        return Reply.json(detail);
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
                item.put("package_id", change.getIntValue("package_id"));
                item.put("package_user_id", nextPackageUserId(items));
                // its unit, which the program does not send: the catalogue's, 个 for one of her own
                List<Object> kind = matching(backend.<JSONObject>data("tools").getJSONArray("expectant_package"), "package_id", change.getIntValue("package_id"));
                item.put("unit", kind.isEmpty() ? "个" : ((JSONObject) kind.get(0)).getString("unit"));
                items.add(item);
            }
            if (change.get("show_image") != null) {
                item.put("show_image", change.getJSONArray("show_image"));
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

    /**
     * An item of her own (a name, of an item_type), not of the catalogue (package_id 0), kept in her
     * package; answers its package_user_id, which the program reads as a string.
     */
    private Reply addOwnItem(Request request) {
        JSONArray items = packageOf(request);
        JSONObject sent = request.json();
        JSONObject item = new JSONObject();
        item.put("package_id", 0);
        item.put("package_user_id", nextPackageUserId(items));
        item.put("name", sent.getString("name"));
        item.put("item_type", sent.getIntValue("item_type"));
        item.put("unit", "个");
        item.put("is_prep", 0);
        item.put("update_at", sent.getLongValue("add_time"));
        items.add(item);
        JSONObject answer = new JSONObject();
        answer.put("package_user_id", item.getString("package_user_id"));
        return Reply.json(answer);
    }

    private static int nextPackageUserId(JSONArray items) {
        int last = 1000;
        for (Object each : items) {
            last = Math.max(last, ((JSONObject) each).getIntValue("package_user_id"));
        }
        return last + 1;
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
