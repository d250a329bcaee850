// Stand-in for the program's server (see Backend): the pregnancy home paths (shared/server-paths.md, 1).
// The home feed of data/home.json is kept per mode and per day of that mode (the day of pregnancy, of
// the cycle, or of the baby's life that the request's info names): the list answers the sections the
// body asks for, from that day's entry, the day's modules after those that every day of the mode
// shows (the tools). The tab list, the search bar's words and the mother's change of each week are
// data/home.json too; the mini album lists the photos that the user's babies' time lines hold
// (BabyRoutes). The ad service, asked on every page (the home page waits for its answer before it
// shows a new day's modules), fills no place: its list of ads is empty.
package com.velmefen.yunqi.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

class HomeRoutes implements Backend.Routes {

    @Override
    public void register(Backend backend) {
        backend.route("POST", "/api", request -> homeList(backend, request));
        backend.route("GET", "/global_search_words", request -> {
            JSONArray words = new JSONArray();
            for (Object entry : home(backend).getJSONArray("search_words")) {
                if (((JSONObject) entry).getIntValue("mode") == request.intParam("mode", 1)) {
                    words.add(entry);
                }
            }
            return Reply.json(words);
        });
        backend.route("GET", "/mother_change_detail", request -> {
            for (Object week : home(backend).getJSONArray("mother_change")) {
                if (((JSONObject) week).getIntValue("week") == request.intParam("week", -1)) {
                    return Reply.json(week);
                }
            }
            return Reply.error(404, 404, "没有这一周的变化");
        });
        backend.route("GET", "/v2/timeline/day", request -> album(backend, request));
        backend.route("GET", "/ad", request -> Reply.json(new JSONArray()));
    }

    private static JSONObject home(Backend backend) {
        return backend.data("home");
    }

    /** The sections that the body asks for, of the day that the query names, in the request's mode. */
    private static Reply homeList(Backend backend, Request request) {
        JSONObject modes = home(backend).getJSONObject("modes");
        JSONObject mode = modes.getJSONObject(String.valueOf(request.intParam("mode", 1)));
        JSONObject day = mode == null ? null
                : mode.getJSONObject("days").getJSONObject(request.param(mode.getString("info")));
        JSONObject answer = new JSONObject();
        for (Object section : request.<JSONArray>json()) {
            if ("tab".equals(section)) {
                answer.put("tab", home(backend).getJSONArray("tab"));
            } else if ("module".equals(section) && mode != null) {
                JSONArray modules = new JSONArray();
                modules.addAll(mode.getJSONArray("every_day"));
                if (day != null && day.containsKey("module")) {
                    modules.addAll(day.getJSONArray("module"));
                }
                answer.put("module", modules);
            } else if (day != null && day.containsKey(section)) {
                answer.put((String) section, day.get(section));
            }
        }
        return Reply.json(answer);
    }

    /**
     * The photos of the signed-in user's babies, newest first, one page of count after the photo
     * (start_id, taken at end_time) that ended the last page; day_time, when not 0, keeps one day.
     */
    private static Reply album(Backend backend, Request request) {
        JSONObject user = AccountRoutes.user(backend, request);
        if (user == null) {
            return Reply.v2(401, "请先登录", null);
        }
        long day = BabyRoutes.number(request.param("day_time"));
        long startId = BabyRoutes.number(request.param("start_id"));
        long endTime = BabyRoutes.number(request.param("end_time"));
        int count = request.intParam("count", 20);
        List<JSONObject> photos = new ArrayList<JSONObject>();
        for (JSONObject photo : BabyRoutes.photosOf(backend, user.getIntValue("id"))) {
            long takenAt = photo.getLongValue("taken_at");
            boolean after = startId == 0 || takenAt < endTime
                    || (takenAt == endTime && photo.getLongValue("id") < startId);
            if (after && (day == 0 || (takenAt >= day && takenAt < day + 24 * 60 * 60))) {
                photos.add(photo);
            }
        }
        JSONObject data = new JSONObject();
        data.put("timelines", photos.subList(0, Math.min(count, photos.size())));
        data.put("is_last_page", photos.size() <= count ? 1 : 0);
        return Reply.v2(data);
    }
}
