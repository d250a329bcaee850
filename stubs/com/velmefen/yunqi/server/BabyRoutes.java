// Stand-in for the program's server (see Backend): the baby time line paths (shared/server-paths.md, 8)
// and the upload server (imageuploader.url). data/baby.json holds the users' babies and their time
// lines: the events (a moment: its day, title, who published it) and the time_line items (a photo or
// video of an event). What the program uploads is kept in memory and served back at the address
// answered; what it syncs is kept, with a sync counter that the program keeps as its sync_timestamp
// and that tells it which items changed since. A baby's time line is seen by the signed-in user who
// owns it (AccountRoutes), newest day first. A baby that the program sends (set up or changed) is kept
// for its owner, and her own baby is the one her profile describes (AccountRoutes); her relatives
// (each one a user with a relation, an identity) are those of the data and those the program sends,
// and an invitation code is made from the baby and the relation; a code entered makes its user a relative of
// that baby with the code's relation, and she sees its time line as its owner does. The record tab's settings
// (/pop_setting: its function row, upload buttons, tab bubble) are those of the data. A moment's
// comments (words or a reaction) are kept with their author and listed with the moment.
package com.velmefen.yunqi.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class BabyRoutes implements Backend.Routes {

    /** What the program asks for when it names no page size. */
    private static final int PAGE = 20;
    /** The fields of a synced event that the server keeps as the program sends them. */
    private static final String[] EVENT_FIELDS = {"title", "type", "rule", "mark_id", "mark_name", "identity_id",
            "identity_name", "unique_key"};
    /** The fields of a time_line item that the home's mini album shows (DayPhotoDO). */
    private static final String[] PHOTO_FIELDS = {"id", "event_id", "picture_url", "video_url", "taken_at", "type",
            "baby_id", "identity_id"};

    @Override
    public void register(Backend backend) {
        backend.route("POST", "/upload", request -> upload(backend, request));
        backend.route("GET", "/upload/{name}", request -> {
            byte[] file = uploads(backend).get(request.param("name"));
            String type = URLConnection.guessContentTypeFromName(request.param("name"));
            // A user's avatar is fetched at the user's id: unless one was uploaded, the picture of data/account.json
            for (Object entry : backend.<JSONObject>data("account").getJSONArray("users")) {
                JSONObject user = ((JSONObject) entry).getJSONObject("user");
                String avatar = user == null ? null : user.getString("avatar");
                if (file == null && request.param("name").equals(user == null ? null : user.getString("id"))
                        && avatar != null && avatar.startsWith("{base}/img/")) {
                    return Reply.bytes(java.nio.file.Files.readAllBytes(new java.io.File(new java.io.File(Backend.DATA, "img"),
                            avatar.substring("{base}/img/".length())).toPath()), "image/png");
                }
            }
            return file == null ? Reply.status(404, "{}")
                    : Reply.bytes(file, type == null ? "application/octet-stream" : type);
        });
        backend.route("GET", "/multi_baby", request -> {
            JSONObject user = AccountRoutes.user(backend, request);
            return user == null ? Reply.error(401, 401, "请先登录") : synced(babies(backend, user));
        });
        backend.route("PUT", "/multi_baby", request -> keepBaby(backend, request));
        backend.route("POST", "/multi_baby", request -> keepBaby(backend, request));
        backend.route("GET", "/baby_invite_list", request -> {
            JSONObject user = AccountRoutes.user(backend, request);
            return user == null ? Reply.error(401, 401, "请先登录") : coded(babies(backend, user));
        });
        backend.route("POST", "/invite_user", request -> inviteUser(backend, request));
        backend.route("GET", "/generate_code", request -> inviteCode(backend, request));
        backend.route("POST", "/invite_code", request -> joinByCode(backend, request));
        backend.route("GET", "/friend_invite_identity", request -> identities(backend, request));
        backend.route("POST", "/time_line", request -> sync(backend, request));
        backend.route("GET", "/time_line_homepage", request -> homepage(backend, request));
        backend.route("GET", "/time_line", request -> moment(backend, request));
        backend.route("GET", "/events_photo_flow", request -> photoFlow(backend, request));
        backend.route("GET", "/pop_setting", request -> coded(baby(backend).getJSONObject("pop_setting")));
        backend.route("POST", "/time_line_comment", request -> comment(backend, request));
        backend.route("DELETE", "/time_line_tag", request -> uncomment(backend, request));
    }

    private static JSONObject baby(Backend backend) {
        return backend.data("baby");
    }

    /** The files uploaded in this run, by name; forgotten with the data. */
    @SuppressWarnings("unchecked")
    private static Map<String, byte[]> uploads(Backend backend) {
        return (Map<String, byte[]>) baby(backend).computeIfAbsent("uploads", key -> new HashMap<String, byte[]>());
    }

    /** A multipart form (name, type, service, file): the file is kept under its name. */
    private static Reply upload(Backend backend, Request request) {
        String type = request.headers.getFirst("Content-Type");
        if (type == null || !type.contains("boundary=")) {
            return Reply.error(400, 400, "no file");
        }
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
        String body = new String(request.body, StandardCharsets.ISO_8859_1);
        Map<String, String> fields = new HashMap<String, String>();
        byte[] file = null;
        for (String part : body.split(boundary)) {
            int end = part.indexOf("\r\n\r\n");
            int name = part.indexOf("name=\"");
            if (end < 0 || name < 0 || name > end) {
                continue;
            }
            String field = part.substring(name + 6, part.indexOf('"', name + 6));
            String value = part.substring(end + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
            if ("file".equals(field)) {
                file = value.getBytes(StandardCharsets.ISO_8859_1);
            } else {
                fields.put(field, new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
        String name = fields.get("name");
        if (file == null || name == null || name.isEmpty()) {
            return Reply.error(400, 400, "no file");
        }
        name = name.replace('/', '_');
        uploads(backend).put(name, file);
        JSONObject answer = new JSONObject();
        answer.put("url", "{base}/upload/" + name);
        return Reply.json(answer);
    }

    /** The babies that the user owns. */
    private static JSONArray babiesOf(Backend backend, int userId) {
        JSONArray own = new JSONArray();
        for (Object baby : baby(backend).getJSONArray("babies")) {
            if (((JSONObject) baby).getIntValue("user_id") == userId) {
                own.add(baby);
            }
        }
        return own;
    }

    /**
     * Her own baby (the first) as her profile describes it: the baby_birthday and baby_sex that a
     * profile sends, where set, are its birthday and gender (as the mode change sends them). Her
     * account's user (/me, which the program syncs from the device when she registers or signs in)
     * in mode 3 with a baby_birthday sets up her own baby where she has none, unnamed (the program
     * names it when it first lists her babies).
     */
    static void describe(Backend backend, int userId, JSONObject profile, boolean account) {
        JSONArray own = babiesOf(backend, userId);
        String birthday = profile.getString("baby_birthday");
        if (own.isEmpty() && account && profile.getIntValue("mode") == 3 && birthday != null && !birthday.isEmpty()) {
            own.add(newBaby(backend, userId));
        }
        if (own.isEmpty()) {
            return;
        }
        for (String[] field : new String[][]{{"baby_birthday", "birthday"}, {"baby_sex", "gender"}}) {
            String value = profile.getString(field[0]);
            if (value != null && !value.isEmpty() && !"0".equals(value)) {
                own.getJSONObject(0).put(field[1], "gender".equals(field[1]) ? profile.getIntValue(field[0]) : value);
            }
        }
    }

    /** The user's own babies and those whose relative she is (with her relation), as /multi_baby answers them. */
    private static JSONObject babies(Backend backend, JSONObject user) {
        JSONArray cared = new JSONArray();
        for (Object relative : baby(backend).getJSONArray("relatives")) {
            JSONObject relation = (JSONObject) relative;
            JSONObject baby = babyOf(backend, relation.getString("baby_id"));
            if (relation.getIntValue("user_id") == user.getIntValue("id") && baby != null) {
                JSONObject shown = baby.clone();
                for (String field : new String[]{"identity_id", "identity_name", "upload_privilege"}) {
                    shown.put(field, relation.get(field));
                }
                shown.put("is_own", 0);
                cared.add(shown);
            }
        }
        JSONObject babies = new JSONObject();
        babies.put("own_baby", babiesOf(backend, user.getIntValue("id")));
        babies.put("care_baby", cared);
        return babies;
    }

    private static JSONObject babyOf(Backend backend, String babyId) {
        for (Object baby : baby(backend).getJSONArray("babies")) {
            if (((JSONObject) baby).getString("id").equals(babyId) || ((JSONObject) baby).getString("baby_sn").equals(babyId)) {
                return (JSONObject) baby;
            }
        }
        return null;
    }

    /**
     * A baby that the owner sets up (PUT, no baby_id: a new baby of the data's new_baby, her relation
     * the one it names) or changes (POST with the baby_id of her own baby), answered as she keeps it.
     */
    private static Reply keepBaby(Backend backend, Request request) {
        JSONObject user = AccountRoutes.user(backend, request);
        JSONObject sent = request.json();
        JSONObject baby = ownBaby(backend, request, sent.getString("baby_id"));
        if (user == null || (baby == null) != "PUT".equals(request.method)) {
            return Reply.error(403, 403, "没有权限");
        }
        if (baby == null) {
            baby = newBaby(backend, user.getIntValue("id"));
        }
        for (Map.Entry<String, Object> field : sent.entrySet()) {
            if (!"baby_id".equals(field.getKey())) {
                baby.put(field.getKey(), "gender".equals(field.getKey()) ? sent.getIntValue("gender") : field.getValue());
            }
        }
        return synced(baby, "保存成功");
    }

    /** A new baby of the data's new_baby, kept as the user's own. */
    private static JSONObject newBaby(Backend backend, int userId) {
        JSONObject baby = baby(backend).getJSONObject("new_baby").clone();
        baby.put("id", nextId(backend));
        baby.put("baby_sn", "sn" + baby.getString("id"));
        baby.put("user_id", userId);
        baby(backend).getJSONArray("babies").add(baby);
        return baby;
    }

    /**
     * A relation sent for a baby (baby_id; user_id: the owner's own or a relative's, by the owner, or
     * none: the signed-in relative's own; identity_id, and identity_name for a relation of her own
     * naming, 15): kept, and answered as kept.
     */
    private static Reply inviteUser(Backend backend, Request request) {
        JSONObject user = AccountRoutes.user(backend, request);
        JSONObject baby = babyOf(backend, request.param("baby_id"));
        int userId = request.intParam("user_id", 0) > 0 ? request.intParam("user_id", 0) : user == null ? 0 : user.getIntValue("id");
        if (user == null || baby == null || (baby.getIntValue("user_id") != user.getIntValue("id") && userId != user.getIntValue("id"))) {
            return Reply.error(403, 403, "没有权限");
        }
        JSONObject relation = baby.getIntValue("user_id") == userId ? baby : null;
        for (Object relative : baby(backend).getJSONArray("relatives")) {
            JSONObject kept = (JSONObject) relative;
            if (relation == null && kept.getString("baby_id").equals(baby.getString("id")) && kept.getIntValue("user_id") == userId) {
                relation = kept;
            }
        }
        if (relation == null) {
            relation = new JSONObject();
            relation.put("baby_id", baby.getIntValue("id"));
            relation.put("user_id", userId);
            relation.put("upload_privilege", 0);
            baby(backend).getJSONArray("relatives").add(relation);
        }
        int identity = request.intParam("identity_id", 0);
        relation.put("identity_id", identity);
        relation.put("identity_name", identity == 15 ? request.param("identity_name")
                : baby(backend).getJSONObject("identities").getString(String.valueOf(identity)));
        JSONObject answered = new JSONObject();
        answered.put("baby_id", baby.getIntValue("id"));
        answered.put("user_id", userId);
        for (String field : new String[]{"identity_id", "identity_name", "upload_privilege"}) {
            answered.put(field, relation.get(field));
        }
        return coded(answered);
    }

    /** The signed-in user's relation to the baby: the baby's own (she is the owner) or a relative's, else null. */
    private static JSONObject relationOf(Backend backend, JSONObject user, JSONObject baby) {
        if (user == null || baby == null) {
            return null;
        }
        if (baby.getIntValue("user_id") == user.getIntValue("id")) {
            return baby;
        }
        for (Object relative : baby(backend).getJSONArray("relatives")) {
            JSONObject relation = (JSONObject) relative;
            if (relation.getString("baby_id").equals(baby.getString("id")) && relation.getIntValue("user_id") == user.getIntValue("id")) {
                return relation;
            }
        }
        return null;
    }

    /** The invitation code of the baby of baby_sn, made from the baby and the asking user's relation to her. */
    private static Reply inviteCode(Backend backend, Request request) {
        JSONObject baby = babyOf(backend, request.param("baby_sn"));
        JSONObject relation = relationOf(backend, AccountRoutes.user(backend, request), baby);
        if (relation == null) {
            return Reply.error(403, 403, "没有权限");
        }
        JSONObject invitation = new JSONObject();
        invitation.put("invite_code", String.format("%d%02d", baby.getIntValue("id"), relation.getIntValue("identity_id")));
        return synced(invitation);
    }

    /**
     * A code entered (invite_code) or scanned (secret_invite_code) by the signed-in user: a code that
     * /generate_code or the invite page makes for a baby (the baby and one of her relations) makes her
     * a relative of that baby with the code's relation, answered with the baby's id; else refused.
     */
    private static Reply joinByCode(Backend backend, Request request) {
        JSONObject user = AccountRoutes.user(backend, request);
        String code = request.param("invite_code") != null ? request.param("invite_code") : request.param("secret_invite_code");
        JSONObject baby = null;
        JSONObject coded = null;
        for (Object each : baby(backend).getJSONArray("babies")) {
            List<JSONObject> relations = new ArrayList<JSONObject>();
            relations.add((JSONObject) each);
            for (Object relative : baby(backend).getJSONArray("relatives")) {
                if (((JSONObject) relative).getString("baby_id").equals(((JSONObject) each).getString("id"))) {
                    relations.add((JSONObject) relative);
                }
            }
            for (JSONObject relation : relations) {
                if (String.format("%d%02d", ((JSONObject) each).getIntValue("id"), relation.getIntValue("identity_id")).equals(code)) {
                    baby = (JSONObject) each;
                    coded = relation;
                }
            }
        }
        JSONObject answer = new JSONObject();
        if (user == null || baby == null) {
            answer.put("code", user == null ? 401 : 404);
            answer.put("msg", user == null ? "请先登录" : "邀请码不存在，请核对后再输入");
            return Reply.json(answer);
        }
        if (relationOf(backend, user, baby) == null) {
            JSONObject relation = new JSONObject();
            relation.put("baby_id", baby.getIntValue("id"));
            relation.put("user_id", user.getIntValue("id"));
            relation.put("screen_name", user.getString("screen_name"));
            relation.put("identity_id", coded.getIntValue("identity_id"));
            relation.put("identity_name", coded.getString("identity_name"));
            relation.put("upload_privilege", 0);
            baby(backend).getJSONArray("relatives").add(relation);
        }
        JSONObject data = new JSONObject();
        data.put("baby_id", baby.getIntValue("id"));
        return coded(data);
    }

    /** The baby's relations (identity points): her owner's (the inviter) and her relatives', or the one of identity_id. */
    private static Reply identities(Backend backend, Request request) {
        JSONObject baby = babyOf(backend, request.param("baby_sn"));
        if (relationOf(backend, AccountRoutes.user(backend, request), baby) == null) {
            return Reply.error(403, 403, "没有权限");
        }
        List<JSONObject> relations = new ArrayList<JSONObject>();
        relations.add(baby);
        for (Object relative : baby(backend).getJSONArray("relatives")) {
            if (((JSONObject) relative).getString("baby_id").equals(baby.getString("id"))) {
                relations.add((JSONObject) relative);
            }
        }
        JSONArray identities = new JSONArray();
        for (JSONObject relation : relations) {
            int identity = relation.getIntValue("identity_id");
            if (request.intParam("identity_id", 0) == 0 || request.intParam("identity_id", 0) == identity) {
                JSONObject point = new JSONObject();
                point.put("baby_sn", baby.getString("baby_sn"));
                point.put("identity_id", identity);
                point.put("identity_name", relation.getString("identity_name"));
                point.put("user_id", relation.getString("user_id"));
                point.put("nickname", relation.getString("screen_name"));
                point.put("is_bind", 1);
                point.put("power", relation.getIntValue("upload_privilege"));
                point.put("type", relation == baby ? 1 : 0);
                identities.add(point);
            }
        }
        JSONObject data = new JSONObject();
        data.put("identity_data", identities);
        return synced(data);
    }

    /** The baby of the request's baby_id when the signed-in user owns it, else null. */
    private static JSONObject ownBaby(Backend backend, Request request, String babyId) {
        JSONObject user = AccountRoutes.user(backend, request);
        if (user == null || babyId == null) {
            return null;
        }
        for (Object baby : babiesOf(backend, user.getIntValue("id"))) {
            if (babyId.equals(((JSONObject) baby).getString("id"))) {
                return (JSONObject) baby;
            }
        }
        return null;
    }

    /** The answer of the baby's list interfaces: code 0 and the data. */
    private static Reply coded(Object data) {
        JSONObject answer = new JSONObject();
        answer.put("code", 0);
        answer.put("msg", "");
        answer.put("data", data);
        return Reply.json(answer);
    }

    /** The answer of the sync interfaces: error_code 0 and the data as plain JSON text (mode 0). */
    private static Reply synced(Object data) {
        return synced(data, "");
    }

    /** The same with the message that the program shows (a save's). */
    private static Reply synced(Object data, String message) {
        JSONObject answer = new JSONObject();
        answer.put("error_code", 0);
        answer.put("message", message);
        answer.put("mode", 0);
        answer.put("data", JSON.toJSONString(data));
        return Reply.json(answer);
    }

    private static int nextId(Backend backend) {
        int id = baby(backend).getIntValue("last_id") + 1;
        baby(backend).put("last_id", id);
        return id;
    }

    private static String now() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    /**
     * Keeps the events and time_line items that the program sends, gives each new one its id and
     * answers them (events with the client's created_at, items with the client's vid), with the
     * items that changed since the program's sync_timestamp, and the new sync_timestamp.
     */
    private static Reply sync(Backend backend, Request request) {
        JSONObject body = request.json();
        String babyId = body.getString("baby_id");
        JSONObject baby = ownBaby(backend, request, babyId);
        if (baby == null) {
            return Reply.error(403, 403, "没有权限");
        }
        int user = baby.getIntValue("user_id");
        long since = body.getLongValue("sync_timestamp");
        int version = baby(backend).getIntValue("version") + 1;
        baby(backend).put("version", version);
        JSONArray events = baby(backend).getJSONArray("events");
        JSONArray items = baby(backend).getJSONArray("time_line");

        JSONArray answeredEvents = new JSONArray();
        for (Object sent : body.getJSONArray("events") == null ? new JSONArray() : body.getJSONArray("events")) {
            JSONObject event = (JSONObject) sent;
            // an event sent again (two syncs of the phone at once) is the one kept under its unique_key
            JSONObject kept = null;
            for (Object old : events) {
                if (babyId.equals(((JSONObject) old).getString("baby_id")) && event.getString("unique_key") != null
                        && event.getString("unique_key").equals(((JSONObject) old).getString("unique_key"))) {
                    kept = (JSONObject) old;
                }
            }
            if (kept == null) {
                kept = new JSONObject();
                kept.put("event_id", nextId(backend));
                kept.put("baby_id", babyId);
                kept.put("day", event.getLongValue("taken_date"));
                kept.put("created_at", now());
                kept.put("event_user", user);
                for (String field : EVENT_FIELDS) {
                    kept.put(field, event.get(field));
                }
                events.add(kept);
            }
            JSONObject answered = new JSONObject();
            answered.put("event_id", kept.get("event_id"));
            answered.put("user_id", user);
            answered.put("created_at", kept.get("created_at"));
            answered.put("client_created_at", event.get("created_at"));
            answered.put("taken_date", kept.get("day"));
            answered.put("sync_error", 0);
            answered.put("sync_msg", "");
            answeredEvents.add(answered);
        }

        Map<Integer, Object> vids = new HashMap<Integer, Object>();
        for (Object sent : body.getJSONArray("time_line") == null ? new JSONArray() : body.getJSONArray("time_line")) {
            JSONObject item = (JSONObject) sent;
            JSONObject kept = null;
            for (Object old : items) {
                // an item sent again without its id (two syncs at once) is the one kept with its event and picture
                if (babyId.equals(((JSONObject) old).getString("baby_id")) && (item.getIntValue("id") > 0
                        ? ((JSONObject) old).getIntValue("id") == item.getIntValue("id")
                        : ((JSONObject) old).getLongValue("event_id") == item.getLongValue("event_id")
                        && String.valueOf(item.getString("picture_url")).equals(((JSONObject) old).getString("picture_url")))) {
                    kept = (JSONObject) old;
                }
            }
            if (kept == null) {
                kept = new JSONObject();
                kept.put("id", nextId(backend));
                kept.put("baby_id", babyId);
                kept.put("created_at", now());
                items.add(kept);
            }
            for (Map.Entry<String, Object> field : item.entrySet()) {
                // the server's own: its id and when it got the item; the client's vid is only answered
                String name = field.getKey();
                if (!"id".equals(name) && !"vid".equals(name) && !"created_at".equals(name)) {
                    kept.put(name, field.getValue());
                }
            }
            kept.put("version", version);
            vids.put(kept.getIntValue("id"), item.get("vid"));
        }

        JSONArray titles = body.getJSONArray("day_title") == null ? new JSONArray() : body.getJSONArray("day_title");
        for (Object sent : titles) {
            JSONObject title = (JSONObject) sent;
            for (Object event : events) {
                if (((JSONObject) event).getLongValue("event_id") == title.getLongValue("event_id")) {
                    ((JSONObject) event).put("title", title.get("title"));
                }
            }
        }

        JSONArray answeredItems = new JSONArray();
        for (Object old : items) {
            JSONObject item = (JSONObject) old;
            if (babyId.equals(item.getString("baby_id")) && item.getIntValue("version") > since
                    && (since > 0 || item.getIntValue("is_delete") == 0)) {
                JSONObject answered = item.clone();
                answered.remove("version");
                answered.put("vid", vids.containsKey(item.getIntValue("id")) ? vids.get(item.getIntValue("id")) : 0);
                answeredItems.add(answered);
            }
        }
        JSONObject data = new JSONObject();
        data.put("events", answeredEvents);
        data.put("time_line", answeredItems);
        data.put("day_title", titles);
        data.put("sync_timestamp", version);
        return synced(data);
    }

    /** The event with its items that are not deleted, newest first, as the time line shows them. */
    private static JSONObject withItems(Backend backend, JSONObject event) {
        JSONObject shown = event.clone();
        List<JSONObject> items = new ArrayList<JSONObject>();
        for (Object old : baby(backend).getJSONArray("time_line")) {
            JSONObject item = (JSONObject) old;
            if (item.getLongValue("event_id") == event.getLongValue("event_id") && item.getIntValue("is_delete") == 0) {
                JSONObject answered = item.clone();
                answered.remove("version");
                items.add(answered);
            }
        }
        items.sort(Comparator.comparingLong((JSONObject item) -> item.getLongValue("taken_at"))
                .thenComparingLong(item -> item.getLongValue("id")).reversed());
        shown.put("timelines", items);
        JSONArray comments = new JSONArray();
        for (Object kept : baby(backend).getJSONArray("comments")) {
            if (((JSONObject) kept).getLongValue("event_id") == event.getLongValue("event_id")) {
                comments.add(kept);
            }
        }
        shown.put("comments", comments);
        return shown;
    }

    /**
     * The comments sent on the baby's events (words, type 0, or a reaction, 1-4), kept with their
     * author (the signed-in user) and her relation to the baby, and answered as kept with their id
     * and the program's timestamp (one on a moment that the baby's time line does not hold is refused).
     * A reply names the relation of the comment it answers.
     */
    private static Reply comment(Backend backend, Request request) {
        JSONObject body = request.json();
        JSONObject user = AccountRoutes.user(backend, request);
        JSONObject baby = babyOf(backend, body.getString("baby_id"));
        JSONObject relation = relationOf(backend, user, baby);
        if (relation == null) {
            return Reply.error(403, 403, "没有权限");
        }
        JSONArray comments = baby(backend).getJSONArray("comments");
        JSONArray answered = new JSONArray();
        for (Object sent : body.getJSONArray("comments") == null ? new JSONArray() : body.getJSONArray("comments")) {
            JSONObject comment = (JSONObject) sent;
            boolean ofTheBaby = false;
            for (Object event : baby(backend).getJSONArray("events")) {
                ofTheBaby |= ((JSONObject) event).getLongValue("event_id") == comment.getLongValue("event_id")
                        && baby.getString("id").equals(((JSONObject) event).getString("baby_id"));
            }
            if (!ofTheBaby) {
                JSONObject refused = comment.clone();
                refused.put("user_id", user.getIntValue("id"));
                refused.put("sync_error", 2003);
                refused.put("sync_msg", "该记录已删除");
                answered.add(refused);
                continue;
            }
            JSONObject kept = new JSONObject();
            kept.put("id", nextId(backend));
            kept.put("event_id", comment.getLongValue("event_id"));
            kept.put("user_id", user.getIntValue("id"));
            kept.put("screen_name", user.getString("screen_name"));
            kept.put("identity_id", relation.getIntValue("identity_id"));
            kept.put("identity_name", relation.getString("identity_name"));
            kept.put("type", comment.getIntValue("type"));
            kept.put("content", comment.getString("content"));
            kept.put("day", comment.getLongValue("date"));
            kept.put("created_at", now());
            kept.put("reply_to_comment_id", comment.getIntValue("reply_to_comment_id"));
            kept.put("replay_to_user_id", comment.getLongValue("reply_to_user"));
            for (Object old : comments) {
                if (((JSONObject) old).getIntValue("id") == comment.getIntValue("reply_to_comment_id")) {
                    kept.put("reply_to_identity_name", ((JSONObject) old).getString("identity_name"));
                }
            }
            comments.add(kept);
            JSONObject answer = kept.clone();
            answer.put("timestamp", comment.get("timestamp"));
            answered.add(answer);
        }
        return synced(answered);
    }

    /** The signed-in user's own comments of the ids sent (comments, "5,9,"), no longer kept; answered as deleted. */
    private static Reply uncomment(Backend backend, Request request) {
        JSONObject user = AccountRoutes.user(backend, request);
        String ids = request.param("comments") == null ? "" : java.net.URLDecoder.decode(request.param("comments"), StandardCharsets.UTF_8);
        JSONArray answered = new JSONArray();
        for (String id : ids.split(",")) {
            for (java.util.Iterator<Object> kept = baby(backend).getJSONArray("comments").iterator(); kept.hasNext(); ) {
                JSONObject comment = (JSONObject) kept.next();
                if (user != null && comment.getString("id").equals(id) && comment.getIntValue("user_id") == user.getIntValue("id")) {
                    kept.remove();
                    JSONObject answer = comment.clone();
                    answer.put("is_delete", 1);
                    answered.add(answer);
                }
            }
        }
        return synced(answered);
    }

    /**
     * A page of the baby's events that hold items, by day, newest day first (and newest event first
     * in a day): the page after the event last_id of the day last_day that ended the last page.
     */
    private static Reply homepage(Backend backend, Request request) {
        String babyId = request.param("baby_id");
        if (relationOf(backend, AccountRoutes.user(backend, request), babyOf(backend, babyId)) == null) {
            JSONObject refused = new JSONObject();
            refused.put("code", 403);
            refused.put("msg", "没有权限");
            return Reply.json(refused);
        }
        long lastDay = number(request.param("last_day"));
        long lastId = number(request.param("last_id"));
        int size = request.intParam("page_size", 0) > 0 ? request.intParam("page_size", 0) : PAGE;
        List<JSONObject> events = new ArrayList<JSONObject>();
        for (Object old : baby(backend).getJSONArray("events")) {
            JSONObject event = withItems(backend, (JSONObject) old);
            long day = event.getLongValue("day");
            boolean after = lastDay <= 0 || day < lastDay
                    || (day == lastDay && event.getLongValue("event_id") < lastId);
            if (babyId.equals(event.getString("baby_id")) && after && !event.getJSONArray("timelines").isEmpty()) {
                events.add(event);
            }
        }
        events.sort(Comparator.comparingLong((JSONObject event) -> event.getLongValue("day"))
                .thenComparingLong(event -> event.getLongValue("event_id")).reversed());
        List<JSONObject> page = events.subList(0, Math.min(size, events.size()));
        Map<Long, JSONArray> days = new LinkedHashMap<Long, JSONArray>();
        for (JSONObject event : page) {
            days.computeIfAbsent(event.getLongValue("day"), day -> new JSONArray()).add(event);
        }
        JSONArray timeline = new JSONArray();
        for (Map.Entry<Long, JSONArray> day : days.entrySet()) {
            JSONObject entry = new JSONObject();
            entry.put("day", day.getKey());
            entry.put("events", day.getValue());
            timeline.add(entry);
        }
        JSONObject last = page.isEmpty() ? null : page.get(page.size() - 1);
        JSONObject data = new JSONObject();
        data.put("events_timeline", timeline);
        data.put("last_day", last == null ? "0" : String.valueOf(last.getLongValue("day")));
        data.put("last_created_at", last == null ? "0" : last.getString("created_at"));
        data.put("last_id", last == null ? 0 : last.getLongValue("event_id"));
        data.put("is_last_page", page.size() == events.size() ? 1 : 0);
        data.put("bubble_interval", 7 * 24 * 60 * 60);
        JSONObject answer = new JSONObject();
        answer.put("code", 0);
        answer.put("msg", "");
        answer.put("data", data);
        return Reply.json(answer);
    }

    /** One event with a page of its items, after the item last_id taken at last_taken_at. */
    private static Reply moment(Backend backend, Request request) {
        JSONObject event = null;
        for (Object old : baby(backend).getJSONArray("events")) {
            if (((JSONObject) old).getString("event_id").equals(request.param("event_id"))) {
                event = withItems(backend, (JSONObject) old);
            }
        }
        JSONObject answer = new JSONObject();
        if (event == null || relationOf(backend, AccountRoutes.user(backend, request), babyOf(backend, event.getString("baby_id"))) == null) {
            answer.put("code", event == null ? 2003 : 2004);
            answer.put("msg", event == null ? "该记录已删除" : "没有权限");
            return Reply.json(answer);
        }
        long lastTakenAt = number(request.param("last_taken_at"));
        long lastId = number(request.param("last_id"));
        int size = request.intParam("page_size", 0) > 0 ? request.intParam("page_size", 0) : PAGE;
        List<JSONObject> items = new ArrayList<JSONObject>();
        for (Object old : event.getJSONArray("timelines")) {
            JSONObject item = (JSONObject) old;
            long takenAt = item.getLongValue("taken_at");
            if (lastId <= 0 || takenAt < lastTakenAt || (takenAt == lastTakenAt && item.getLongValue("id") < lastId)) {
                items.add(item);
            }
        }
        List<JSONObject> page = items.subList(0, Math.min(size, items.size()));
        JSONObject last = page.isEmpty() ? null : page.get(page.size() - 1);
        event.put("taken_date", event.get("day"));
        event.put("timelines", page);
        event.put("last_taken_at", last == null ? 0 : last.getLongValue("taken_at"));
        event.put("last_id", last == null ? 0 : last.getLongValue("id"));
        event.put("last_event_id", event.get("event_id"));
        event.put("is_last_page", page.size() == items.size() ? 1 : 0);
        event.put("is_prev", 0);
        answer.put("code", 0);
        answer.put("msg", "");
        answer.put("error_code", 0);
        answer.put("mode", 0);
        answer.put("data", JSON.toJSONString(event));
        return Reply.json(answer);
    }

    /**
     * The full-screen page's pictures (EventPhotoFlowActivity): a page of the baby's items in the time
     * line's order (day, event, taken_at, id, newest first), those after the item opened (timeline_id of
     * event_id taken at taken_at), or with is_prev=1 those just before it; each with its event's day
     * (taken_date), and the far end of the page as the cursor of the next one.
     */
    private static Reply photoFlow(Backend backend, Request request) {
        String babyId = request.param("baby_id");
        JSONObject answer = new JSONObject();
        if (relationOf(backend, AccountRoutes.user(backend, request), babyOf(backend, babyId)) == null) {
            answer.put("code", 403);
            answer.put("msg", "没有权限");
            return Reply.json(answer);
        }
        Map<Long, Long> days = new HashMap<Long, Long>();
        for (Object event : baby(backend).getJSONArray("events")) {
            days.put(((JSONObject) event).getLongValue("event_id"), ((JSONObject) event).getLongValue("day"));
        }
        Comparator<JSONObject> order = Comparator.comparingLong((JSONObject item) -> item.getLongValue("taken_date"))
                .thenComparingLong(item -> item.getLongValue("event_id")).thenComparingLong(item -> item.getLongValue("taken_at"))
                .thenComparingLong(item -> item.getLongValue("id")).reversed();
        JSONObject opened = new JSONObject();
        opened.put("event_id", number(request.param("event_id")));
        opened.put("taken_date", days.get(number(request.param("event_id"))));
        opened.put("taken_at", number(request.param("taken_at")));
        opened.put("id", number(request.param("timeline_id")));
        boolean before = "1".equals(request.param("is_prev"));
        List<JSONObject> items = new ArrayList<JSONObject>();
        for (Object old : baby(backend).getJSONArray("time_line")) {
            JSONObject item = (JSONObject) old;
            if (babyId.equals(item.getString("baby_id")) && item.getIntValue("is_delete") == 0
                    && item.getString("picture_url") != null && days.containsKey(item.getLongValue("event_id"))) {
                JSONObject answered = item.clone();
                answered.remove("version");
                answered.put("taken_date", days.get(item.getLongValue("event_id")));
                int side = order.compare(answered, opened);
                if (before ? side < 0 : side > 0) {
                    items.add(answered);
                }
            }
        }
        items.sort(order);
        int size = request.intParam("page_size", 0) > 0 ? request.intParam("page_size", 0) : PAGE;
        List<JSONObject> page = before ? items.subList(Math.max(0, items.size() - size), items.size())
                : items.subList(0, Math.min(size, items.size()));
        JSONObject last = page.isEmpty() ? null : page.get(before ? 0 : page.size() - 1);
        JSONObject data = new JSONObject();
        data.put("timelines", page);
        data.put("last_taken_at", last == null ? 0 : last.getLongValue("taken_at"));
        data.put("last_id", last == null ? 0 : last.getLongValue("id"));
        data.put("last_event_id", last == null ? 0 : last.getLongValue("event_id"));
        data.put("is_last_page", page.size() == items.size() ? 1 : 0);
        data.put("is_prev", before ? 1 : 0);
        answer.put("code", 0);
        answer.put("msg", "");
        answer.put("mode", 0);
        answer.put("data", JSON.toJSONString(data));
        return Reply.json(answer);
    }

    /** The photos and videos of the user's babies' time lines, newest first (the home's mini album). */
    static List<JSONObject> photosOf(Backend backend, int userId) {
        List<JSONObject> photos = new ArrayList<JSONObject>();
        for (Object baby : babiesOf(backend, userId)) {
            String babyId = ((JSONObject) baby).getString("id");
            for (Object old : baby(backend).getJSONArray("time_line")) {
                JSONObject item = (JSONObject) old;
                if (babyId.equals(item.getString("baby_id")) && item.getIntValue("is_delete") == 0) {
                    JSONObject photo = new JSONObject();
                    for (String field : PHOTO_FIELDS) {
                        photo.put(field, item.get(field));
                    }
                    photos.add(photo);
                }
            }
        }
        photos.sort(Comparator.comparingLong((JSONObject photo) -> photo.getLongValue("taken_at"))
                .thenComparingLong(photo -> photo.getLongValue("id")).reversed());
        return photos;
    }

    /** A number of the query (seconds or an id), 0 when absent. */
    static long number(String value) {
        try {
            return value == null || value.isEmpty() ? 0 : Long.parseLong(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
