// Stand-in for the program's server (see Backend): sign-in, a plain sign-in service and no accounts
// system. A phone sign-in (an account with a password) is answered with the account's user and an
// authentication_token made from the account and the password; passwords are not checked. The
// users of data/account.json are known with their profile; another phone becomes a new user, kept
// for the run. No text messages are sent, so a request for a code (no password) is not answered.
// The signed-in user's profile (/me) is her user, which the profile sync changes for the run.
package com.velmefen.yunqi.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

class AccountRoutes implements Backend.Routes {

    @Override
    public void register(Backend backend) {
        backend.route("POST", "/v2/logins", request -> signIn(backend, request));
        backend.route("GET", "/me", request -> {
            JSONObject user = user(backend, request);
            return user == null ? Reply.error(401, 401, "请先登录") : Reply.json(user);
        });
        backend.route("PUT", "/me", request -> {
            JSONObject user = user(backend, request);
            if (user == null) {
                return Reply.error(401, 401, "请先登录");
            }
            user.putAll(request.<JSONObject>json());
            return Reply.json(user);
        });
    }

    private static Reply signIn(Backend backend, Request request) {
        JSONObject body = request.json();
        String account = body.getString("account");
        String password = body.getString("password");
        if (account == null || account.isEmpty() || password == null || password.isEmpty()) {
            return Reply.status(404, "");
        }
        JSONObject entry = null;
        JSONArray users = backend.<JSONObject>data("account").getJSONArray("users");
        int lastId = 0;
        for (int i = 0; i < users.size(); i++) {
            JSONObject user = users.getJSONObject(i);
            lastId = Math.max(lastId, user.getJSONObject("user").getIntValue("id"));
            if (account.equals(user.getString("phone"))) {
                entry = user;
            }
        }
        if (entry == null) {
            JSONObject user = new JSONObject();
            user.put("id", lastId + 1);
            entry = new JSONObject();
            entry.put("phone", account);
            entry.put("user", user);
            users.add(entry);
        }
        entry.put("token", token(account, password));
        JSONObject user = (JSONObject) entry.getJSONObject("user").clone();
        user.put("phone_number", account);
        if (body.containsKey("nation_code")) {
            user.put("nation_code", body.getString("nation_code"));
        }
        JSONObject answer = new JSONObject();
        answer.put("authentication_token", entry.getString("token"));
        answer.put("is_login", 1);
        answer.put("user", user);
        return Reply.json(answer);
    }

    /** The signed-in user whose token the request carries (Authorization: XDS token), or null. */
    static JSONObject user(Backend backend, Request request) {
        String authorization = request.headers.getFirst("Authorization");
        if (authorization == null || !authorization.startsWith("XDS ")) {
            return null;
        }
        String token = authorization.substring(4).trim();
        JSONArray users = backend.<JSONObject>data("account").getJSONArray("users");
        for (int i = 0; i < users.size(); i++) {
            if (token.equals(users.getJSONObject(i).getString("token"))) {
                return users.getJSONObject(i).getJSONObject("user");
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
