// Stand-in for the program's server (see Backend): sign-in, a plain sign-in service and no accounts
// system. A phone sign-in (an account with a password) is answered with the account's user and an
// authentication_token made from the account and the password; passwords are not checked. The
// users of data/account.json are known with their profile; another phone becomes a new user, kept
// for the run, with the id after last_id (above the ids of the users that the data holds). No text
// messages are sent: a request for a code (no password) is answered as a code sent, with the wait
// before another may be asked (code_wait) and no code, and a registration with any code goes on as
// a sign-in. The signed-in user's profile (/me, and /profile that the pregnancy
// part reads and posts) is her user, which the profile sync and the lucky bag change for the run
// (with the baby that it describes, her own baby: BabyRoutes); the hospital she sets (hospital_id)
// is kept with its name and city from the hospitals below, which her sign-in gives back.
// The lucky bags (/lucky_bag) are the babies of the other users who have sent one (their profile
// holds the baby's birth, is_eutocia, which the lucky bag sends), three of them; the one she picks
// (POST, lid) is kept for her and the day and adds lucky_bag_gain to her 好孕值 (gravidity_value).
// Feedback (/question_report): the question types of data/feedback.json, and the feedback sent from
// a device (device_id) with its contact, kept for the run.
// Her bindings (/getUserBindInfo): the phone of her account, her main account; a phone that she binds
// (/v2/logins with phonebind and the code) is her account's phone from then on.
// Her addresses (/address, 收货地址; /user_address, that her profile reads): those she saves (a new one,
// or one of hers by its id), kept for the run.
// The account look-ups of 找回密码: a nickname (/forget_account) finds the account whose user has it
// (by its phone, shown in part), none finds nothing; a device's accounts (/mymobile_account) are
// those signed in from it (its device_id), kept for the run.
// The hospitals of a city (/gethospitals, cityid) are those of data/account.json, a few for each city
// of the program's province and city picker.
package com.velmefen.yunqi.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.Date;

class AccountRoutes implements Backend.Routes {

    @Override
    public void register(Backend backend) {
        backend.route("POST", "/v2/logins", request -> signIn(backend, request));
        backend.route("GET", "/me", request -> {
            JSONObject user = user(backend, request);
            return user == null ? Reply.error(401, 401, "请先登录") : Reply.json(user);
        });
        backend.route("PUT", "/me", request -> profile(backend, request));
        backend.route("GET", "/profile", request -> profile(backend, request));
        backend.route("POST", "/profile", request -> profile(backend, request));
        backend.route("GET", "/lucky_bag", request -> luckyBags(backend, request));
        backend.route("POST", "/lucky_bag", request -> pickBag(backend, request));
        backend.route("GET", "/question_report", request -> feedback(backend, request));
        backend.route("POST", "/question_report", request -> sendFeedback(backend, request));
        backend.route("GET", "/getUserBindInfo", request -> bindings(backend, request));
        backend.route("POST", "/forget_account", request -> accountOf(backend, request));
        backend.route("GET", "/mymobile_account", request -> deviceAccounts(backend, request));
        backend.route("GET", "/gethospitals", request -> hospitals(backend, request));
        backend.route("GET", "/address", request -> addresses(backend, request));
        backend.route("GET", "/user_address", request -> addresses(backend, request));
        backend.route("POST", "/address", request -> saveAddress(backend, request));
        backend.route("POST", "/address/{id}", request -> saveAddress(backend, request));
    }

    /** Her addresses (收货地址: id, recipient, phone_number, postcode, detail, province, city, area), newest first; 401 without her token. */
    private static Reply addresses(Backend backend, Request request) {
        JSONObject entry = entry(backend, request);
        return entry == null ? Reply.error(401, 401, "请先登录") : Reply.json(addressesOf(entry));
    }

    /**
     * Keeps the address that the JSON body gives: a new one (/address) with a new id, or her address
     * of that id (/address/{id}) changed; answered with the address and its id, 404 for an id not hers.
     */
    private static Reply saveAddress(Backend backend, Request request) {
        JSONObject entry = entry(backend, request);
        if (entry == null) {
            return Reply.error(401, 401, "请先登录");
        }
        JSONObject address = null;
        for (Object each : addressesOf(entry)) {
            if (((JSONObject) each).getString("id").equals(request.param("id"))) {
                address = (JSONObject) each;
            }
        }
        if (address == null && request.param("id") != null) {
            return Reply.error(404, 404, "收货地址不存在");
        }
        if (address == null) {
            int id = backend.<JSONObject>data("account").getIntValue("last_address_id") + 1;
            backend.<JSONObject>data("account").put("last_address_id", id);
            address = new JSONObject();
            address.put("id", String.valueOf(id));
            addressesOf(entry).add(0, address);
        }
        address.putAll(request.<JSONObject>json());
        return Reply.json(address);
    }

    /** The hospitals (HospitalModel: id, name, parent_id) of the asked city (cityid), none for a city the data lacks. */
    private static Reply hospitals(Backend backend, Request request) {
        JSONArray found = new JSONArray();
        for (Object each : backend.<JSONObject>data("account").getJSONArray("hospitals")) {
            if (((JSONObject) each).getIntValue("parent_id") == request.intParam("cityid", -1)) {
                found.add(each);
            }
        }
        return Reply.json(found);
    }

    /** The signed-in user's profile, changed by what a PUT or POST sends; 401 without her token. */
    private static Reply profile(Backend backend, Request request) {
        JSONObject user = user(backend, request);
        if (user == null) {
            return Reply.error(401, 401, "请先登录");
        }
        if (!"GET".equals(request.method)) {
            user.putAll(hospital(backend, request.json()));
            BabyRoutes.describe(backend, user.getIntValue("id"), request.json(), "/me".equals(request.path));
            // without her hospital's name: the program shows a hospital in this answer as a notice
            JSONObject answer = user.clone();
            answer.remove("hospital");
            return Reply.json(answer);
        }
        return Reply.json(user);
    }

    /**
     * The profile sent, with the hospital of its hospital_id (its name and city, hospital and
     * hospital_city_id); an id 0 is no hospital (what a phone sends before she sets one on it, as
     * the sync after a sign-in does) and leaves hers as kept.
     */
    private static JSONObject hospital(Backend backend, JSONObject sent) {
        if (sent.containsKey("hospital_id") && sent.getIntValue("hospital_id") == 0) {
            sent.remove("hospital_id");
            sent.remove("hospital_city_id");
        }
        for (Object each : backend.<JSONObject>data("account").getJSONArray("hospitals")) {
            if (sent.containsKey("hospital_id") && ((JSONObject) each).getIntValue("id") == sent.getIntValue("hospital_id")) {
                sent.put("hospital", ((JSONObject) each).getString("name"));
                sent.put("hospital_city_id", ((JSONObject) each).getIntValue("parent_id"));
            }
        }
        return sent;
    }

    /** The bag she picked today ({user_id, lid, day}), or null. */
    private static JSONObject picked(Backend backend, JSONObject me) {
        for (Object each : backend.<JSONObject>data("account").getJSONArray("lucky_picks")) {
            JSONObject pick = (JSONObject) each;
            if (me != null && pick.getIntValue("user_id") == me.getIntValue("id") && LocalDate.now().toString().equals(pick.getString("day"))) {
                return pick;
            }
        }
        return null;
    }

    /** Keeps the bag she picks (lid) for today and adds its gain to her 好孕值, answered (lucky_value); refused once she has one today. */
    private static Reply pickBag(Backend backend, Request request) {
        JSONObject me = user(backend, request);
        if (me == null) {
            return Reply.error(401, 401, "请先登录");
        }
        if (picked(backend, me) != null) {
            return Reply.error(400, 400, "今天已经领过好运啦");
        }
        JSONObject pick = new JSONObject();
        pick.put("user_id", me.getIntValue("id"));
        pick.put("lid", request.<JSONObject>json().getIntValue("lid"));
        pick.put("day", LocalDate.now().toString());
        backend.<JSONObject>data("account").getJSONArray("lucky_picks").add(pick);
        me.put("gravidity_value", me.getIntValue("gravidity_value") + backend.<JSONObject>data("account").getIntValue("lucky_bag_gain"));
        JSONObject answer = new JSONObject();
        answer.put("lucky_value", me.getIntValue("gravidity_value"));
        return Reply.json(answer);
    }

    /**
     * Three lucky bags (LuckyBagModel), of other users who have sent hers (her baby's birth,
     * is_eutocia): her baby; once she has picked one today, the message that she has.
     */
    private static Reply luckyBags(Backend backend, Request request) {
        JSONObject me = user(backend, request);
        if (picked(backend, me) != null) {
            return Reply.json(java.util.Map.of("message", "今天已经领过好运啦"));
        }
        JSONArray bags = new JSONArray();
        JSONArray users = backend.<JSONObject>data("account").getJSONArray("users");
        for (int i = 0; i < users.size() && bags.size() < 3; i++) {
            JSONObject user = users.getJSONObject(i).getJSONObject("user");
            if (user == me || !user.containsKey("is_eutocia")) {
                continue;
            }
            JSONObject desc = new JSONObject();
            desc.put("id", user.getIntValue("id"));
            desc.put("uid", user.getIntValue("id"));
            desc.put("screen_name", user.getString("screen_name"));
            desc.put("gword", user.getString("greetings"));
            desc.put("baby_nick", user.getString("baby_nick"));
            desc.put("baby_sex", user.getIntValue("baby_sex"));
            desc.put("baby_weight", user.getFloatValue("baby_weight"));
            JSONObject bag = new JSONObject();
            bag.put("lcid", user.getIntValue("id"));
            bag.put("img", backend.<JSONObject>data("account").getString("lucky_bag_img"));
            bag.put("desc_type", 2);
            bag.put("desc", desc);
            bags.add(bag);
        }
        return Reply.json(bags);
    }

    /** The question types and this device's feedback (of the kind asked, type), older than timestamp when paging. */
    private static Reply feedback(Backend backend, Request request) {
        JSONObject kept = sentFeedback(backend, request);
        JSONObject answer = new JSONObject();
        answer.put("qq", kept.getString("qq"));
        answer.put("telephone", kept.getString("telephone"));
        answer.put("ftags", backend.<JSONObject>data("feedback").getJSONArray("types"));
        JSONArray rows = new JSONArray();
        String before = request.param("timestamp");
        for (Object row : kept.getJSONArray("data")) {
            if (before == null || ((JSONObject) row).getString("created_at").compareTo(before) < 0) {
                rows.add(row);
            }
        }
        answer.put("data", rows);
        return Reply.json(answer);
    }

    /** Keeps a feedback (its JSON body, sent as a form) with its contact; answered with its row. */
    private static Reply sendFeedback(Backend backend, Request request) {
        JSONObject body = JSON.parseObject(request.text());
        JSONObject kept = sentFeedback(backend, request);
        kept.put("qq", body.getString("qq"));
        kept.put("telephone", body.getString("telephone"));
        JSONObject row = new JSONObject();
        row.put("idx", String.valueOf(kept.getJSONArray("data").size() + 1));
        row.put("content", body.getString("content"));
        row.put("created_at", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        row.put("type", 1);
        JSONArray images = new JSONArray();
        for (Object name : body.containsKey("image") ? body.getJSONArray("image") : new JSONArray()) {
            images.add("{base}/upload/" + name);
        }
        row.put("images", images);
        kept.getJSONArray("data").add(0, row);
        return Reply.json(row);
    }

    /** What this device has sent of the kind asked (type): {qq, telephone, data: rows, newest first}. */
    private static JSONObject sentFeedback(Backend backend, Request request) {
        JSONObject sent = backend.<JSONObject>data("feedback").getJSONObject("sent");
        String key = request.headers.getFirst("device_id") + "/" + request.param("type");
        synchronized (sent) {
            if (!sent.containsKey(key)) {
                JSONObject kept = new JSONObject();
                kept.put("data", new JSONArray());
                sent.put(key, kept);
            }
            return sent.getJSONObject(key);
        }
    }

    private static Reply signIn(Backend backend, Request request) {
        JSONObject body = request.json();
        String account = body.getString("account");
        String password = body.getString("password");
        if (account == null || account.isEmpty()) {
            return Reply.status(404, "");
        }
        if (body.getBooleanValue("phonebind") && body.containsKey("authnum")) {
            return bindPhone(backend, request, body);
        }
        if (password == null || password.isEmpty()) {
            JSONObject sent = new JSONObject();
            sent.put("time", backend.<JSONObject>data("account").getIntValue("code_wait"));
            return Reply.json(sent);
        }
        JSONObject entry = null;
        JSONArray users = backend.<JSONObject>data("account").getJSONArray("users");
        for (int i = 0; i < users.size(); i++) {
            JSONObject user = users.getJSONObject(i);
            if (account.equals(user.getString("phone"))) {
                entry = user;
            }
        }
        if (entry == null) {
            JSONObject user = new JSONObject();
            int id = backend.<JSONObject>data("account").getIntValue("last_id") + 1;
            backend.<JSONObject>data("account").put("last_id", id);
            user.put("id", id);
            entry = new JSONObject();
            entry.put("phone", account);
            entry.put("user", user);
            users.add(entry);
        }
        entry.put("token", token(account, password));
        if (!entry.containsKey("devices")) {
            entry.put("devices", new JSONArray());
        }
        String device = request.headers.getFirst("device_id");
        if (device != null && !entry.getJSONArray("devices").contains(device)) {
            entry.getJSONArray("devices").add(device);
        }
        JSONObject user = entry.getJSONObject("user").clone();
        user.put("phone_number", account);
        if (body.containsKey("nation_code")) {
            entry.put("nation_code", body.getString("nation_code"));
            user.put("nation_code", body.getString("nation_code"));
        }
        JSONObject answer = new JSONObject();
        answer.put("authentication_token", entry.getString("token"));
        answer.put("is_login", 1);
        answer.put("user", user);
        return Reply.json(answer);
    }

    /** The account (RetrieveModel, a phone: platform 4) whose user has the body's nickname (account); 404 for none. */
    private static Reply accountOf(Backend backend, Request request) {
        String nickname = request.<JSONObject>json().getString("account");
        for (Object each : backend.<JSONObject>data("account").getJSONArray("users")) {
            JSONObject entry = (JSONObject) each;
            if (nickname != null && nickname.equals(entry.getJSONObject("user").getString("screen_name"))) {
                String phone = entry.getString("phone");
                JSONObject account = new JSONObject();
                account.put("id", entry.getJSONObject("user").getIntValue("id"));
                account.put("username", phone.length() == 11 ? phone.substring(0, 3) + "****" + phone.substring(7) : phone);
                account.put("platform", 4);
                return Reply.json(account);
            }
        }
        return Reply.error(404, 404, "该昵称没有找到相关的登陆账号");
    }

    /** The accounts (RetrieveModel, phones: platform 4) signed in from the request's device (device_id). */
    private static Reply deviceAccounts(Backend backend, Request request) {
        String device = request.headers.getFirst("device_id");
        JSONArray accounts = new JSONArray();
        for (Object each : backend.<JSONObject>data("account").getJSONArray("users")) {
            JSONObject entry = (JSONObject) each;
            if (device != null && entry.containsKey("devices") && entry.getJSONArray("devices").contains(device)) {
                JSONObject account = new JSONObject();
                account.put("id", entry.getJSONObject("user").getIntValue("id"));
                // an overseas phone with its country code, as her sign-in sent them
                account.put("username", entry.containsKey("nation_code") && !"86".equals(entry.getString("nation_code"))
                        ? entry.getString("nation_code") + entry.getString("phone") : entry.getString("phone"));
                account.put("platform", 4);
                accounts.add(account);
            }
        }
        return Reply.json(accounts);
    }

    /**
     * Her bindings (BindingController reads them after a sign-in): the phone of her account, the one
     * she signed in with or bound since, which is her main account; 401 without her token.
     */
    private static Reply bindings(Backend backend, Request request) {
        JSONObject entry = entry(backend, request);
        if (entry == null) {
            return Reply.error(401, 401, "请先登录");
        }
        JSONObject bindings = new JSONObject();
        bindings.put("phone", entry.getString("phone"));
        if (entry.containsKey("nation_code")) {
            bindings.put("nation_code", entry.getString("nation_code"));
        }
        bindings.put("main", "phone");
        return Reply.json(bindings);
    }

    /**
     * A phone bound with its code (phonebind, authnum): her account's phone from now on, which she
     * signs in with and her bindings give; refused when it is another account's.
     */
    private static Reply bindPhone(Backend backend, Request request, JSONObject body) {
        JSONObject entry = entry(backend, request);
        if (entry == null) {
            return Reply.error(401, 401, "请先登录");
        }
        for (Object other : backend.<JSONObject>data("account").getJSONArray("users")) {
            if (other != entry && body.getString("account").equals(((JSONObject) other).getString("phone"))) {
                return Reply.error(422, 422, "该手机号已绑定其他账号");
            }
        }
        entry.put("phone", body.getString("account"));
        if (body.containsKey("nation_code")) {
            entry.put("nation_code", body.getString("nation_code"));
        }
        return Reply.json(new JSONObject());
    }

    /** Her addresses, kept on her account entry for the run. */
    private static JSONArray addressesOf(JSONObject entry) {
        if (!entry.containsKey("addresses")) {
            entry.put("addresses", new JSONArray());
        }
        return entry.getJSONArray("addresses");
    }

    /** The signed-in user whose token the request carries (Authorization: XDS token), or null. */
    static JSONObject user(Backend backend, Request request) {
        JSONObject entry = entry(backend, request);
        return entry == null ? null : entry.getJSONObject("user");
    }

    /** The account entry ({phone, token, user}) of the request's token, or null. */
    private static JSONObject entry(Backend backend, Request request) {
        String authorization = request.headers.getFirst("Authorization");
        if (authorization == null || !authorization.startsWith("XDS ")) {
            return null;
        }
        String token = authorization.substring(4).trim();
        JSONArray users = backend.<JSONObject>data("account").getJSONArray("users");
        for (int i = 0; i < users.size(); i++) {
            if (token.equals(users.getJSONObject(i).getString("token"))) {
                return users.getJSONObject(i);
            }
        }
        return null;
    }

    private static String token(String account, String password) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256")
                    .digest((account + "\n" + password).getBytes(StandardCharsets.UTF_8));
            StringBuilder token = new StringBuilder();
            for (int i = 0; i < 16; i++) {
                token.append(String.format("%02x", digest[i]));
            }
            return token.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
