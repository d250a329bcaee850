// Stand-in for the program's server (see Backend): what the signed-in user (AccountRoutes) records
// on her phone and keeps on the server, in data/records.json by user id, changed for the run; a
// request without her token is refused (401), so what she keeps goes to no other user.
// Her diaries (/user_diaries), one a day: a POST sends changed days (date, thing: her mood and
// events, memo, memo_imgs), each of which replaces the day she kept; a GET, and the POST's answer,
// give the days changed since the request's timestamp (what the program saved at its last sync,
// yyyy-MM-dd'T'HH:mm:ssZ; "0" for all of them), as a JSON array.
// Her periods (/menstrual_record): a POST adds ({"add":[{"date":"yyyyMMdd"}]}, each with an id of
// its own), moves ("update", by id) and deletes ("delete", by id) her periods' starts; a GET gives all
// of them ({id, str_date}).
package com.velmefen.yunqi.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

class RecordRoutes implements Backend.Routes {

    private Backend backend;

    @Override
    public void register(Backend backend) {
        this.backend = backend;
        backend.route("GET", "/user_diaries", this::diaries);
        backend.route("POST", "/user_diaries", this::diaries);
        backend.route("GET", "/menstrual_record", this::periods);
        backend.route("POST", "/menstrual_record", this::periods);
    }

    /** What the signed-in user keeps here ({diaries: {date: day}, periods: [...]}), or null without her token. */
    private JSONObject mine(Request request) {
        JSONObject user = AccountRoutes.user(backend, request);
        if (user == null) {
            return null;
        }
        JSONObject users = backend.<JSONObject>data("records").getJSONObject("users");
        synchronized (users) {
            JSONObject mine = users.getJSONObject(user.getString("id"));
            if (mine == null) {
                mine = new JSONObject();
                users.put(user.getString("id"), mine);
            }
            if (!mine.containsKey("diaries")) {
                mine.put("diaries", new JSONObject());
            }
            if (!mine.containsKey("periods")) {
                mine.put("periods", new JSONArray());
            }
            return mine;
        }
    }

    private Reply diaries(Request request) {
        JSONObject mine = mine(request);
        if (mine == null) {
            return Reply.error(401, 401, "请先登录");
        }
        JSONObject days = mine.getJSONObject("diaries");
        if ("POST".equals(request.method)) {
            for (Object sent : request.<JSONArray>json()) {
                JSONObject day = ((JSONObject) sent).clone();
                day.put("updated_at", System.currentTimeMillis());
                days.put(day.getString("date"), day);
            }
        }
        long since = since(request.param("timestamp"));
        JSONArray changed = new JSONArray();
        for (Object kept : days.values()) {
            // the saved time is of whole seconds: a day changed within its second is given again
            if (((JSONObject) kept).getLongValue("updated_at") >= since) {
                JSONObject day = ((JSONObject) kept).clone();
                day.remove("updated_at");
                changed.add(day);
            }
        }
        return Reply.json(changed);
    }

    /** The time of a sync's timestamp in ms; 0 (all) for "0" or none. */
    private static long since(String timestamp) {
        try {
            return timestamp == null ? 0 : new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US).parse(timestamp).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    private Reply periods(Request request) {
        JSONObject mine = mine(request);
        if (mine == null) {
            return Reply.error(401, 401, "请先登录");
        }
        JSONArray periods = mine.getJSONArray("periods");
        if ("POST".equals(request.method)) {
            JSONObject body = request.json();
            for (Object sent : list(body, "delete")) {
                periods.remove(period(periods, ((JSONObject) sent).getString("id")));
            }
            for (Object sent : list(body, "update")) {
                JSONObject period = period(periods, ((JSONObject) sent).getString("id"));
                if (period != null) {
                    period.put("str_date", ((JSONObject) sent).getString("date"));
                }
            }
            for (Object sent : list(body, "add")) {
                String date = ((JSONObject) sent).getString("date");
                boolean kept = false;
                int id = 0;
                for (Object period : periods) {
                    kept |= date.equals(((JSONObject) period).getString("str_date"));
                    id = Math.max(id, ((JSONObject) period).getIntValue("id"));
                }
                if (!kept) {
                    JSONObject period = new JSONObject();
                    period.put("id", String.valueOf(id + 1));
                    period.put("str_date", date);
                    periods.add(period);
                }
            }
        }
        return Reply.json(periods);
    }

    private static JSONArray list(JSONObject body, String name) {
        return body.containsKey(name) ? body.getJSONArray(name) : new JSONArray();
    }

    private static JSONObject period(JSONArray periods, String id) {
        for (Object period : periods) {
            if (((JSONObject) period).getString("id").equals(id)) {
                return (JSONObject) period;
            }
        }
        return null;
    }
}
